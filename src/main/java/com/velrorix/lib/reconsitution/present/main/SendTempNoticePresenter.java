/*
 * Sends a filled-in notice with a POST to v1/api/notify/new. sendNoticeTemp notifies the view,
 * installs an observer that forwards the response body as a String or the error, and posts the
 * caller's map.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.Map;

public class SendTempNoticePresenter extends BasePresenter<String> {
    private MainContract.ISendNoticeTempView<String> iSendNoticeTempView;

    public SendTempNoticePresenter(MainContract.ISendNoticeTempView<String> iSendNoticeTempView){
        this.iSendNoticeTempView = iSendNoticeTempView;
    }

    /**
     * @param params  Map<form_key, param>
     */
    public void sendNoticeTemp(Map<String, String> params){
        if(iSendNoticeTempView != null){
            iSendNoticeTempView.onStartSendNoticeTemp();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(iSendNoticeTempView != null){
                    iSendNoticeTempView.onSendNoticeTempSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
               if(iSendNoticeTempView != null){
                   iSendNoticeTempView.onSendNoticeTempFailed(errorCode, errorMsg);
               }
            }
        };

        // The caller's map goes straight to Biz.post with no keys added or checked here, so the
        // request carries only the keys the caller provides. The response is read as a String.
        Biz.post("v1/api/notify/new",
                params, apiObserver, String.class);
    }
}
