/*
 * Changes the clock-in setting of one item by posting its id to the setpublic endpoint, then
 * reports the server's string or the error code and message to an IClockInSettingView from
 * ClockInContract.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;

import java.util.HashMap;
import java.util.Map;

public class ClockInSettingPresenter extends BasePresenter<String> {
    private ClockInContract.IClockInSettingView<String> iClockInSettingView;

    public ClockInSettingPresenter(ClockInContract.IClockInSettingView<String> iClockInSettingView) {
        this.iClockInSettingView = iClockInSettingView;
    }

    /**
     * On success the view receives only the returned string, not the id. The view's start callback
     * runs before the request is sent, and each callback rechecks the view for null.
     */
    public void modifyClockInSetting(String annId) {

        if (iClockInSettingView != null) {
            iClockInSettingView.onStartModifyClockInSetting();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(iClockInSettingView != null) {
                    iClockInSettingView.onModifyClockInSettingSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iClockInSettingView != null) {
                    iClockInSettingView.onModifyClockInSettingFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // annId is sent under the shorter key anid exactly as given; it is the only entry in the
        // map.
        params.put("anid", annId);
        Biz.post("v1/api/call/setpublic", params, apiObserver, String.class);
    }
}
