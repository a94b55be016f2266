/*
 * Binds receipt options for a statistics list: each row shows the option text, how many people
 * chose it, and those users in a LikeGroup.
 */
package com.pt.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.views.like.LikeGroup;

import java.util.List;

public class PTNoticeSelectAnswerAdapter extends CommonRecyclerAdapter<PTSelectBean> {

    public PTNoticeSelectAnswerAdapter(Context mContext, List<PTSelectBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_notice_select_answer_item, parent, false);
        return new NoticeSelectAnswerHolder(view);
    }

    /**
     * The cast holds because onCreate only builds NoticeSelectAnswerHolder. The count line is the
     * number followed by fixed text, so a getNum() of 3 gives "3人 选择了此回执".
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTSelectBean data) {
        ((NoticeSelectAnswerHolder)viewHolder).tvName.setText(data.getContent());
        ((NoticeSelectAnswerHolder)viewHolder).tvCount.setText(data.getNum()+"人 选择了此回执");
        ((NoticeSelectAnswerHolder)viewHolder).likeGroup.setNewData(data.getUsers());
    }

    /**
     * Looks up the three child views once per inflated row, so onBind does no lookups.
     */
    private class NoticeSelectAnswerHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvCount;
        private LikeGroup likeGroup;

        public NoticeSelectAnswerHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            likeGroup = (LikeGroup) itemView.findViewById(R.id.like_group);
        }
    }
}
