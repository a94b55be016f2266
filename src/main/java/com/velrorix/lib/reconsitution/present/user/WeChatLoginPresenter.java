/*
 * Sends a WeChat login request and reports its start, success or failure to a login view, skipping
 * each callback when the view is null. weChatLogin notifies the view, installs a fresh apiObserver
 * that forwards the WeChatLoginEntity or the error code and message, and posts open_id and
 * access_token through Biz. Unlike the bind request, this post passes an extra false argument.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.entity.WeChatLoginEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class WeChatLoginPresenter extends BasePresenter<WeChatLoginEntity> {
    private UserContract.IWeChatLoginView <WeChatLoginEntity>loginView;

    public WeChatLoginPresenter(UserContract.IWeChatLoginView<WeChatLoginEntity> loginView) {
        this.loginView = loginView;

    }

    public void weChatLogin(String open_id, String access_token){
        if (null != loginView){
            loginView.onStartWCLogin();
        }
        // Replaces the inherited apiObserver on every call, so the field holds the observer of the
        // latest login request.
        apiObserver = new ApiObserver<WeChatLoginEntity>() {
            @Override
            protected void onSuccess(WeChatLoginEntity data) {
                if (null != loginView){
                    loginView.onWCLoginSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (null != loginView){
                    loginView.onWCLoginFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("open_id", open_id);
        params.put("access_token", access_token);
        // Uses the five-argument Biz.post overload with a trailing false; the bind presenter calls
        // the four-argument form on a different path.
        Biz.post("/v2/global/wechat/login", params, apiObserver, WeChatLoginEntity.class,false);
    }
}
