/*
 * Cancels the scores of one class with a POST that has no parameter map, and reports the result to
 * the view. The start callback fires before the request. The observer set in the inherited
 * apiObserver field later calls the batch success callback with the String reply, or the batch
 * failure callback with the error code and message.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.Locale;

public class ReverseEvaluatePresenter extends BasePresenter<String> {
    private AssessmentContract.IReverseEvaluateView<String> reverseEvaluateView;

    public ReverseEvaluatePresenter(AssessmentContract.IReverseEvaluateView<String> reverseEvaluateView) {
        this.reverseEvaluateView = reverseEvaluateView;
    }

    public void reverseEvaluate(String classId) {
        if (reverseEvaluateView != null) {
            reverseEvaluateView.onStarReverseEvaluate();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (reverseEvaluateView != null) {
                    reverseEvaluateView.onBatchReverseEvaluateSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (reverseEvaluateView != null) {
                    reverseEvaluateView.onBatchReverseEvaluateFailed(errorCode, errorMsg);
                }
            }
        };
        // classId "c1" builds /v2/classes/c1/scores/cancel; the id is inserted by String.format as
        // given.
        Biz.post(String.format(Locale.getDefault(), "/v2/classes/%s/scores/cancel", classId), apiObserver, String.class);
    }

}
