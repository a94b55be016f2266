/*
 * Shows the task-specific part of a notice's detail, namely whether an online answer is required
 * and its deadline, on top of the shared detail layout. The parent activity calls onGetDetailData
 * after each load. modifyEndTime and endTime update the cached entity's deadline and the shown
 * text. onChooseSelect hides the selection controls for non-teachers after an answer is made. The
 * four TextViews are bound in initView, so that must happen before any of these callbacks.
 */
package com.pt.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.Utils;

public class PTTaskDetailInfoFragment extends PTDetailInfoFragment {

    TextView tvTypeAnswer;
    TextView tvTypeAnswerValue;
    TextView tvTypeEndtime;
    TextView tvTypeEndtimeValue;

    /**
     * Arguments are stored in a Bundle so the fragment can be recreated with the same notice,
     * child and type.
     */
    public static PTTaskDetailInfoFragment getInstance(String annId, int type, String childId) {
        PTTaskDetailInfoFragment pDetailInfoFragment = new PTTaskDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putString("child_uid", childId);
        bundle.putInt("type", type);
        pDetailInfoFragment.setArguments(bundle);
        return pDetailInfoFragment;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailBean, boolean isSuccess) {
        super.onGetDetailData(detailBean, isSuccess);

        if (detailBean != null && detailBean.info != null) {
            // When ann_reply is 1 the deadline row is shown. ann_fixtime holds seconds and is
            // multiplied by 1000 for the formatter, so 60 becomes 60000 ms.
            if (detailBean.info.ann_reply == 1) {
                tvTypeAnswerValue.setText("在线提交作答");
                tvTypeEndtimeValue.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvTypeEndtimeValue, View.VISIBLE);
                tvTypeEndtime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvTypeEndtime, View.VISIBLE);
                tvTypeEndtimeValue.setText(Utils.getFormatDate(app, detailBean.info.ann_fixtime * 1000L, true, null, null, true));
            } else {
                tvTypeEndtimeValue.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvTypeEndtimeValue, View.GONE);
                tvTypeEndtime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvTypeEndtime, View.GONE);
                tvTypeAnswerValue.setText("无需在线提交作答");
            }
        }
    }

    @Override
    public void onChooseSelect() {
        super.onChooseSelect();
        // Teachers keep their controls. For anyone else checkSelect is marked and the selection
        // views are hidden.
        if (!isTeacher) {
            checkSelect = true;
            hideSelect(View.GONE);
        }
    }

    @Override
    public void modifyEndTime(long endTime) {
        super.modifyEndTime(endTime);
        // Writes the new deadline into the cached entity so that later reads agree with the text
        // shown.
        if (detailEntity != null && detailEntity.info != null) {
            detailEntity.info.ann_fixtime = endTime;
            tvTypeEndtimeValue.setText(Utils.getFormatDate(app, detailEntity.info.ann_fixtime * 1000L, true, null, null, true));
        }
    }

    @Override
    public void endTime(long endTime) {
        super.endTime(endTime);
        if (detailEntity != null && detailEntity.info != null) {
            detailEntity.info.ann_fixtime = endTime;
            // Marks the cached entity as over and formats the time with the five-argument
            // overload, unlike onGetDetailData and modifyEndTime.
            detailEntity.info.over = 1;
            tvTypeEndtimeValue.setText(Utils.getFormatDate(app, detailEntity.info.ann_fixtime * 1000L, true, null, null));
        }
    }

    @Override
    int getDifferResId() {
        // Supplies the task-specific layout that the base fragment inflates in addition to the
        // shared detail views.
        return R.layout.pt_task_detail_differ;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTypeAnswer = (TextView) mRootView.findViewById(R.id.tv_type_answer);
        tvTypeAnswerValue = (TextView) mRootView.findViewById(R.id.tv_type_answer_value);
        tvTypeEndtime = (TextView) mRootView.findViewById(R.id.tv_type_endtime);
        tvTypeEndtimeValue = (TextView) mRootView.findViewById(R.id.tv_type_endtime_value);

    }

    @Override
    protected void initData() {
        super.initData();
    }
}
