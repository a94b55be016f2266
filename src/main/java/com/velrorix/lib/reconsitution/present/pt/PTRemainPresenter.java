/*
 * Sends a reminder request for a feed entry by POST to v1/api/feed/remind and reports start,
 * success and failure to a remind view. Both goRemain overloads first notify the view, then put a
 * new String observer in the inherited apiObserver field, then post. The longer form also sends an
 * SMS flag and a send way. In both forms the reply is asked for as a plain String.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

/**
 * 一键提醒
 */

public class PTRemainPresenter extends BasePresenter<String> implements PTContract.IPTRemainPresenter {
    /**
     * May be null; each callback checks it, so a null view still lets the request go out.
     */
    private PTContract.IPTRemainView<String> remainView;

    public PTRemainPresenter(PTContract.IPTRemainView<String> remainView) {
        this.remainView = remainView;
    }


    @Override
    public void goRemain(String ann_id, int type) {
        if (remainView != null) {
            remainView.onStartPTRemain();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (remainView != null) {
                    remainView.onPTRemainSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (remainView != null) {
                    remainView.onPTRemainFailed(errorCode, errorMsg);
                }
            }
        };

        // This overload sends only ann_id and type, and type is written as its decimal string, so
        // 1 becomes "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("ann_id", ann_id);
        params.put("type", "" + type);
        Biz.post("v1/api/feed/remind", params, apiObserver, String.class);
    }

    /**
     * Extends the two-field request with send_sms and send_way; for example, send_sms true with
     * send_way 2 adds send_sms "1" and send_way "2" to the body.
     */
    @Override
    public void goRemain(String ann_id, int type, boolean send_sms, int send_way) {
        if (remainView != null) {
            remainView.onStartPTRemain();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (remainView != null) {
                    remainView.onPTRemainSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (remainView != null) {
                    remainView.onPTRemainFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("ann_id", ann_id);
        params.put("type", type + "");
        params.put("send_sms", (send_sms ? "1" : "0"));
        params.put("send_way", send_way + "");
        Biz.post("v1/api/feed/remind", params, apiObserver, String.class);
    }
}
