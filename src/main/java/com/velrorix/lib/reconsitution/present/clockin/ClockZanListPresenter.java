/*
 * Loads a page of likes for a target and hands the list of ZanModel to the view with the refresh
 * flag. Two shorter overloads fill in defaults and reach the five-argument form. That form signals
 * start, installs a new observer in the inherited apiObserver field and issues a GET with the
 * target id, type, start and size.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockZanListPresenter extends BasePresenter<List<ZanModel>> {
    private ClockInContract.IZanList<List<ZanModel>> iZanListView;

    public ClockZanListPresenter(ClockInContract.IZanList<List<ZanModel>> iZanList) {
        this.iZanListView = iZanList;
    }

    public void getZanList(String targetId, int start,boolean refresh) {
        // Uses target type "1" and size 20.
        getZanList(targetId, "1", start, 20,refresh);
    }

    public void getZanList(String targetId, String targetType, int start,boolean refresh) {
        // Keeps the given type and uses size 20.
        getZanList(targetId, targetType, start, 20,refresh);
    }

    public void getZanList(final String targetId, final String targetType, final int start, final int size, final boolean refresh) {
        if (iZanListView != null) {
            iZanListView.onStartGetZanList(refresh);
        }
        // refresh reaches the start and success calls but not the failure call.
        apiObserver = new ApiObserver<List<ZanModel>>() {
            @Override
            protected void onSuccess(List<ZanModel> datas) {
                if (iZanListView != null) {
                    iZanListView.onGetZanListSuccess(datas,refresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iZanListView != null) {
                    iZanListView.onGetZanListFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("target_id", targetId);
        params.put("target_type",targetType);
        // start 40 and size 20 go in as "40" and "20".
        params.put("start", start + "");
        params.put("size", size+"");
        // The TypeToken keeps the list element type for parsing.
        Biz.get("/v2/likes", params, apiObserver, new TypeToken<List<ZanModel>>() {
        }.getType());
    }
}
