/*
 * Signs a user in with either mobile and password or mobile and SMS code, and delivers a
 * TokenEntity to a single ILoginView. Both methods follow the same order: announce the start to
 * the view, replace the inherited apiObserver with one that forwards success or failure, then post
 * the form to a login endpoint. Because they share the view and the observer field, starting a
 * second login before the first answers replaces the stored observer.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.entity.TokenEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class LoginPresent extends BasePresenter<TokenEntity> {

    public LoginPresent(UserContract.ILoginView<TokenEntity> loginView) {
        iLoginView = loginView;
    }

    private UserContract.ILoginView<TokenEntity> iLoginView;

    /**
     * 密码登录
     */
    public void loginPwd(String userName, String password) {
        if (iLoginView != null) {
            iLoginView.onStartLogin();
        }
        apiObserver = new ApiObserver<TokenEntity>() {
            @Override
            protected void onSuccess(TokenEntity data) {
                if (iLoginView != null) {
                    iLoginView.onLoginSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iLoginView != null) {
                    iLoginView.onLoginFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // userName is sent as the mobile field, so callers must pass the phone number here.
        // loginCode does the same.
        params.put("mobile", userName);
        params.put("password", password);
        // Unlike the bind and profile requests, this post passes a trailing false to Biz. The SMS
        // code and password reset requests do the same.
        Biz.post("v2/global/account/login", params, apiObserver, TokenEntity.class, false);
    }

    /**
     * 验证码【手机登录】
     */
    public void loginCode(String userName, String veriCode) {
        if (iLoginView != null) {
            iLoginView.onStartLogin();
        }
        apiObserver = new ApiObserver<TokenEntity>() {
            @Override
            protected void onSuccess(TokenEntity data) {
                if (iLoginView != null) {
                    iLoginView.onLoginSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iLoginView != null) {
                    iLoginView.onLoginFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", userName);
        params.put("code", veriCode); // 验证码
        params.put("type", "1"); // 验证码类型
        Biz.post("v2/global/account/login/phone", params, apiObserver, TokenEntity.class, false);
    }
}
