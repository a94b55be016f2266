/*
 * Asks the server about clock-in conflicts for a set of classes and reports a list of
 * ClassClockInNumBean to the view. getClockInConflict signals start, installs a new observer in
 * the inherited apiObserver field and POSTs the class id string. The observer then hands the
 * parsed list, or the error code and message, to the view.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClassClockInNumBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockInConflictPresenter extends BasePresenter<List<ClassClockInNumBean>> {
    private ClockInContract.IClockInConflictView<List<ClassClockInNumBean>> iClockInConflictView;

    public ClockInConflictPresenter(ClockInContract.IClockInConflictView<List<ClassClockInNumBean>> iClockInConflictView) {
        this.iClockInConflictView = iClockInConflictView;
    }

    public void getClockInConflict(String sendClassIds) {
        if (iClockInConflictView != null) {
            iClockInConflictView.onStartClockInConflict();
        }
        apiObserver = new ApiObserver<List<ClassClockInNumBean>>() {
            @Override
            protected void onSuccess(List<ClassClockInNumBean> data) {
                if (iClockInConflictView != null) {
                    iClockInConflictView.onClockInConflictSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iClockInConflictView != null) {
                    iClockInConflictView.onClockInConflictFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // The caller's string is passed unchanged as the single cids value, so its format is set
        // by the caller.
        params.put("cids", sendClassIds);
        // The TypeToken keeps the list element type for parsing.
        Biz.post("v1/api/call/conflict", params, apiObserver, new TypeToken<List<ClassClockInNumBean>>() {
        }.getType());
    }
}
