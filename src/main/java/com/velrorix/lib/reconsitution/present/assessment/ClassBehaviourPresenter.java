/*
 * Fetches a class's per-user score options and reports start, success and failure to a fetch view.
 * fetchClassBehaviour sets up the observer, adds a type filter only when one is given, and issues
 * a GET whose result is parsed as a list.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClassBehaviourEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassBehaviourPresenter extends BasePresenter<List<ClassBehaviourEntity>> {

    /**
     * This field is package-private, unlike the other presenters' view fields, so code in the same
     * package can read or replace it.
     */
    AssessmentContract.IFetchClassBehaviourView<List<ClassBehaviourEntity>> behaviourView;

    public ClassBehaviourPresenter(AssessmentContract.IFetchClassBehaviourView<List<ClassBehaviourEntity>> behaviourView) {
        this.behaviourView = behaviourView;
    }

    public void fetchClassBehaviour(String classId, String type) {
        // The request below goes out whether or not a view exists; a null view only silences the
        // callbacks.
        if (behaviourView != null) {
            behaviourView.onStartFetchClassBehaviour();
        }

        apiObserver = new ApiObserver<List<ClassBehaviourEntity>>() {

            @Override
            protected void onSuccess(List<ClassBehaviourEntity> result) {
                if (behaviourView != null) {
                    behaviourView.onFetchClassBehaviourSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (behaviourView != null) {
                    behaviourView.onFetchClassBehaviourFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty covers both null and the empty string, so either one leaves the type
        // parameter out entirely rather than sending it blank.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        // classId is formatted with %s and inserted exactly as given.
        String url = String.format("/v2/classes/%s/users/scores/options", classId);
        Biz.get(url, params, apiObserver, new TypeToken<List<ClassBehaviourEntity>>() {
        }.getType());
    }
}
