/*
 * Loads the score options of a class, filtered by a numeric type, and hands the list to a
 * behaviour-manager view. The observer captures the caller's expand flag and passes it back
 * unchanged with the result. The view therefore receives both the list and the flag that belonged
 * to the request that produced it.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClassBehaviourEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassBehaviourManagerPresenter extends BasePresenter<List<ClassBehaviourEntity>> {

    private AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>> behaviourManagerView;

    public ClassBehaviourManagerPresenter(AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>> behaviourManagerView) {
        this.behaviourManagerView = behaviourManagerView;
    }

    public void getClassBehaviourList(String classId, int type, boolean expand) {
        if (behaviourManagerView != null) {
            // The GET below is issued even with a null view; the view checks only guard the
            // callbacks.
            behaviourManagerView.onStartBehaviourManager();
        }
        apiObserver = new ApiObserver<List<ClassBehaviourEntity>>() {

            @Override
            protected void onSuccess(List<ClassBehaviourEntity> result) {
                if (behaviourManagerView != null) {
                    // expand is the argument captured when the request started, not a value read
                    // at callback time.
                    behaviourManagerView.onBehaviourManagerSuccess(result, expand);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {

                if (behaviourManagerView != null) {
                    behaviourManagerView.onBehaviourManagerFailed(errorCode, errorMsg);
                }
            }

        };

        Map<String, String> params = new HashMap<>();
        // type is sent as decimal text, so type 2 becomes "2".
        params.put("type", "" + type);

        String url = String.format(Locale.getDefault(), "/v2/classes/%s/scores/options", classId);
        // The Gson TypeToken subclass keeps the element type List<ClassBehaviourEntity>, which a
        // plain class literal would lose to erasure, so the response can be parsed as that list.
        Biz.get(url, params, apiObserver, new TypeToken<List<ClassBehaviourEntity>>() {
        }.getType());

    }
}
