/*
 * Asks the server to attach a child to a class and reports progress to an IBindClassView.
 * bindClass tells the view the bind has started, builds an ApiObserver whose success and error
 * callbacks forward to the view, then posts child_id and method to a URL built from the class id.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class BindClassPresent extends BasePresenter<String> {

    public BindClassPresent(UserContract.IBindClassView<String> iBindClassView) {
        bindClassView = iBindClassView;
    }

    /**
     * May be null. Every callback checks it first, so a presenter built without a view still sends
     * the request but reports nothing.
     */
    private UserContract.IBindClassView<String> bindClassView;

    /**
     * 绑定班级
     */
    public void bindClass(String class_id, String child_id, String type) {
        if (bindClassView != null) {
            bindClassView.onStartBindClass();
        }
        // Each call overwrites the inherited apiObserver, so the field holds only the observer of
        // the latest request.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (bindClassView != null) {
                    bindClassView.onBindClassSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (bindClassView != null) {
                    bindClassView.onBindClassFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("child_id", child_id);
        params.put("method", type);
        // For class_id "12" the path becomes "v2/global/classes/12/parents". The type argument is
        // sent under the key "method".
        Biz.post(String.format("v2/global/classes/%s/parents", class_id), params, apiObserver, String.class);
    }
}
