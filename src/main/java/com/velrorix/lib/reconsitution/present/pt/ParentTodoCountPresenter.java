/*
 * Fetches the count of pending items, optionally for one child, and drives a view through start,
 * success and failure callbacks. The view is called without null checks, so the constructor needs
 * a non-null view.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ParentTodoCountBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ParentTodoCountPresenter extends BasePresenter<ParentTodoCountBean> {

    private PTContract.IParentTodoCount<ParentTodoCountBean> iParentTodoCountView;

    public ParentTodoCountPresenter(PTContract.IParentTodoCount<ParentTodoCountBean> iParentTodoCountView) {
        this.iParentTodoCountView = iParentTodoCountView;
    }

    /**
     * Passes an empty child id, which makes the request carry no child_id parameter.
     */
    public void getTodoCount() {
        getTodoCount("");
    }

    public void getTodoCount(String childId) {
        iParentTodoCountView.onGetTodoCountStart();
        apiObserver = new ApiObserver<ParentTodoCountBean>() {
            @Override
            protected void onSuccess(ParentTodoCountBean data) {
                // The requested child id is passed back with the result, so the view can pair the
                // count with the child it asked about.
                iParentTodoCountView.onGetTodoCountSuccess(data, childId);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                iParentTodoCountView.onGetTodoCountFailed(errorCode, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for null as well as "", so either case sends the request with
        // an empty parameter map.
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        Biz.get("/v2/untreated/count", params, apiObserver, ParentTodoCountBean.class);
    }
}
