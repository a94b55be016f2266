/*
 * Sends a code for the cancellation step and reports the result to an ILogoutView. startLogout
 * notifies the view, replaces the inherited apiObserver with one that forwards the server's string
 * or the error, then posts the code through Biz.post.
 */
package com.velrorix.lib.reconsitution.present.logout;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LogoutPresenter extends BasePresenter<String> {
    private LogoutContract.ILogoutView<String> logoutView;

    public LogoutPresenter(LogoutContract.ILogoutView<String> logoutView) {
        this.logoutView = logoutView;
    }

    public void startLogout(String yzm) {
        if (logoutView != null) {
            logoutView.onStartLogout();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(logoutView != null) {
                    logoutView.onLogoutSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(logoutView != null) {
                    logoutView.onLogoutFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        // The yzm argument is sent under the key code exactly as given, with no check for null or
        // empty.
        map.put("code", yzm);
        Biz.post("/v2/bb/account/cancellation", map, apiObserver, String.class);
    }
}
