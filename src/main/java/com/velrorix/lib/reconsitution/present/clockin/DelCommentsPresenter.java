/*
 * Deletes a comment by id and relays the outcome to an optional view. It signals the start,
 * installs a new observer in the inherited apiObserver field, then issues a DELETE whose success
 * or error callback forwards to the view.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class DelCommentsPresenter extends BasePresenter<String> {
    private ClockInContract.IDelCommentsView<String> iDelCommentsView;

    public DelCommentsPresenter(ClockInContract.IDelCommentsView<String> iDelCommentsView) {
        this.iDelCommentsView = iDelCommentsView;
    }

    public void delComments(String comment_id) {
        if (iDelCommentsView != null) {
            iDelCommentsView.onStartDelComments();
        }

        apiObserver = new ApiObserver<String>() {

            @Override
            protected void onSuccess(String data) {
                if (iDelCommentsView != null) {
                    iDelCommentsView.onDelCommentsSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String error) {
                if (iDelCommentsView != null) {
                    iDelCommentsView.onDelCommentsFailed(code, error);
                }
            }
        };
        // String.format inserts the id into the path as given, so "42" becomes v2/comments/42 and
        // a null id becomes the text "null".
        Biz.delete(String.format("v2/comments/%s", comment_id), apiObserver, String.class);
    }
}
