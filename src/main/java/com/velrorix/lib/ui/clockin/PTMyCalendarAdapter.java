/*
 * Shows the user's own clock-in rounds in the same row layout as the progress chooser, but the
 * rows are read-only and no click listener is attached. For a started round, the state text tells
 * whether this user has clocked in, judged by a called count of exactly 1. A round not started
 * gets the muted style and the not-started text.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTClockCalendarBean;

import java.util.List;

public class PTMyCalendarAdapter extends CommonRecyclerAdapter<PTClockCalendarBean.TimeListBean> {
    public PTMyCalendarAdapter(Context mContext, List<PTClockCalendarBean.TimeListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public ChooseProgressHolder onCreate(ViewGroup parent, int viewType) {
        return new ChooseProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_choose_progress_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTClockCalendarBean.TimeListBean data) {
        // A null item skips binding entirely, so a recycled holder keeps the texts and colors of
        // the item it last showed.
        if (data != null) {
            ChooseProgressHolder holder = (ChooseProgressHolder) viewHolder;
            if (data.isStart()) {
                holder.root.setBackgroundResource(R.drawable.roundrectslid_width_8);
                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
                holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                // Only a count of exactly 1 counts as clocked in. A count of 0 or any other value
                // shows the not-clocked-in text in a darker grey.
                if (data.getCalled_num() == 1) {
                    holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                    holder.tvState.setText("已打卡");
                } else {
                    holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.black_text_1));
                    holder.tvState.setText("未打卡");
                }
            } else {
                holder.root.setBackgroundResource(R.drawable.roundrectslid_grey_8);
                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.black_text_2));
                holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.black_text_2));
                holder.tvState.setText("未开始");
            }
            // Built by concatenation: times 2 with date d gives 第2次(d). Unlike the chooser
            // adapter's format, there is no space before the parenthesis.
            holder.tvProgress.setText("第" + data.getTimes() + "次(" + data.getDate() + ")");
        }
    }

    private class ChooseProgressHolder extends RecyclerView.ViewHolder {
        TextView tvProgress;
        TextView tvState;
        RelativeLayout root;

        public ChooseProgressHolder(@NonNull View itemView) {
            super(itemView);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }
}
