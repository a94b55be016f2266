/*
 * Loads the details of one reply for the view and hands back the two display flags the caller
 * passed. A null or empty replyId ends the call silently. Otherwise start fires with refresh and a
 * GET is made with the target type as a parameter. Success returns the parsed
 * TaskReaplyDetailEntity together with refresh and scroll.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.TaskReaplyDetailEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClockDetailPresenter extends BasePresenter<TaskReaplyDetailEntity> {
    private ClockInContract.IClockDetail<TaskReaplyDetailEntity> iClockDetail;

    public ClockDetailPresenter(ClockInContract.IClockDetail<TaskReaplyDetailEntity> iClockDetail) {
        this.iClockDetail = iClockDetail;
    }

    public void getClockDetail(String replyId, int targetType, boolean refresh, boolean scroll) {
        // No view callback runs on this path, so the view sees neither a start nor a result.
        if (TextUtils.isEmpty(replyId)) {
            return;
        }
        if (iClockDetail != null) {
            iClockDetail.onStartGetClockDetail(refresh);
        }
        apiObserver = new ApiObserver<TaskReaplyDetailEntity>() {
            @Override
            protected void onSuccess(TaskReaplyDetailEntity data) {
                if (iClockDetail != null) {
                    iClockDetail.onGetClockDetailSuccess(data, refresh, scroll);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iClockDetail != null) {
                    iClockDetail.onGetClockDetailFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // targetType 2 goes in as "2".
        params.put("type",targetType+"");
        // replyId "r9" builds v2/releases/replies/r9.
        Biz.get(String.format("v2/releases/replies/%s", replyId),params, apiObserver, new TypeToken<TaskReaplyDetailEntity>() {
        }.getType());
    }
}
