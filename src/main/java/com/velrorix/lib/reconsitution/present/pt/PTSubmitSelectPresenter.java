/*
 * Posts a selection for a notification entry to v1/api/notify/commitnotify and reports start,
 * success and failure to a commit view. commitSelect notifies the view, puts a new String observer
 * in the inherited apiObserver field, builds the body and then posts it.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交计划任务的完成情况
 */

public class PTSubmitSelectPresenter extends BasePresenter<String> implements PTContract.IPTCommitSelectPresenter {
    /**
     * May be null; the start call and both callbacks are skipped when it is.
     */
    private PTContract.IPTCommitSelectView<String> commitSelectView;

    public PTSubmitSelectPresenter(PTContract.IPTCommitSelectView<String> commitSelectView) {
        this.commitSelectView = commitSelectView;
    }

    @Override
    public void commitSelect(String selectId, String ann_id, String childId) {
        if (commitSelectView != null) {
            commitSelectView.onStartPTCommitSelect();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (commitSelectView != null) {
                    commitSelectView.onPTCommitSelectSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (commitSelectView != null) {
                    commitSelectView.onPTCommitSelectFailed(errorCode, errorMsg);
                }
            }
        };
        // With the default load factor of 0.75, an initial capacity of 4 holds the at most three
        // entries added below without resizing.
        Map<String, String> params = new HashMap<>(4);
        params.put("select_id", selectId);
        params.put("ann_id", ann_id);
        // TextUtils.isEmpty is true for null or zero length, and in that case child_id is left
        // out, so only select_id and ann_id are sent.
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        Biz.post("v1/api/notify/commitnotify", params, apiObserver, String.class);
    }
}
