/*
 * Shows joined talk groups as rows with a name, an avatar with a circular placeholder and a tag,
 * hiding the divider under the last row. onBind reads each TalkGroupModel into the views that
 * ViewHolder finds once, and a null item leaves the row as it was.
 */
package com.velrorix.lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;

import java.util.List;

public class JoinedGroupAdapter extends CommonRecyclerAdapter<TalkGroupModel> {
    public JoinedGroupAdapter(Context mContext, List<TalkGroupModel> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(mContext)
                .inflate(R.layout.item_joined_group, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, TalkGroupModel data) {
        if (null == data)
            return;
        ViewHolder holder = (ViewHolder) viewHolder;

        // The divider is set both ways because holders are recycled; with five groups, only
        // position 4 hides it.
        if(realPosition==mDatas.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.tvGroupName.setText(data.name);
        // The avatar gets the DensityUtils value for 24 as its corner argument, with
        // head_default_circle as the placeholder.
        ImageFetcher.loadImage(data.avatar, holder.ivGroupPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 24));
        // The tag shows only for groups whose manual flag is false.
        holder.tvClassTag.setVisibility(data.manual ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up the avatar, name, tag and divider views once per inflated row.
     */
    class ViewHolder extends Holder {
        private final ImageView ivGroupPhoto;
        private final TextView tvGroupName;
        private final TextView tvClassTag;
        private final View line;

        public ViewHolder(View v) {
            super(v);
            ivGroupPhoto = (ImageView) v.findViewById(R.id.iv_group_photo);
            tvGroupName = (TextView) v.findViewById(R.id.tv_group_name);
            tvClassTag = (TextView) v.findViewById(R.id.tv_class_tag);
            line = v.findViewById(R.id.view_line);
        }
    }
}
