/*
 * Fetches one child's clock-in record for a clock-in item and returns it to the view with the
 * requested rotation. The start callback fires first. The GET carries the child id under two keys,
 * and a rotation only when time is nonzero. Success hands back the ClassClockInEntity plus the
 * same time value.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClockInRecordPresenter extends BasePresenter<ClassClockInEntity> {
    private ClockInContract.IGetClockInRecordParentView<ClassClockInEntity> inRecordParentView;

    public ClockInRecordPresenter(ClockInContract.IGetClockInRecordParentView<ClassClockInEntity> inRecordParentView) {
        this.inRecordParentView = inRecordParentView;
    }


    /**
     * time is final so the anonymous observer can capture it and pass it to the success callback.
     */
    public void getGetClockInRecordParent(String chid, String clockId, final int time) {
        if (inRecordParentView != null) {
            inRecordParentView.onStartGetClockInRecordParent();
        }
        apiObserver = new ApiObserver<ClassClockInEntity>() {
            @Override
            protected void onSuccess(ClassClockInEntity data) {
                if (inRecordParentView != null) {
                    inRecordParentView.onGetGetClockInRecordParentSuccess(data, time);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (inRecordParentView != null) {
                    inRecordParentView.onGetClockInRecordParentFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // time 0 leaves rotation out, 3 sends "3", and negative values are still sent.
        if (time != 0) {
            params.put("rotation", time + "");
        }
        params.put("child_id",chid);
        params.put("related_user_id",chid);
        // clockId "k1" builds v2/feeds/k1/replies/call/child.
        Biz.get(String.format("v2/feeds/%s/replies/call/child", clockId), params, apiObserver, ClassClockInEntity.class);
    }

}
