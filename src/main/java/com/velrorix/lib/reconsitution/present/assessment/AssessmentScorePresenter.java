/*
 * Posts a score for a behaviour rule against one or more students or groups in a class. It reports
 * start, success and failure to the IScoreView. Success also carries the ClassBehaviourEntity the
 * caller passed, so the view knows which item the score was applied with. Each call replaces
 * apiObserver, so only the latest request can be cancelled.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClassBehaviourEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class AssessmentScorePresenter extends BasePresenter<String> {

    private AssessmentContract.IScoreView<String> scoreView;

    public AssessmentScorePresenter(AssessmentContract.IScoreView<String> scoreView) {
        this.scoreView = scoreView;
    }


    /**
     * 行为规范加分
     *
     * @param classId              班级id
     * @param score_id             行为规范id
     * @param target_type          学生，小组
     * @param target_ids           加分项目； 多个逗号分开
     * @param classBehaviourEntity 滑动的行为规范原素
     */
    public void goToScore(String classId, int score_id, int target_type, String target_ids, ClassBehaviourEntity classBehaviourEntity) {
        // Start fires before the observer is built and the request is sent.
        if (scoreView != null) scoreView.onStartScore();
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                // The entity is captured from goToScore's parameter and handed back unchanged,
                // along with the response text.
                if (scoreView != null)
                    scoreView.onScoreSuccess(data, classBehaviourEntity);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (scoreView != null) scoreView.onScoreFailed(errorCode, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("score_option_id", "" + score_id);       // 行为规范id
        params.put("target_type", "" + target_type);        // 1.学生，2.小组
        // Concatenating with "" turns a null target_ids into the text "null" rather than a null
        // value.
        params.put("target_ids", "" + target_ids);        // 多个用逗号分开  加分项目
        // String.format without a Locale is fine here, since %s with a String gives the same text
        // under any locale; for example, classId "3" gives /v2/classes/3/scores.
        Biz.post(String.format("/v2/classes/%s/scores",
                classId), params, apiObserver, String.class);
    }

}
