/*
 * Lists comment options as a title with an optional subtitle, and highlights the one row whose
 * position equals selectIndex. Callers move the highlight through setSelectIndex. It redraws every
 * row, because both the previously selected row and the newly selected row need rebinding.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.TeacherCommentBean;

import java.util.List;

public class TeacherCommentAdapter extends CommonRecyclerAdapter<TeacherCommentBean> {
    public TeacherCommentAdapter(Context mContext, List<TeacherCommentBean> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * -1 matches no position, so no row is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ChooseListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_comment_list_item, parent, false));
    }

    /**
     * Both texts are set on every bind and the colors are chosen per row, so a recycled holder
     * never keeps an earlier row's highlight. The subtitle uses GONE, so it takes no space when
     * showSubTitle is false.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, TeacherCommentBean data) {
        ((ChooseListHolder)viewHolder).tvTitle.setText(data.title);
        ((ChooseListHolder)viewHolder).tvSubTitle.setText(data.subTitle);
        ((ChooseListHolder)viewHolder).tvSubTitle.setVisibility(data.showSubTitle ? View.VISIBLE : View.GONE);
        ((ChooseListHolder)viewHolder).tvTitle.setTextColor(realPosition == selectIndex ? Color.parseColor("#00B2FE") : Color.parseColor("#393C46"));
        ((ChooseListHolder)viewHolder).tvSubTitle.setTextColor(realPosition == selectIndex ? Color.parseColor("#00B2FE") : Color.parseColor("#606372"));
    }

    private class ChooseListHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;

        public ChooseListHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

}
