/*
 * Submits a change to a comment on a student's answer through Biz.put. goChangeComments signals
 * start, then sends the student id, comment text, good flag and, for type 2 only, a delete flag.
 * On success it records tracking events before handing the result, answerId and type back to an
 * optional view.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改批改信息
 */

public class PTCommentChangePresenter extends BasePresenter<String> implements PTContract.IGetPTCommentChangePresenter {

    private PTContract.IPTCommentChangeView<String> changeView;

    public PTCommentChangePresenter(PTContract.IPTCommentChangeView<String> changeView) {
        this.changeView = changeView;
    }

    /**
     * @param type      类型，1：批改，2：删除
     * @param ann_id    安排Id
     * @param marktxt   批改
     * @param uid       学生id
     * @param good      是否是高分作业，1：高分作业，0：普通作业
     * @param answerId  答复Id（抬头中的答复Id，不是任务Id）
     */
    @Override
    public void goChangeComments(int type, String ann_id, String marktxt, String uid, int good, String answerId) {
        if (changeView != null) {
            changeView.onStartPTCommentChange();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                // Tracking happens only after success: type 2 records the delete event and good 1
                // records the high-score event, so one call can record both events or neither.
                if (type == 2) {
                    BehaviourUtils.track("task_mark_homeworkdelete");
                }
                if (good == 1) {
                    BehaviourUtils.track("task_mark_goodhomework");
                }
                // answerId and type are not part of the request; they are handed back unchanged
                // with the result.
                if (changeView != null) {
                    changeView.onGetPTTCommentChangeSuccess(data, answerId, type);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (changeView != null) {
                    changeView.onGetPTTCommentChangeFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("child_id", uid);
        params.put("comment", marktxt);
        // Type 1 sends no delete key at all; only type 2 adds delete=1.
        if (type == 2) {
            params.put("delete", "1");
        }
        // good is always sent as text, e.g. 0 becomes "0".
        params.put("good", good + "");
        Biz.put(String.format("/v2/feeds/%s/comment", ann_id), params, apiObserver, String.class);
    }
}
