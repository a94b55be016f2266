/*
 * Posts a new comment on a target and reports the created CommentEntity to the view. The start
 * callback fires first. The request carries the target id, type and content, a parent id that
 * falls back to "0", and the child id under two keys when one is given. On success a tracking
 * event is recorded before the view is notified; failures only reach the view.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import android.text.TextUtils;

import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;

import java.util.HashMap;
import java.util.Map;

public class AddCommentsPresenter extends BasePresenter<CommentEntity> {
    private ClockInContract.IAddCommentsView<CommentEntity> iAddCommentsView;

    public AddCommentsPresenter(ClockInContract.IAddCommentsView<CommentEntity> iAddCommentsView) {
        this.iAddCommentsView = iAddCommentsView;
    }

    /**
     * Delegates with an empty child id, so neither child_id nor related_user_id is sent.
     */
    public void addComments(String target_id, String target_type, String content, String parent_id) {
        addComments(target_id, target_type, content, parent_id, "");
    }

    public void addComments(String target_id, String target_type, String content, String parent_id, String child_id) {
        if (iAddCommentsView != null) {
            iAddCommentsView.onStartAddComments();
        }
        apiObserver = new ApiObserver<CommentEntity>() {
            @Override
            protected void onSuccess(CommentEntity data) {
                // Recorded only on success, and before the view callback runs.
                BehaviourUtils.track("clock_pinglunzongshu");
                if (iAddCommentsView != null) {
                    iAddCommentsView.onAddCommentsSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iAddCommentsView != null) {
                    iAddCommentsView.onAddCommentsFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        //当前用户为家长时，判断当前用户对应的子女id，
        if (!TextUtils.isEmpty(child_id)) {
            params.put("child_id", child_id);
            // The same id is sent under both keys.
            params.put("related_user_id", child_id);
        }
        params.put("target_id", target_id);
        params.put("target_type", target_type);
        params.put("content", content);
        // A null or empty parent_id is sent as "0", so "" becomes "0" while "17" is kept as is.
        if (!TextUtils.isEmpty(parent_id)) {
            params.put("parent_id", parent_id);
        } else {
            params.put("parent_id", "0");
        }
        Biz.post("v2/comments", params, apiObserver, CommentEntity.class);
    }
}
