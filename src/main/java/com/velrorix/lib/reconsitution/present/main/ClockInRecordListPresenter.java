/*
 * Loads the clock-in record of one child for one feed and reports it to an IClockInRecordListView
 * from ClockInContract. getClockInRecordList notifies the view, installs an observer forwarding
 * the StudentClockInRecordEntity or the error, then requests the feed's record path with the child
 * id.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.entity.StudentClockInRecordEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;

import java.util.HashMap;
import java.util.Map;

public class ClockInRecordListPresenter extends BasePresenter<StudentClockInRecordEntity> {
    private ClockInContract.IClockInRecordListView<StudentClockInRecordEntity> clockInRecordListView;

    public ClockInRecordListPresenter(ClockInContract.IClockInRecordListView<StudentClockInRecordEntity> clockInRecordListView) {
        this.clockInRecordListView = clockInRecordListView;
    }

    /**
     * feedId goes into the path and chid into the query, e.g. feedId "88" and chid "5" request
     * v2/feeds/88/replies/call/record with child_id 5.
     */
    public void getClockInRecordList(String feedId, String chid) {
        if (clockInRecordListView != null) {
            clockInRecordListView.onStartGetClockInRecordList();
        }

        apiObserver = new ApiObserver<StudentClockInRecordEntity>() {
            @Override
            protected void onSuccess(StudentClockInRecordEntity data) {
                if(clockInRecordListView != null) {
                    clockInRecordListView.onGetClockInRecordListSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(clockInRecordListView != null) {
                    clockInRecordListView.onGetClockInRecordListFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();

        // Unlike the banner presenters, child_id is put without an emptiness check, so it is
        // always in the map, even when chid is empty.
        params.put("child_id", chid);

        Biz.get(String.format("v2/feeds/%s/replies/call/record", feedId), params, apiObserver, StudentClockInRecordEntity.class);
    }
}
