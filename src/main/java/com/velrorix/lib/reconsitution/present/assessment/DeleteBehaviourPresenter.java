/*
 * Deletes one score option from a class and reports start, success and failure to a delete view.
 * deleteBehaviour builds the observer and sends a DELETE with both ids in the path.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.Locale;

public class DeleteBehaviourPresenter extends BasePresenter<String> {

    private AssessmentContract.IDeleteBehaviourView<String> deleteBehaviourView;

    public DeleteBehaviourPresenter(AssessmentContract.IDeleteBehaviourView<String> deleteBehaviourView) {
        this.deleteBehaviourView = deleteBehaviourView;
    }

    /**
     * The request goes out even with a null view; only the callbacks are skipped.
     */
    public void deleteBehaviour(String classId, int scoreOptionId) {
        if (deleteBehaviourView != null) {
            deleteBehaviourView.onStarDeleteBehaviour();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                if (deleteBehaviourView != null) {
                    deleteBehaviourView.onDeleteBehaviourSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (deleteBehaviourView != null) {
                    deleteBehaviourView.onDeleteBehaviourFailed(errorCode, errorMsg);
                }
            }
        };
        // With classId "7" and scoreOptionId 3 the path is /v2/classes/7/scores/options/3.
        String url = String.format(Locale.getDefault(), "/v2/classes/%s/scores/options/%d", classId, scoreOptionId);
        // This uses the form of Biz.delete without a params argument, because both ids are already
        // in the path.
        Biz.delete(url, apiObserver, String.class);
    }
}
