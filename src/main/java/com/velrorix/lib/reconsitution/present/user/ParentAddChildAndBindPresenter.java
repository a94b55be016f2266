/*
 * Creates a new child for the parent's account and links it in a single post. Start, success and
 * failure are reported to an IParentAddAndBindView. The view is set once in the constructor, and
 * every callback guards against it being null.
 */
package com.velrorix.lib.reconsitution.present.user;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class ParentAddChildAndBindPresenter extends BasePresenter<String> {
    private UserContract.IParentAddAndBindView<String> addAndBindView;

    public ParentAddChildAndBindPresenter(UserContract.IParentAddAndBindView<String> joinClassView) {
        this.addAndBindView = joinClassView;
    }


    /**
     * 添加孩子并绑定
     */
    public void parentAddChildAndBind(String relation_code, String child_name, String gender, String avatar) {
        if (this.addAndBindView != null) {
            this.addAndBindView.onStartAddAndBind();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (addAndBindView != null) {
                    addAndBindView.onAddAndBindSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (addAndBindView != null) {
                    addAndBindView.onAddAndBindFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("relation", relation_code);
        params.put("child_name", child_name);
        params.put("child_gender", gender);
        // The avatar is optional. TextUtils.isEmpty is true for both null and "", so either value
        // leaves the key out entirely. relation, child_name and child_gender are always put into
        // the map, even when they are null.
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        Biz.post("v2/global/account/children", params, apiObserver, String.class);
    }
}
