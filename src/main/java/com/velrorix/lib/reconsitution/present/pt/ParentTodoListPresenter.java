/*
 * Loads the pending list for a given child into ParentTodosBean and relays start, success and
 * failure to a view that is never null-checked. The isRefresh flag goes unchanged to both the
 * start and the success callbacks, while failures report only the code and message.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ParentTodosBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ParentTodoListPresenter extends BasePresenter<ParentTodosBean> {
    private PTContract.IParentTodoList<ParentTodosBean> iParentTodoListView;

    public ParentTodoListPresenter(PTContract.IParentTodoList<ParentTodosBean> iParentTodoListView) {
        this.iParentTodoListView = iParentTodoListView;
    }

    public void getTodoList(final boolean isRefresh, String childId) {
        iParentTodoListView.startGetTodoList(isRefresh);
        apiObserver = new ApiObserver<ParentTodosBean>() {
            @Override
            protected void onSuccess(ParentTodosBean data) {
                iParentTodoListView.getTodoListSuccess(isRefresh, data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                iParentTodoListView.getTodoListFailed(errorCode, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        // Unlike the other pending-list request, child_id is always put here, even when childId is
        // empty or null.
        params.put("child_id", childId);
        Biz.get("/v2/untreated", params, apiObserver, ParentTodosBean.class);
    }
}
