/*
 * Fetches one page of comments for a target and passes the parsed list to an optional view. The
 * two shorter methods fix the page size at 20 and call the four-argument getComments. That method
 * signals the start, replaces the inherited apiObserver, builds query parameters and issues a GET
 * whose body is parsed as a list of CommentEntity.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCommentsPresenter extends BasePresenter<List<CommentEntity>> {
    private ClockInContract.IGetCommentsView<List<CommentEntity>> iGetCommentsView;

    public GetCommentsPresenter(ClockInContract.IGetCommentsView<List<CommentEntity>> stringIGetCommentsView) {
        iGetCommentsView = stringIGetCommentsView;
    }

    public void getClockComments(String classId, String start) {
        // Clock comments use target type "1" with the class id as the target.
        getComments(classId, "1", start, 20);
    }

    public void getComments(String target_id, int target_type, String start) {
        // The int type becomes its decimal text, so 3 is sent as "3".
        getComments(target_id, target_type + "", start, 20);
    }

    public void getComments(String target_id, String target_type, String start, int size) {
        if (iGetCommentsView != null) {
            iGetCommentsView.onStartGetComments();
        }

        apiObserver = new ApiObserver<List<CommentEntity>>() {
            @Override
            protected void onSuccess(List<CommentEntity> list) {
                if (iGetCommentsView != null) {
                    iGetCommentsView.onGetCommentsSuccess(list);
                }
            }

            @Override
            protected void onError(int code, String error) {
                if (iGetCommentsView != null) {
                    iGetCommentsView.onGetCommentsFailed(code, error);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("target_id", target_id);
        params.put("target_type", target_type);
        // A null or empty start defaults to "0".
        params.put("start", TextUtils.isEmpty(start) ? "0" : start);
        params.put("size", size + "");
        // The anonymous TypeToken subclass keeps the generic List<CommentEntity> type, which a
        // plain class literal cannot express.
        Biz.get("v2/comments",params,apiObserver,  new TypeToken<List<CommentEntity>>() {}.getType());
    }
}
