/*
 * Fetches the clock-in replies of one feed, optionally narrowed to a class and a rotation, and
 * returns the ClassClockInEntity to the view with a first-load flag. The three-argument overload
 * passes false for that flag. The four-argument form signals start, installs a new observer in the
 * inherited apiObserver field and issues a GET. Both outcomes receive isFirstGet unchanged.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import android.text.TextUtils;

import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClockInStuRecordListPresenter extends BasePresenter<ClassClockInEntity> {
    private ClockInContract.IGetStuClockInRecordListView<ClassClockInEntity> iGetStuClockInRecordListView;

    public ClockInStuRecordListPresenter(ClockInContract.IGetStuClockInRecordListView<ClassClockInEntity> iGetStuClockInRecordListView) {
        this.iGetStuClockInRecordListView = iGetStuClockInRecordListView;
    }

    public void getGetClockInRecordList(String feedId, String classId, int rotation) {
        // Delegates with isFirstGet false.
        getGetClockInRecordList(feedId, classId, rotation, false);
    }

    public void getGetClockInRecordList(String feedId, String classId, int rotation, final boolean isFirstGet) {
        if (iGetStuClockInRecordListView != null) {
            iGetStuClockInRecordListView.onStartGetStuClockInRecord();
        }
        // A new observer replaces the inherited field on every call; isFirstGet is final so it can
        // be captured here.
        apiObserver = new ApiObserver<ClassClockInEntity>() {
            @Override
            protected void onSuccess(ClassClockInEntity data) {
                if (iGetStuClockInRecordListView != null) {
                    iGetStuClockInRecordListView.onGetStuClockInRecordSuccess(data, isFirstGet);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetStuClockInRecordListView != null) {
                    iGetStuClockInRecordListView.onGetStuClockInRecordFailed(errorCode, errorMsg, isFirstGet);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // A null or empty classId omits class_id.
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        // Only positive rotations are sent: 0 or -1 omits the key, and 2 sends "2".
        if (rotation > 0) {
            params.put("rotation", rotation + "");
        }
        // feedId "f1" builds v2/feeds/f1/replies/call.
        Biz.get(String.format("v2/feeds/%s/replies/call", feedId), params, apiObserver, ClassClockInEntity.class);
    }
}
