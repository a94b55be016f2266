/*
 * Turns a list of StudentReportEntity score records into rows of item_student_report, one row per
 * record. Each row shows the score option's icon, a line built from the creation time and the
 * operating teacher's subject and name, and the score with its sign, coloured by that sign. The
 * isPersonal flag, set through setPersonal, picks one of two text layouts: personal mode puts the
 * option name on top and says whom it was aimed at, while the other mode puts the target's name on
 * top and quotes the option below.
 */
package com.velrorix.lib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.reconsitution.entity.ClassBehaviourEntity;
import com.velrorix.lib.reconsitution.entity.StudentReportEntity;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;

import java.util.List;
import java.util.Locale;

public class StudentReportDetailAdapter extends CommonRecyclerAdapter<StudentReportEntity> {
    /**
     * Starts false, and onBind reads it on every bind, so a change only reaches rows bound after
     * it unless the list is refreshed.
     */
    private boolean isPersonal;
    public StudentReportDetailAdapter(Context context, List<StudentReportEntity> datas) {
        super(context, datas);
    }

    public void setPersonal(boolean personal) {
        isPersonal = personal;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_student_report, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int realPosition, final StudentReportEntity data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Score option, target and operator may each be null, and every use below checks for that
        // before reading fields.
        ClassBehaviourEntity behaviourEntity = data.getScore_option();
        StudentReportEntity.TargetBean targetBean = data.getTarget();
        CommUserEntity userEntity = data.getOperator_user();
        if (null != behaviourEntity) {
            ImageFetcher.loadImage(behaviourEntity.url, viewHolder.mIcon, R.drawable.default_appraise_icon, 0);
        }else {
            // Setting the default icon explicitly keeps a recycled row from showing the icon of
            // whatever record it held before.
            viewHolder.mIcon.setImageResource(R.drawable.default_appraise_icon);
        }
        // created_at is in seconds, and multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so a large second count cannot overflow an int.
        String time = TimeUtils.formatTimeStamp2Str(data.getCreated_at() * 1000L);
        String nick = "";
        if (null != userEntity) {
            // The operator's mark_name is preferred and real_name is used when mark_name is null
            // or empty; with no operator, nick stays empty and the texts below just leave the name
            // out.
            nick = userEntity.subject + "老师("+(TextUtils.isEmpty(userEntity.mark_name)? userEntity.real_name : userEntity.mark_name)+")";
        }
        if (isPersonal) {
            viewHolder.mResource.setText(null == behaviourEntity ? "" : behaviourEntity.name);
            // Only target_type values 0 and 2 get their own wording; any other value falls through
            // to the short form that names no target.
            if (data.getTarget_type() == 0) {
                viewHolder.mContent.setText(time + " 由" + (TextUtils.isEmpty(nick) ? "" : nick) + "点评了全班");
            }else if (data.getTarget_type() == 2) {
                viewHolder.mContent.setText(time + " 由" + (TextUtils.isEmpty(nick) ? "" : nick) + "点评了" + (null == targetBean ? "" : targetBean.getName()));
            }else {
                viewHolder.mContent.setText(time + " 由" + (TextUtils.isEmpty(nick) ? "" : nick) + "点评");
            }
        } else {
            if (targetBean != null) {
                viewHolder.mResource.setText(targetBean.getName());
            } else {
                viewHolder.mResource.setText("");
            }
            // With an empty nick this yields the time, a space and then "点评了" straight away,
            // because the format puts no separator of its own between nick and that text.
            viewHolder.mContent.setText(String.format(Locale.getDefault(), "%s %s点评了\"%s\"",time, nick, null == behaviourEntity ? "" : behaviourEntity.name));
        }
        // Only positive scores get a "+", since negatives already carry their minus sign: 3 gives
        // "+3分", -2 gives "-2分" and 0 gives "0分".
        viewHolder.mScore.setText((data.getScore() > 0 ? "+":"")+data.getScore()+"分");
        viewHolder.mScore.setTextColor(Color.parseColor(data.getScore() > 0 ? "#00B2FE" : (data.getScore() < 0 ? "#FF4E33" : "#9296A6")));
        // The last row hides its divider as INVISIBLE rather than GONE, so the row keeps the same
        // height as the others.
        int dividerVisibility = realPosition == mDatas.size()-1 ? View.INVISIBLE : View.VISIBLE;
        viewHolder.mDivider.setVisibility(dividerVisibility);
        VdsAgent.onSetViewVisibility(viewHolder.mDivider, dividerVisibility);
    }

    /**
     * Looks up each child view once when the row is created, so onBind only sets values and never
     * searches the layout again.
     */
    class ViewHolder extends CommonRecyclerAdapter<StudentReportEntity>.Holder {

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mContent = itemView.findViewById(R.id.content);
            mResource = itemView.findViewById(R.id.resource);
            mScore = itemView.findViewById(R.id.score);
            mDivider = itemView.findViewById(R.id.divider);
        }

        ImageView mIcon;
        TextView mContent;
        TextView mResource;
        TextView mScore;
        View mDivider;
    }
}
