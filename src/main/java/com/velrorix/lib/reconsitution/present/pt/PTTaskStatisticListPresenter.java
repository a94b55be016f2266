/*
 * Fetches the reply list of one feed entry for a class, along with a caller-given order value, and
 * reports start, result and failure to a statistics view. getStatisticNoticeTaskList notifies the
 * view and replaces the inherited apiObserver with an observer bound to that view. It then builds
 * the query and calls Biz.get on /v2/feeds/{ann_id}/replies, parsing the reply as a list of
 * MySelectBean.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取计划任务的统计概要信息列表
 */

public class PTTaskStatisticListPresenter extends BasePresenter<List<NoticeDetailEntity.MySelectBean>>
        implements PTContract.IGetPTStatisticNoticeTaskListPresenter {
    /**
     * May be null; every callback checks it, so a null view only drops the results.
     */
    private PTContract.IPTStatisticNoticeTaskListView<List<NoticeDetailEntity.MySelectBean>> noticeTaskListView;

    public PTTaskStatisticListPresenter(PTContract.IPTStatisticNoticeTaskListView<List<NoticeDetailEntity.MySelectBean>> noticeTaskListView) {
        this.noticeTaskListView = noticeTaskListView;
    }

    @Override
    public void getStatisticNoticeTaskList(String classId, String ann_id, int type, int order) {
        if (noticeTaskListView != null) {
            noticeTaskListView.onStartGetPTStatisticNoticeTaskList();
        }
        apiObserver = new ApiObserver<List<NoticeDetailEntity.MySelectBean>>() {
            @Override
            protected void onSuccess(List<NoticeDetailEntity.MySelectBean> data) {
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
        // type, class_id and order are all sent, with the ints as decimal strings, so type 1 and
        // order 2 become "1" and "2".
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("class_id", classId);
        params.put("order", order + "");
        // The TypeToken keeps the generic List<NoticeDetailEntity.MySelectBean> type, which a
        // class literal would lose, for parsing the reply.
        Biz.get(String.format("/v2/feeds/%s/replies", ann_id), params, apiObserver, new TypeToken<List<NoticeDetailEntity.MySelectBean>>() {
        }.getType());
    }
}
