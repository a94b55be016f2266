/*
 * Loads the attendance detail list of one entry with Biz.get on /v2/attendances/{ann_id} and
 * passes the result to a view along with the caller's refresh flag. getClockDetailList notifies
 * the view and installs an observer that captures isRefresh. It then builds the query from the
 * optional class id and start id plus the order type and rotation, and sends it.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTClockInListDetailBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 获取用户签到的详情列表
 */

public class PTTeacherClockListPresenter extends BasePresenter<PTClockInListDetailBean>
        implements PTContract.IPTGetClockDetailListPresenter {
    /**
     * May be null; the start call and both callbacks check it before use.
     */
    private PTContract.IPTClockDetailListView<PTClockInListDetailBean> detailListView;

    public PTTeacherClockListPresenter(PTContract.IPTClockDetailListView<PTClockInListDetailBean> detailListView) {
        this.detailListView = detailListView;
    }

    @Override
    public void getClockDetailList(String ann_id, String classId, int order_type, int rotation, String called_start_id, boolean isRefresh) {
        if (detailListView != null) {
            detailListView.onStartPTClockDetailList();
        }
        apiObserver = new ApiObserver<PTClockInListDetailBean>() {
            @Override
            protected void onSuccess(PTClockInListDetailBean data) {
                if (detailListView != null) {
                    // isRefresh is handed back unchanged on both success and failure, so the view
                    // learns which kind of call the reply answers.
                    detailListView.onPTGetClockDetailListSuccess(data, isRefresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (detailListView != null) {
                    detailListView.onPTGetClockDetailListFailed(errorCode, errorMsg, isRefresh);
                }

            }
        };
        // An initial capacity of 6 is more than the four keys this method can add.
        Map<String, String> params = new HashMap<>(6);
        // class_id is left out when classId is null or empty, as is called_start_id below;
        // order_type and rotation are always sent, so 0 and 1 become "0" and "1".
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        params.put("order_type", order_type + "");
        params.put("rotation", rotation + "");
        if (!TextUtils.isEmpty(called_start_id)) {
            params.put("called_start_id", called_start_id + "");
        }

        // ann_id is placed into the path, so "12" gives /v2/attendances/12, and the reply is
        // parsed as a single PTClockInListDetailBean.
        Biz.get(String.format(Locale.getDefault(), "/v2/attendances/%s", ann_id), params, apiObserver, PTClockInListDetailBean.class);
    }
}
