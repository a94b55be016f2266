/*
 * Posts a new behaviour option for a class, with a name, score and image url. It relays the start,
 * the returned string and any failure to the view. Each call replaces apiObserver, so
 * cancelRequest and destroy affect only the most recent request.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddBehaviourPresenter extends BasePresenter<String> {
    private AssessmentContract.IAddBehaviourView<String> addBehaviourView;

    public AddBehaviourPresenter(AssessmentContract.IAddBehaviourView<String> addBehaviourView) {
        this.addBehaviourView = addBehaviourView;
    }

    public void addBehaviour(String classId, String name, String url, int score) {
        // Every view call is null-checked, so a null view just means nothing is notified.
        if (addBehaviourView != null) addBehaviourView.onStarAddBehaviour();
        // Built without a class, so ApiObserver hands onSuccess the bean's data field.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (addBehaviourView != null) addBehaviourView.onAddBehaviourSuccess(data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (addBehaviourView != null) addBehaviourView.onAddBehaviourFailed(errorCode, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The score is sent as its decimal text; for example, -2 becomes "-2".
        params.put("score", "" + score);
        params.put("url", url);

        // classId fills the path as text; for example, "12" gives /v2/classes/12/scores/options.
        Biz.post(String.format(Locale.getDefault(), "/v2/classes/%s/scores/options",
                classId), params, apiObserver, String.class);
    }
}
