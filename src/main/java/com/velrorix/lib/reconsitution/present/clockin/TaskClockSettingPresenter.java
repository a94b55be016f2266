/*
 * Updates a release's clock settings with a PUT and echoes the caller's SetType back through every
 * view callback, so one view can tell which change finished. Only the type is always sent;
 * end-now, cycle and end time are added only when set, and unset fields are left out of the
 * request.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TaskClockSettingPresenter extends BasePresenter<String> {
    /**
     * SetType is never sent to the server; it only labels the callbacks.
     */
    public enum SetType {
        ClockEndNow,
        ClockModifyCycle
    }

    private ClockInContract.ITaskClockSettingView iTaskClockSettingView;

    public TaskClockSettingPresenter(ClockInContract.ITaskClockSettingView iTaskClockSettingView) {
        this.iTaskClockSettingView = iTaskClockSettingView;
    }

    public void setTaskClock(String ann_id, int sign_type, boolean is_end_now, int days, long timestamps, SetType setType) {
        if (iTaskClockSettingView != null) {
            iTaskClockSettingView.onStartSet(setType);
        }
        apiObserver = new ApiObserver<String>() {

            @Override
            protected void onSuccess(String data) {
                if (iTaskClockSettingView != null) {
                    iTaskClockSettingView.onSetSuccess(data, setType);
                }
            }

            @Override
            protected void onError(int code, String error) {
                if (iTaskClockSettingView != null) {
                    iTaskClockSettingView.onSetFailed(code, error, setType);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("type", sign_type + "");
        // A false flag omits end_now rather than sending "0".
        if (is_end_now) {
            params.put("end_now", "1");
        }

        // Zero or negative values skip their field: days 7 sends cycle "7", days 0 sends nothing,
        // and timestamps follow the same rule.
        if (days > 0) {
            params.put("cycle", days + "");
        }

        if (timestamps > 0) {
            params.put("end_time", timestamps + "");
        }
        Biz.put(String.format("v2/releases/%s/info", ann_id), params, apiObserver, String.class);
    }


}
