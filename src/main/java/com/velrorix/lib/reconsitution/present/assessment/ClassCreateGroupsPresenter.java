/*
 * Posts a random group count for a class to its random groups endpoint and reports start, success
 * and failure to a create-groups view. getClassGroups builds the observer and sends random_count
 * as the only parameter. The result arrives as a raw string.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClassCreateGroupsPresenter extends BasePresenter<String> {

    private AssessmentContract.ICreateGroupsView<String> createGroupsView;

    public ClassCreateGroupsPresenter(AssessmentContract.ICreateGroupsView<String> createGroupsView) {
        this.createGroupsView = createGroupsView;
    }

    /**
     * Although the method name suggests a read, this method sends a POST and produces nothing but
     * the view callbacks.
     */
    public void getClassGroups(String classId, int random_count) {
        // The POST is issued even when there is no view; only the notifications are skipped.
        if (createGroupsView != null) {
            createGroupsView.onStartCreateGroups();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                if (createGroupsView != null) {
                    createGroupsView.onCreateGroupsSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (createGroupsView != null) {
                    createGroupsView.onCreateGroupsFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // random_count is sent as decimal text, so 4 becomes "4", and zero or negative values pass
        // through without any check.
        params.put("random_count", "" + random_count);
        String url = String.format(Locale.getDefault(), "/v2/bb/classes/%s/groups/random", classId);
        Biz.post(url, params, apiObserver, String.class);
    }
}
