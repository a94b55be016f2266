/*
 * Removes a child from the parent's account with a DELETE request and reports through an
 * IUnBindChildView. It is the only presenter here that implements a presenter interface,
 * IUnBindChildPresenter, so callers can hold it by that type.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class UnBindChildPresenter extends BasePresenter<String> implements UserContract.IUnBindChildPresenter {

    public UnBindChildPresenter(UserContract.IUnBindChildView<String> iUnBindChildView) {
        unBindChildView = iUnBindChildView;
    }

    private UserContract.IUnBindChildView<String> unBindChildView;

    /**
     * 取消绑定孩子
     */
    @Override
    public void unBindChild(String childId) {
        if (unBindChildView != null) {
            unBindChildView.onUnBindChildStart();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (unBindChildView != null) {
                    // childId is captured from the enclosing call, so the view learns which child
                    // the reply belongs to without tracking it. The capture requires childId to
                    // stay effectively final.
                    unBindChildView.onUnBindChildSuccess(data, childId);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (unBindChildView != null) {
                    unBindChildView.onUnBindChildFailed(errorCode, errorMsg);
                }
            }
        };
        // For childId "5" the path is "v2/bb/account/children/5". No body parameters are sent.
        Biz.delete(String.format("v2/bb/account/children/%s", childId), apiObserver, String.class);
    }
}
