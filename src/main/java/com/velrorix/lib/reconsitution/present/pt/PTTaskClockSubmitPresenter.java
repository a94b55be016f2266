/*
 * Submits a check-in entry for a release by POST to v2/releases/{anid}/submission and returns the
 * created MySelectBean to a view. goSubmit notifies the view and puts an observer bound to that
 * view in the inherited apiObserver field. It then builds the body and posts it, asking for the
 * reply to be parsed as a single MySelectBean.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到任务的提交功能
 */

public class PTTaskClockSubmitPresenter extends BasePresenter<NoticeDetailEntity.MySelectBean>
        implements PTContract.IPTTaskClockSubmitPresenter {
    /**
     * May be null; all view calls are guarded, so a null view still lets the submission be sent.
     */
    private PTContract.IPTTaskClockSubmitView<NoticeDetailEntity.MySelectBean> taskClockSubmitView;

    public PTTaskClockSubmitPresenter(PTContract.IPTTaskClockSubmitView<NoticeDetailEntity.MySelectBean> taskClockSubmitView) {
        this.taskClockSubmitView = taskClockSubmitView;
    }


    @Override
    public void goSubmit(String anid, int type, String chid, String content, String files, int num) {
        if (taskClockSubmitView != null) {
            taskClockSubmitView.onStartPTSubmit();
        }
        apiObserver = new ApiObserver<NoticeDetailEntity.MySelectBean>() {
            @Override
            protected void onSuccess(NoticeDetailEntity.MySelectBean data) {
                if (taskClockSubmitView != null) {
                    taskClockSubmitView.onPTSubmitSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (taskClockSubmitView != null) {
                    taskClockSubmitView.onPTSubmitFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // child_id is omitted when chid is null or empty, so a submission without a child id
        // carries no child_id key.
        if (!TextUtils.isEmpty(chid)) {
            params.put("child_id", chid);
        }
        // content is added without an emptiness check, unlike child_id and files; num is always
        // sent, so 5 becomes "5".
        params.put("content", content);
        params.put("num", num + "");
        // files is sent only when it is non-empty, so a text-only submission has no files key.
        if (!TextUtils.isEmpty(files)) {
            params.put("files", files);
        }

        Biz.post(String.format("v2/releases/%s/submission", anid), params, apiObserver, NoticeDetailEntity.MySelectBean.class);
    }
}
