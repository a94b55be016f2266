/*
 * Deletes a feed entry on the server and reports the outcome to an IPTDeleteView. goDelete tells
 * the view that work has started and installs an observer that forwards the string response or the
 * error. It then posts ann_id, an optional child_id and type to the delete endpoint.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PTDeletePresenter extends BasePresenter<String> implements PTContract.IPTDeletePresenter {

    /**
     * This may be null; each callback checks it, so the request still goes out without a view.
     */
    private PTContract.IPTDeleteView<String> deleteView;

    public PTDeletePresenter(PTContract.IPTDeleteView<String> deleteView) {
        this.deleteView = deleteView;
    }

    @Override
    public void goDelete(String ann_id,String childId, int type) {
        if (deleteView != null) {
            deleteView.onStartPTDelete();
        }
        // Each call replaces the inherited observer field. The anonymous observer captures type,
        // so goDelete("a1", null, 2) later calls onPTDeleteSuccess(data, 2).
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (deleteView != null) {
                    deleteView.onPTDeleteSuccess(data,type);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (deleteView != null) {
                    deleteView.onPTDeleteFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("ann_id", ann_id);
        // A null or empty child id is left out instead of being sent as a blank value.
        if (!TextUtils.isEmpty(childId)){
            params.put("child_id",childId);
        }
        // type is sent as its decimal string, so 2 becomes "2".
        params.put("type",""+type);
        Biz.post("v1/api/feed/feeddel", params, apiObserver, String.class);
    }

}
