/*
 * Asks the server to send a verification code to a mobile number and tells an ISendSMSView whether
 * it worked. sendSMS takes the code's purpose as an int, converts it to text and posts it together
 * with the number.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class SendSMSPresent extends BasePresenter<String> {

    public SendSMSPresent(UserContract.ISendSMSView<String> iSendSMSView) {
        this.iSendSMSView = iSendSMSView;
    }

    private UserContract.ISendSMSView<String> iSendSMSView;

    /**
     * 发送手机验证码
     */
    public void sendSMS(String mobile, int type) {
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (iSendSMSView != null) {
                    iSendSMSView.onSendSMSSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iSendSMSView != null) {
                    iSendSMSView.onSendSMSFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Concatenating with "" turns the int into its decimal string, so 1 becomes "1". This is
        // needed because params holds only strings.
        params.put("type", type+"");
        Biz.post("v2/global/account/code/SMS", params, apiObserver, String.class, false);
    }
}
