/*
 * Removes one member from a class by calling Biz.delete on a path built from the class id and user
 * id. removeMemberFromClass notifies the view, puts a new String observer in the inherited
 * apiObserver field, then sends the request. The observer reports success or the error code and
 * message back to the same view.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 从主讲班解除班级成员关联
 */

public class PTRemoveMemberFromClassPresenter extends BasePresenter<String> implements PTContract.IPTRemoveMemberFromClassPresenter {
    /**
     * May be null; the start call and both callbacks check it before use.
     */
    private PTContract.IPTRemoveMemberFromClassView<String> removeMemberFromClassView;

    public PTRemoveMemberFromClassPresenter(PTContract.IPTRemoveMemberFromClassView<String> removeMemberFromClassView) {
        this.removeMemberFromClassView = removeMemberFromClassView;
    }


    @Override
    public void removeMemberFromClass(String classId, String userId) {
        if (removeMemberFromClassView != null) {
            removeMemberFromClassView.onStartPTRemoveMemberFromClass();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (removeMemberFromClassView != null) {
                    removeMemberFromClassView.onPTRemoveMemberFromClassSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (removeMemberFromClassView != null) {
                    removeMemberFromClassView.onPTRemoveMemberFromClassFailed(errorCode, errorMsg);
                }

            }
        };
        // The map stays empty because both ids travel in the path; classId "7" and userId "9" give
        // v2/bb/classes/7/members/9.
        Map<String, String> params = new HashMap<>();
        Biz.delete(String.format("v2/bb/classes/%s/members/%s", classId, userId), params, apiObserver, String.class);
    }
}
