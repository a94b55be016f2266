/*
 * Resets an account password using the mobile number, the new password and an SMS code, and
 * reports the outcome to an IResetPwdView. That view has no start callback, so resetPwd only
 * builds the forwarding observer and posts the three fields.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class PwdPresent extends BasePresenter<String> {

    public PwdPresent(UserContract.IResetPwdView<String> iResetPwdView) {
        this.iResetPwdView = iResetPwdView;
    }

    private UserContract.IResetPwdView<String> iResetPwdView;

    /**
     * 重置密码
     */
    public void resetPwd(String mobile, String password, String code) {
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (iResetPwdView != null) {
                    iResetPwdView.onResetPwdSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iResetPwdView != null) {
                    iResetPwdView.onResetPwdFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        // All three values are put into the map without any emptiness check. UpdateProfilePresent,
        // by contrast, filters out empty values.
        Biz.post("v2/global/account/password/reset", params, apiObserver, String.class, false);
    }
}
