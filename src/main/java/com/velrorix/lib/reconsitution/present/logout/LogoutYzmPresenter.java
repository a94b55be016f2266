/*
 * Runs the cancellation check request, which sends no parameters, and reports the resulting
 * LogoutEntity or the error code and message to an ILogoutYZMView.
 */
package com.velrorix.lib.reconsitution.present.logout;

import com.velrorix.lib.entity.LogoutEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class LogoutYzmPresenter extends BasePresenter<LogoutEntity> {
    private LogoutContract.ILogoutYZMView<LogoutEntity> logoutYZMView;

    public LogoutYzmPresenter(LogoutContract.ILogoutYZMView<LogoutEntity> logoutYZMView) {
        this.logoutYZMView = logoutYZMView;
    }

    /**
     * The view's start callback runs before the observer is built and the request is sent, so it
     * comes before any success or failure from this call; both outcome callbacks recheck the view
     * for null.
     */
    public void startCheck() {
        if (logoutYZMView != null) {
            logoutYZMView.onStartLogoutYZM();
        }

        apiObserver = new ApiObserver<LogoutEntity>() {
            @Override
            protected void onSuccess(LogoutEntity data) {
                if(logoutYZMView != null) {
                    logoutYZMView.onLogoutYZMSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(logoutYZMView != null) {
                    logoutYZMView.onLogoutYZMFailed(errorCode, errorMsg);
                }
            }
        };

        // Unlike the other posting presenters here, no parameter map is passed; this overload
        // takes only the path, the observer and the result class.
        Biz.post("/v2/bb/account/cancellation/check", apiObserver, LogoutEntity.class);
    }
}
