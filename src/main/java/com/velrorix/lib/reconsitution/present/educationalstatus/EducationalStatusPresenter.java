/*
 * Marks a message as read on the server and reports start, success and failure to an optional
 * operate view. updateEducationalStatusReadState notifies the view first. It then builds an
 * ApiObserver and stores it in the inherited apiObserver field. Finally it posts the message id as
 * mj_id to v1/api/common/msgread.
 */
package com.velrorix.lib.reconsitution.present.educationalstatus;

import android.support.annotation.Nullable;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.reconsitution.present.IOperateView;

import java.util.HashMap;
import java.util.Map;

public class EducationalStatusPresenter extends BasePresenter<String> {
    private IOperateView<String> mOperateView;

    public EducationalStatusPresenter(@Nullable IOperateView<String> operateView){
        this.mOperateView = operateView;
    }

    public void updateEducationalStatusReadState(final String msgId){

        if (mOperateView != null) {
            mOperateView.onOperateStart();
        }
        apiObserver = new ApiObserver<String>() {

            @Override
            protected void onSuccess(String data) {
                if (mOperateView != null) {
                    // The server's String reply is discarded; the view receives the msgId the
                    // caller passed, which the anonymous observer captures.
                    mOperateView.onOperateSuccess(msgId);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (mOperateView != null) {
                    mOperateView.onOperateFail(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("mj_id", msgId);
        Biz.post("v1/api/common/msgread", params, apiObserver, String.class);
    }
}
