/*
 * Info part of the score-sheet detail, built on PTDetailInfoFragment, which supplies mRootView,
 * selectLayout and isTeacher. A "look" button opens the student list of the sheet by class name,
 * using the id learned from the detail data. Parents do not see selectLayout.
 */
package com.pt.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

/**
 * <b>功能描述：</b> 成绩单  详情
 */
public class PTScoreFormDetailInfoFragment extends PTDetailInfoFragment {

    private TextView tv_look;
    /**
     * Set only from the loaded detail data, not from the arguments, so it stays null until
     * onGetDetailData succeeds with info present.
     */
    private String annId;

    public static PTScoreFormDetailInfoFragment getInstance(String annId, int type, String childId) {
        PTScoreFormDetailInfoFragment form = new PTScoreFormDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putString("child_uid", childId);
        bundle.putInt("type", type);
        form.setArguments(bundle);
        return form;
    }

    @Override
    int getDifferResId() {
        return R.layout.pt_score_form_detail_differ;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_look = mRootView.findViewById(R.id.tv_look);
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap before the detail data has arrived does nothing, because annId is still
                // empty.
                if (!TextUtils.isEmpty(annId)) {
                    Intent intent = new Intent();
                    // The target is given by class name as a string, so it must exist in the
                    // running app or startActivity fails.
                    intent.setClassName(app, "com.renroria.bbteacher.ui.activitys.scoreform.ScoreFormStudentListActivity");
                    intent.putExtra("notify_id", annId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // Keeps the previous annId when the data or its info is missing.
        if (detailEntity!=null && detailEntity.info != null) {
            annId = detailEntity.info.ann_id;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // selectLayout is hidden for parents and left as the base class set it for teachers.
        if (!isTeacher) {
            selectLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(selectLayout, View.GONE);
        }
    }
}
