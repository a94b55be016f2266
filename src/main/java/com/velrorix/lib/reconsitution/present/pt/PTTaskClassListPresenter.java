/*
 * Loads one page of teacher-side replies for a task and hands the list to a view, together with
 * whether it was the first page. getTaskList notifies the view and installs an observer that
 * captures page. It then builds the paging query and calls Biz.get on
 * v2/tasks/{annId}/teachers/replies, parsing the reply as a list of MySelectBean.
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
 * 通知获取班级列表
 */

public class PTTaskClassListPresenter extends BasePresenter<List<NoticeDetailEntity.MySelectBean>>
        implements PTContract.IPTTaskListPresenter {
    /**
     * May be null; the start call and both callbacks check it first.
     */
    private PTContract.IPTTaskListView<List<NoticeDetailEntity.MySelectBean>> taskListView;

    public PTTaskClassListPresenter(PTContract.IPTTaskListView<List<NoticeDetailEntity.MySelectBean>> taskListView) {
        this.taskListView = taskListView;
    }

    @Override
    public void getTaskList(String annId, int school_ahead, int page, int pageSize) {
        if (taskListView != null) {
            taskListView.onStartPTTaskList();
        }

        apiObserver = new ApiObserver<List<NoticeDetailEntity.MySelectBean>>() {
            @Override
            protected void onSuccess(List<NoticeDetailEntity.MySelectBean> data) {
                if (taskListView != null) {
                    // page == 1 marks the first page, so page 1 passes true and page 2 passes
                    // false; the same flag goes with failures, so the view can tell which page a
                    // result belongs to.
                    taskListView.onPTGetTaskListSuccess(data, page == 1);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (taskListView != null) {
                    taskListView.onPTGetTaskListFailed(errorCode, errorMsg, page == 1);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // page, page_size and school_ahead are all sent as decimal strings; page 2 with pageSize
        // 20 gives "2" and "20".
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        params.put("school_ahead", school_ahead + "");
        Biz.get(String.format("v2/tasks/%s/teachers/replies", annId), params, apiObserver, new TypeToken<List<NoticeDetailEntity.MySelectBean>>() {
        }.getType());
    }
}
