/*
 * Lists teacher evaluations of a student. Each row shows an icon, the evaluated item's name, a
 * source line naming the time, teacher and subject, a signed score coloured by its sign, and a
 * divider hidden on the last row.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.StudentReportEntity;

import java.util.List;

public class StudentReportAdapter extends CommonRecyclerAdapter<StudentReportEntity> {
    public StudentReportAdapter(Context context, List<StudentReportEntity> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_student_report, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, StudentReportEntity data) {
        ViewHolder myHolder = (ViewHolder) holder;
        ImageFetcher.loadImage(data.getSturl(), myHolder.mIcon, R.drawable.default_appraise_icon, 0);
        // The content view is cleared and hidden first. The code further down always sets it to
        // getStname and makes it visible again, so it ends up shown.
        myHolder.mContent.setText("");
        myHolder.mContent.setVisibility(View.GONE);
        // This produces, for example, "03-15 09:30 由 <realname> (<subject>老师) 点评". The time is
        // formatted from the millisecond value in getSr_time.
        String resource = TimeUtils.getStringMillisByFormat(data.getSr_time(), "MM-dd HH:mm") + " 由 " + data.getRealname() + " (" + data.getSubject() + "老师) 点评";
        myHolder.mResource.setText(resource);
        // Only positive scores get a "+": 3 gives "+3分", 0 gives "0分" and -2 gives "-2分", because
        // the minus sign comes from the number itself.
        myHolder.mScore.setText((data.getSr_score() > 0 ? "+" : "") + data.getSr_score() + "分");
        // Scores above zero are blue. Zero and negative scores both use the red colour.
        myHolder.mScore.setTextColor(Color.parseColor(data.getSr_score() > 0 ? "#00B2FE" : "#FF6C6C"));
        myHolder.mContent.setText(data.getStname());
        myHolder.mContent.setVisibility(View.VISIBLE);
        // INVISIBLE hides the divider on the last row but keeps its space, unlike GONE, so row
        // heights stay equal.
        myHolder.mDivider.setVisibility(RealPosition == mDatas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    class ViewHolder extends Holder {
        ImageView mIcon;//图标
        TextView mContent;//内容
        TextView mResource;//来源
        TextView mScore;//评分
        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mResource = (TextView) itemView.findViewById(R.id.resource);
            mScore = (TextView) itemView.findViewById(R.id.score);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
