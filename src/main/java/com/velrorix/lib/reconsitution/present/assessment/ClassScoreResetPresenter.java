/*
 * Posts a request to clean a class's scores for a target type and, optionally, a set of targets,
 * and reports the outcome to a reset-score view. The observer passes the caller's pageIndex back
 * with a successful result. A failure carries only the code and message.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClassScoreResetPresenter extends BasePresenter<String> {

    private AssessmentContract.IResetScoreView<String> resetScoreView;

    public ClassScoreResetPresenter(AssessmentContract.IResetScoreView<String> resetScoreView) {
        this.resetScoreView = resetScoreView;
    }

    public void resetScore(String classId, int type, String ids, int pageIndex) {
        if (resetScoreView != null) {
            resetScoreView.onStartResetScore();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {

                if (resetScoreView != null) {
                    // pageIndex plays no part in the request itself and is only handed back to the
                    // view on success.
                    resetScoreView.onAddResetScoreSuccess(data, pageIndex);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (resetScoreView != null) {
                    resetScoreView.onAddResetScoreFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        // type is sent as decimal text under target_type, so type 1 becomes "1".
        map.put("target_type", "" + type);
        // With null or empty ids no target_ids entry is sent, so only target_type goes out.
        if (!TextUtils.isEmpty(ids)) {
            map.put("target_ids", ids);
        }
        Biz.post(String.format("/v2/classes/%s/scores/clean", classId), map, apiObserver, String.class);
    }
}
