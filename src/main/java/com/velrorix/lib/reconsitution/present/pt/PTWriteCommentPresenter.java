/*
 * Posts a comment on a feed item for one child and reports progress to a view. The view hears that
 * the request started, then an ApiObserver forwards either the reply or the error back to it, and
 * Biz.put receives the path, parameters and observer. Every view call is guarded, so a null view
 * only skips notifications.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;

import java.util.HashMap;
import java.util.Map;

//写点评
public class PTWriteCommentPresenter extends BasePresenter<String> implements PTContract.IGetPTTWriteCommentsPresenter {

    private PTContract.IPTWriteCommentsView<String> writeCommentsView;

    public PTWriteCommentPresenter(PTContract.IPTWriteCommentsView<String> writeCommentsView) {
        this.writeCommentsView = writeCommentsView;
    }

    /**
     * type and answerId are not sent with the request; they are only handed back to the view with
     * a successful reply.
     */
    @Override
    public void goWriteComments(int type, String ann_id, String marktxt, String uid, int good, String answerId) {

        if (null != writeCommentsView) {
            writeCommentsView.onStartPTWriteComments();
        }


        apiObserver = new ApiObserver<String>() {

            @Override
            protected void onSuccess(String data) {

                // A good value of 1 records two tracking events, and any other value records only
                // the general one.
                if (good == 1) {
                    BehaviourUtils.track("task_mark_goodhomework");
                }
                BehaviourUtils.track("task_mark_homework");

                if (writeCommentsView != null) {
                    writeCommentsView.onGetPTTWriteCommentsSuccess(data, answerId, type);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {

                if (writeCommentsView != null) {
                    writeCommentsView.onGetPTTWriteCommentsFailed(errorCode, errorMsg);
                }

            }
        };


        Map<String, String> params = new HashMap<>();
        params.put("comment", marktxt);//点评内容
        params.put("child_id", uid); //点评对象
        params.put("good", "" + good); //1是优秀作业，0是普通作业
        // The feed id goes into the path, so ann_id "42" gives "/v2/feeds/42/comment", and good is
        // sent as text, so 1 becomes "1".
        Biz.put(String.format("/v2/feeds/%s/comment", ann_id), params, apiObserver, String.class);


    }


}
