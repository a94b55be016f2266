/*
 * Posts a target type and a list of target ids to a class's options pull endpoint, then reports
 * start, success and failure to the view. Success also returns the caller's isOnly and isSame
 * flags, which are kept only in the observer. This lets the view act on the settings of the
 * original request.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BatchBehaviourPresenter extends BasePresenter<String> {
    private AssessmentContract.IBatchBehaviourView<String> batchBehaviourView;

    public BatchBehaviourPresenter(AssessmentContract.IBatchBehaviourView<String> batchBehaviourView) {
        this.batchBehaviourView = batchBehaviourView;
    }

    // 批量修改添加行为
    public void batchBehaviour(String classId, int target_type, String target_ids, boolean isOnly, boolean isSame) {
        if (batchBehaviourView != null) batchBehaviourView.onStarBatchBehaviour();

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (batchBehaviourView != null)
                    batchBehaviourView.onBatchBehaviourSuccess(data, isOnly, isSame);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (batchBehaviourView != null) batchBehaviourView.onBatchBehaviourFailed(errorCode, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("target_type", "" + target_type);    // 1学生 2小组
        // target_ids goes into the map as given, with no "" concatenation, so a null stays null
        // there.
        params.put("target_ids", target_ids);           // 多个学生或者小组id 逗号分开

        // classId fills the path; for example, "5" gives /v2/classes/5/scores/options/pull.
        Biz.post(String.format(Locale.getDefault(), "/v2/classes/%s/scores/options/pull",
                classId), params, apiObserver, String.class);
    }
}
