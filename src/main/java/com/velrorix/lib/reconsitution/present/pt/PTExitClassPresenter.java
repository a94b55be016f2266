/*
 * Leaves a class by sending a delete request to a path built from classId, optionally scoped by
 * child_id, and reports the result to an IPTExitClassView. exitClass signals the start, installs
 * an observer that relays success or error, builds the parameters and then sends the request.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PTExitClassPresenter extends BasePresenter<String> implements PTContract.IPTExitClassPresenter {

    private PTContract.IPTExitClassView<String> exitClassView;

    public PTExitClassPresenter(PTContract.IPTExitClassView<String> exitClassView) {
        this.exitClassView = exitClassView;
    }

    @Override
    public void exitClass(String classId, String childId, boolean isVirtualClass) {
        if (exitClassView != null) {
            exitClassView.onStartPTExitClass();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (exitClassView != null) {
                    exitClassView.onPTExitClassSuccess(data, isVirtualClass);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (exitClassView != null) {
                    exitClassView.onPTExitClassFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // A null or empty childId leaves the parameter map empty.
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        // classId is formatted into the path, so "c9" gives v2/bb/account/classes/c9.
        Biz.delete(String.format("v2/bb/account/classes/%s", classId), params, apiObserver, String.class);
    }
}
