/*
 * Sends a like or unlike request for a target and reports progress to an optional view through
 * start, success and failure callbacks. Both shorter overloads pass into the four-argument
 * zanOrCancel, which notifies the view, stores a new ApiObserver in the inherited apiObserver
 * field, builds form parameters and posts them to /v2/liked.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;

import java.util.HashMap;
import java.util.Map;

public class ClockZanPresenter extends BasePresenter<ZanModel> {
    private ClockInContract.IZan<ZanModel> iZan;

    public ClockZanPresenter(ClockInContract.IZan<ZanModel> iZan) {
        this.iZan = iZan;
    }

    public void zanOrCancel(String target_id, String target_type, boolean liked) {
        // An empty child id means neither child field is added to the request.
        zanOrCancel(target_id, target_type, liked, "");
    }

    public void taskZanOrCancel(String target_id, boolean liked, String child_id) {
        // Task likes always use target type "2".
        zanOrCancel(target_id, "2", liked, child_id);
    }

    public void zanOrCancel(String target_id, String target_type, boolean liked, String child_id) {
        if (iZan != null) {
            iZan.onStartZanOrCancel();
        }

        // Each call replaces the inherited apiObserver, so the field holds only the latest
        // request's observer.
        apiObserver = new ApiObserver<ZanModel>() {
            @Override
            protected void onSuccess(ZanModel data) {
                // Tracking runs only when the response confirms a like; unlike responses and null
                // data skip it.
                if (data != null && data.liked) {
                    BehaviourUtils.track("clock_likezongshu");
                }
                if (iZan != null) {
                    iZan.onZanOrCancelSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String error) {
                if (iZan != null) {
                    iZan.onZanOrCancelFailed(code, error);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // A non-empty child id is sent under both keys; null or empty omits both.
        if (!TextUtils.isEmpty(child_id)) {
            params.put("child_id", child_id);
            params.put("related_user_id", child_id);
        }
        params.put("target_id", target_id);
        params.put("target_type", target_type);
        params.put("liked", liked ? "1" : "0");
        Biz.post("/v2/liked", params, apiObserver, ZanModel.class);
    }
}
