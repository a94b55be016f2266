/*
 * Ends a sign-up notice on the server and reports the outcome to an IPTEndNoticeView. goEnd
 * signals the start and installs an observer that relays the string response or the error. It then
 * posts the notice id.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class PTEndTimePresenter extends BasePresenter<String> implements PTContract.IPTEndNoticePresenter {

    private PTContract.IPTEndNoticeView<String> endNoticeView;

    public PTEndTimePresenter(PTContract.IPTEndNoticeView<String> endNoticeView) {
        this.endNoticeView = endNoticeView;
    }

    @Override
    public void goEnd(String ann_id,int type) {
        if (endNoticeView != null) {
            endNoticeView.onStartPTEndNotice();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (endNoticeView != null) {
                    endNoticeView.onPTEndNoticeSuccess(data,type);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (endNoticeView != null) {
                    endNoticeView.onPTEndNoticeFailed(errorCode, errorMsg);
                }
            }
        };
        // ann_id is the only entry placed in the parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("ann_id",ann_id);
        Biz.post("v1/api/notify/signend", params, apiObserver, String.class);
    }
}
