/*
 * Lists a class's teachers on top of CommonRecyclerAdapter. The base class supplies mInflater and
 * calls onCreate and onBind with each data item. Each row shows the subject and user name, a round
 * avatar, and a master tag that is visible only when isMaster is set.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.CommonClassUserBean;

import java.util.List;

public class ClassTeacherAdapter extends CommonRecyclerAdapter<CommonClassUserBean> {

    public ClassTeacherAdapter(Context mContext, List<CommonClassUserBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_class_teacher, parent, false);
        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CommonClassUserBean data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Subject followed by 老师 and the user name in brackets, e.g. subject "A" and userName "B"
        // give "A老师(B)".
        holder.mName.setText(String.format("%s老师(%s)", data.subject, data.userName));
        // Uses the circular default head as placeholder; 100 is passed through to ImageFetcher as
        // given.
        ImageFetcher.loadImage(data.avatar, holder.mAvatar, R.drawable.head_default_circle, 100);
        // INVISIBLE rather than GONE, so the tag keeps its space and rows line up whether or not
        // the teacher is master.
        int visibility = data.isMaster ? View.VISIBLE : View.INVISIBLE;
        holder.mMasterTag.setVisibility(visibility);
        // Reports the visibility change to the analytics agent along with the real change above.
        VdsAgent.onSetViewVisibility((View) holder.mMasterTag, visibility);
    }

    /**
     * Inner subclass of the base adapter's Holder type, required by the base class; it caches the
     * three views for onBind.
     */
    class ViewHolder extends CommonRecyclerAdapter<CommonClassUserBean>.Holder {
        ImageView mAvatar;
        TextView mName, mMasterTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mMasterTag = (TextView) itemView.findViewById(R.id.tv_master_tag);
        }
    }
}
