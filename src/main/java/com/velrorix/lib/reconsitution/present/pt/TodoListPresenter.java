package com.velrorix.lib.reconsitution.present.pt;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.TodosBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TodoListPresenter extends BasePresenter<TodosBean> {
    private PTContract.ITodoList<TodosBean> iTodoListView;

    public TodoListPresenter(PTContract.ITodoList<TodosBean> iTodoListView) {
        this.iTodoListView = iTodoListView;
    }

    public void getTodoList(final boolean isRefresh) {
        getTodoList(isRefresh, "");
    }

    public void getTodoList(final boolean isRefresh, @NonNull String childId) {
        iTodoListView.startGetTodoList(isRefresh);
        apiObserver = new ApiObserver<TodosBean>() {
            @Override
            protected void onSuccess(TodosBean data) {
                // isRefresh is captured when the request is made and handed back unchanged with
                // the data.
                iTodoListView.getTodoListSuccess(isRefresh, data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                iTodoListView.getTodoListFailed(errorCode, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        // Only a non-empty childId adds child_id, so getTodoList(true) sends an empty map to
        // "/v2/untreated".
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        Biz.get("/v2/untreated", params, apiObserver, TodosBean.class);
    }
}
