/*
 * Sends a WeChat account-binding request and reports its progress to a bind view. bindWeChat first
 * tells the view that the request has started. It then replaces the inherited apiObserver with one
 * that forwards either the parsed WeChatLoginEntity or the error code and message back to the
 * view. Last, it posts the open_id and access_token parameters through Biz. Each view callback is
 * skipped when the view is null.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.entity.WeChatLoginEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class WeChatBindPresenter extends BasePresenter<WeChatLoginEntity> {
    private UserContract.IWeChatBindView <WeChatLoginEntity>bindView;

    public WeChatBindPresenter(UserContract.IWeChatBindView<WeChatLoginEntity> bindView) {
        this.bindView = bindView;
    }

    public void bindWeChat(String open_id, String access_token){
        if (null != bindView){
            bindView.onStartWCBind();
        }
        // Each call overwrites the inherited apiObserver field with this call's observer.
        apiObserver = new ApiObserver<WeChatLoginEntity>() {
            @Override
            protected void onSuccess(WeChatLoginEntity data) {
                if (null != bindView){
                    bindView.onWCBindSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (null != bindView){
                    bindView.onWCBindFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("open_id", open_id);
        params.put("access_token", access_token);
        Biz.post("/v2/global/wechat/bind", params, apiObserver, WeChatLoginEntity.class);
    }
}
