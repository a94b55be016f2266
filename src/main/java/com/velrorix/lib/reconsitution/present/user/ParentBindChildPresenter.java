/*
 * Links an existing child to the parent's account with a relation code and reports progress
 * through an IParentBindChildView. parentBindChild first tells the view the bind has started, then
 * swaps in a new observer and posts relation and child_id.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class ParentBindChildPresenter extends BasePresenter<String> {

    public ParentBindChildPresenter(UserContract.IParentBindChildView<String> iParentBindChildView) {
        parentBindChildView = iParentBindChildView;
    }

    private UserContract.IParentBindChildView<String> parentBindChildView;

    /**
     * 家长绑定孩子
     */
    public void parentBindChild(String relation_code, String child_id) {
        if (parentBindChildView != null) {
            // The start callback runs synchronously before the request is built, so the view is
            // told before any reply can arrive.
            parentBindChildView.onStartBindChild();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (parentBindChildView != null) {
                    parentBindChildView.onBindChildSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (parentBindChildView != null) {
                    parentBindChildView.onBindChildFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("relation", relation_code);
        params.put("child_id", child_id);
        // Both keys are always sent. The child is identified by id in the body rather than in the
        // path, and there is no optional field as in the add-and-bind request.
        Biz.post("v2/global/account/children/bind", params, apiObserver, String.class);
    }
}
