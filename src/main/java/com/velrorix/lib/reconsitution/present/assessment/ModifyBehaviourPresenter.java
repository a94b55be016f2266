/*
 * Sends an edit of one behaviour scoring option of a class and reports the outcome to the view
 * given at construction. modifyBehaviour signals start, installs a new observer in the inherited
 * apiObserver field, then issues a PUT with the new name, score and url. The observer passes back
 * the String reply, or the error code and message.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Describe: 修改行为分
 */
public class ModifyBehaviourPresenter extends BasePresenter<String> {
    private AssessmentContract.IModifyBehaviourView<String> modifyBehaviourView;

    public ModifyBehaviourPresenter(AssessmentContract.IModifyBehaviourView<String> modifyBehaviourView) {
        this.modifyBehaviourView = modifyBehaviourView;
    }

    public void modifyBehaviour(String classId, int scoreOptionId, String name, String url, int score) {
        if (modifyBehaviourView != null) {
            modifyBehaviourView.onStarModifyBehaviour();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (modifyBehaviourView != null) {
                    modifyBehaviourView.onModifyBehaviourSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (modifyBehaviourView != null) {
                    modifyBehaviourView.onModifyBehaviourFailed(errorCode, errorMsg);
                }
            }
        };
        // All values travel as strings, so score 5 becomes "5".
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("score", score + "");
        params.put("url", url);
        // classId "c1" with option 3 builds /v2/classes/c1/scores/options/3.
        Biz.put(String.format(Locale.getDefault(), "/v2/classes/%s/scores/options/%d", classId, scoreOptionId), params, apiObserver, String.class);

    }
}
