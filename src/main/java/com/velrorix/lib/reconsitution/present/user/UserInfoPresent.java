/*
 * Fetches the current user's profile as a User and reports start, success and failure to an
 * IGetUserInfoView. getCurUserInfo announces the start, replaces the inherited observer with one
 * that forwards to the view, then issues a GET to a fixed path with no parameters.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.entity.User;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class UserInfoPresent extends BasePresenter<User> {

    /**
     * The view may be null. Every use checks it, so the request still runs with no listener.
     */
    public UserInfoPresent(UserContract.IGetUserInfoView<User> iGetUserInfoView) {
        this.iGetUserInfoView = iGetUserInfoView;
    }

    private UserContract.IGetUserInfoView<User> iGetUserInfoView;

    /**
     * 获取用户信息
     */
    public void getCurUserInfo() {
        if (iGetUserInfoView != null) {
            iGetUserInfoView.onStartGetUserInfo();
        }
        apiObserver = new ApiObserver<User>() {
            @Override
            protected void onSuccess(User data) {
                if (iGetUserInfoView != null) {
                    iGetUserInfoView.onGetUserInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetUserInfoView != null) {
                    iGetUserInfoView.onGetUserInfoFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get("v2/users/current", apiObserver, User.class);
    }
}
