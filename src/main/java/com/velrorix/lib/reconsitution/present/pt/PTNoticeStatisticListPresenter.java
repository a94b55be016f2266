/*
 * Fetches the reply list of one feed entry for a class and reports the request's start, result and
 * failure to a view. getStatisticNoticeTaskList first tells the view it is starting. It then puts
 * a new observer in the inherited apiObserver field, builds the query and hands everything to
 * Biz.get. That observer later routes either the parsed list or the error code and message back to
 * the same view.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取班级通知的统计概要信息列表
 */

public class PTNoticeStatisticListPresenter extends BasePresenter<List<PTSelectBean>>
        implements PTContract.IGetPTStatisticNoticeTaskListPresenter {
    /**
     * May be null; every callback checks it first, so a presenter built with null still sends
     * requests but reports nothing.
     */
    private PTContract.IPTStatisticNoticeTaskListView<List<PTSelectBean>> noticeTaskListView;

    public PTNoticeStatisticListPresenter(PTContract.IPTStatisticNoticeTaskListView<List<PTSelectBean>> noticeTaskListView) {
        this.noticeTaskListView = noticeTaskListView;
    }

    @Override
    public void getStatisticNoticeTaskList(String classId, String ann_id, int type, int order) {
        if (noticeTaskListView != null) {
            noticeTaskListView.onStartGetPTStatisticNoticeTaskList();
        }
        apiObserver = new ApiObserver<List<PTSelectBean>>() {
            @Override
            protected void onSuccess(List<PTSelectBean> data) {
                if (noticeTaskListView != null) {
                    noticeTaskListView.onGetPTStatisticNoticeTaskListSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (noticeTaskListView != null) {
                    noticeTaskListView.onGetPTStatisticNoticeTaskListFailed(errorCode, errorMsg);
                }
            }
        };
        // The int type is sent as its decimal string, so 3 becomes "3"; ann_id goes into the path,
        // so "42" gives /v2/feeds/42/replies.
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("class_id", classId);
        // The anonymous TypeToken subclass captures the full generic type List<PTSelectBean>,
        // which a plain class literal cannot express, so the reply can be parsed as a typed list.
        Biz.get(String.format("/v2/feeds/%s/replies", ann_id), params, apiObserver, new TypeToken<List<PTSelectBean>>() {
        }.getType());
    }
}
