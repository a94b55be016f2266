/*
 * Adapts a list of PTJoinStuBean records into rows showing an avatar, a name, a time-and-action
 * line and an optional state label. Callers set showState, isSubTimeShow and one of the setState
 * overloads. These settings apply to every row and are read only in onBind, so rows already bound
 * keep their old look until they are bound again. Parents (user_role 2) and teachers get different
 * name and action-line formats.
 */
package com.pt.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTJoinStuBean;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.Utils;

import java.util.List;

public class PTReadRecordAdapter extends CommonRecyclerAdapter<PTJoinStuBean> {
    private boolean isSubTimeShow = false;//是否显示提交时间

    private boolean showState; //是否显示已回执、未回执、已作答、未作答
    private boolean read;
    /**
     * This default stays in use until a setState call replaces it.
     */
    private String msg = "提交了回执";

    public PTReadRecordAdapter(Context mContext, List<PTJoinStuBean> mDatas) {
        super(mContext, mDatas);
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * Maps the type to action text, e.g. type 6 gives "查看了成绩单" and type 4 gives an empty string,
     * leaving just the time. Any other type, such as 5, keeps the previous msg.
     */
    public void setState(boolean read, int type) {
        this.read = read;
        if (type == 1) {
            msg = "查看了通知";
        } else if (type == 2) {
            msg = "查看了教学拓展";
        } else if (type == 3) {
            msg = "查看了调查问卷";
        } else if (type == 6) {
            msg = "查看了成绩单";
        } else if (type == 4) {
            msg = "";
        }
    }


    /**
     * Replaces msg with arbitrary text; a null msg would print as "null" in the action line.
     */
    public void setState(boolean read, String msg) {
        this.read = read;
        this.msg = msg;//调查问卷包班制老师提交的文字
    }

    public void setSubTimeShow(boolean subTimeShow) {
        isSubTimeShow = subTimeShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
        return new ReadRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_read_record_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTJoinStuBean data) {
        //控制间隔显示时间文字
        int timeVisibility = realPosition % 2 == 0 ? View.VISIBLE : View.GONE;
        ((ReadRecordHolder) viewHolder).tvReadTime.setVisibility(timeVisibility);
        VdsAgent.onSetViewVisibility(((ReadRecordHolder) viewHolder).tvReadTime, timeVisibility);
        // Overrides the even/odd visibility above: read alone decides whether the time line shows,
        // for every row.
        if (!read) {
            //未读时不显示时间
            ((ReadRecordHolder) viewHolder).tvReadTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(((ReadRecordHolder) viewHolder).tvReadTime, View.GONE);
        } else {
            //已读
            ((ReadRecordHolder) viewHolder).tvReadTime.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(((ReadRecordHolder) viewHolder).tvReadTime, View.VISIBLE);
        }

        String time;
        if (isSubTimeShow) {
            // Times are in seconds; multiplying by 1000L does the math in long milliseconds, so a
            // value like 1,600,000,000 does not overflow int.
            time = Utils.getFormatDate(mContext, data.getSub_time() * 1000L, true, null, null);
        } else {
            time = Utils.getFormatDate(mContext, data.getRead_time() * 1000L, true, null, null);
        }
        // For parents the action line inserts the relation name between time and msg; for teachers
        // the name becomes subject + "老师(" + name + ")" and the action line is just time and msg.
        if (data.getUser_role() == 2) {
            //发送给家长
            if (data.getUser() != null) {
                ImageFetcher.loadImage(data.getUser().avatar, ((ReadRecordHolder) viewHolder).ivHead, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 24));
                ((ReadRecordHolder) viewHolder).tvUserName.setText(data.getUser().name);
                ((ReadRecordHolder) viewHolder).tvReadTime.setText(time + " " + data.getRelation_name() + msg);
            } else {
                ((ReadRecordHolder) viewHolder).ivHead.setImageResource(R.drawable.head_default_circle);
                ((ReadRecordHolder) viewHolder).tvUserName.setText("");
            }
        } else {
            //发送给老师
            if (data.getUser() != null) {
                ImageFetcher.loadImage(data.getUser().avatar, ((ReadRecordHolder) viewHolder).ivHead, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 24));

                ((ReadRecordHolder) viewHolder).tvUserName.setText(data.getUser().subject + "老师(" + data.getUser().name + ")");
                ((ReadRecordHolder) viewHolder).tvReadTime.setText(time + " " + msg);
            } else {
                ((ReadRecordHolder) viewHolder).ivHead.setImageResource(R.drawable.head_default_circle);
                ((ReadRecordHolder) viewHolder).tvUserName.setText("");
            }
        }

        //是否显示 已回执、未回执、已作答、未作答文字
        int stateVisibility = showState ? View.VISIBLE : View.GONE;
        ((ReadRecordHolder) viewHolder).tvState.setVisibility(stateVisibility);
        VdsAgent.onSetViewVisibility(((ReadRecordHolder) viewHolder).tvState, stateVisibility);
        // Type 1 uses the receipt labels, type 2 the answer labels, and any other type clears the
        // text. The color below depends only on feedback == 1, whatever the type.
        if (data.getType() == 1) {
            //回执
            ((ReadRecordHolder) viewHolder).tvState.setText(data.getFeedback() == 1 ? "已回执" : "未回执");
        } else if (data.getType() == 2) {
            ((ReadRecordHolder) viewHolder).tvState.setText(data.getFeedback() == 1 ? "已作答" : "未作答");
        } else {
            ((ReadRecordHolder) viewHolder).tvState.setText("");
        }

        ((ReadRecordHolder) viewHolder).tvState.setTextColor(data.getFeedback() == 1 ? Color.parseColor("#9296A6") : Color.parseColor("#ADB0BD"));
    }

    /**
     * Looks up the four row views once per inflated row, so onBind only casts and reuses them.
     */
    private class ReadRecordHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvUserName, tvReadTime;
        TextView tvState;//已回执、未回执、已作答、未作答

        public ReadRecordHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvReadTime = itemView.findViewById(R.id.tv_read_time);
            tvState = itemView.findViewById(R.id.tv_state);
        }
    }
}
