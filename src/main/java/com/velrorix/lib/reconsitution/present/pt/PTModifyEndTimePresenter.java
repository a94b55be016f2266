/*
 * Changes the end time of a notice on the server and reports the result to an
 * IPTModifyEndTimeView. modifyEndTime signals the start and installs an observer that relays the
 * string response or the error. It then posts the notice id and the new time.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class PTModifyEndTimePresenter extends BasePresenter<String> implements PTContract.IPTModifyEndTimePresenter{
    private PTContract.IPTModifyEndTimeView<String> modifyEndTimeView;

    public PTModifyEndTimePresenter(PTContract.IPTModifyEndTimeView<String> modifyEndTimeView){
        this.modifyEndTimeView = modifyEndTimeView;
    }

    @Override
    public void modifyEndTime(String ann_id,long fixTime,int type) {
        if (modifyEndTimeView != null) {
            modifyEndTimeView.onStartPTModifyEndTime();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (modifyEndTimeView != null) {
                    modifyEndTimeView.onPTModifyEndTimeSuccess(data,type);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (modifyEndTimeView != null) {
                    modifyEndTimeView.onPTModifyEndTimeFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("ann_id",ann_id);
        // fixTime is sent as its decimal string, so 86400 becomes "86400" under the key fixtime.
        params.put("fixtime",""+fixTime);
        Biz.post("v1/api/notify/updend", params, apiObserver, String.class);
    }
}
