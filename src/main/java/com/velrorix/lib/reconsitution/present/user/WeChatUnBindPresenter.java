/*
 * Either checks or removes an account binding, depending on isCheckBind, and reports the outcome
 * to an unbind view. Both cases send the same "type" parameter to the same path, as a GET when
 * checking and a DELETE when removing. The flag is handed back in every view callback, so one view
 * can tell which of the two requests a start, success or failure belongs to.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.entity.WeChatLoginEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class WeChatUnBindPresenter extends BasePresenter<WeChatLoginEntity> {
    private UserContract.IWeChatUnBindView <WeChatLoginEntity>unBindView;

    public WeChatUnBindPresenter(UserContract.IWeChatUnBindView<WeChatLoginEntity> unBindView) {
        this.unBindView = unBindView;
    }

    public void unBindWeChat(String type, boolean isCheckBind){
        if (null != unBindView){
            unBindView.onStartWCUnBind(isCheckBind);
        }
        // The anonymous observer captures the isCheckBind parameter, which is effectively final,
        // and echoes it in both callbacks.
        apiObserver = new ApiObserver<WeChatLoginEntity>() {
            @Override
            protected void onSuccess(WeChatLoginEntity data) {
                if (null != unBindView){
                    unBindView.onWCUnBindSuccess(data, isCheckBind);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (null != unBindView){
                    unBindView.onWCUnBindFailed(errorCode, errorMsg, isCheckBind);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // true sends a GET and false a DELETE; the observer, parameters and response type are
        // identical in both.
        if (isCheckBind){
            Biz.get("/v2/global/account/bind", params, apiObserver, WeChatLoginEntity.class);
        }else {
            Biz.delete("/v2/global/account/bind", params, apiObserver, WeChatLoginEntity.class);
        }
    }
}
