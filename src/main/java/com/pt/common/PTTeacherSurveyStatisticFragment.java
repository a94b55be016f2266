/*
 * Survey variant of the statistics screen. It starts the statistics request only after detail data
 * loads successfully, keeps the survey id from each bean, and opens a survey web page by class
 * name when the result area is tapped. The fourth tile is hidden.
 */
package com.pt.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;

public class PTTeacherSurveyStatisticFragment extends PTTeacherStatisticFragment {

    private View survey_result_detail;//调查结果
    private String surveyId;

    /**
     * Arguments are stored under notify_id and type.
     */
    public static PTTeacherSurveyStatisticFragment getInstance(String notifyId, int type) {
        PTTeacherSurveyStatisticFragment f = new PTTeacherSurveyStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", notifyId);
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // A failed detail load starts no statistics request.
        if (isSuccess) {
            feedInfoStatisticPresenter.getFeedList(type, annId, childId,orderType);
        }
    }

    @Override
    int getTeacherStatisticResDiffer() {
        return R.layout.pt_survey_statistic_differ;
    }

    @Override
    protected void initView() {
        super.initView();

        survey_result_detail = mRootView.findViewById(R.id.survey_result_detail);
        survey_result_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("qnr_details_mingdan");
                // surveyId is null until a bean arrives with a survey id, so taps before that open
                // nothing.
                if (surveyId != null) {
                    Intent intent = new Intent();
                    // The target activity is named by a class-name string, and the type extra is
                    // always 3.
                    intent.setClassName(app, "com.renroria.bbteacher.ui.activitys.survey.SurveyWebActivity");
                    intent.putExtra("surveyJsjId", surveyId);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onGetStatisticData(PTStatisticBean data) {
        if (data != null) {
            surveyId = data.getSurvey_id();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Hiding layout4 together with its number and tip means its click branch in the base class
        // cannot be reached.
        tvNum4.setVisibility(View.GONE);
        tvNum4Tip.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
    }
}
