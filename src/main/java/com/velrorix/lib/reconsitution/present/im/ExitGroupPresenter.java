/*
 * Sends a DELETE for members of a group chat and relays start, success and failure to the group
 * exit view. exitGroup notifies the view first and installs a String ApiObserver in the inherited
 * apiObserver field. On success it passes the server's reply string to the view.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class ExitGroupPresenter extends BasePresenter<String> {
    private GroupSettingContract.GroupExitView<String> exitGroupView;

    public ExitGroupPresenter(GroupSettingContract.GroupExitView<String> exitGroupView){
        this.exitGroupView = exitGroupView;
    }


    public void exitGroup(@NonNull String groupId,@NonNull String im_user_ids){
        if (exitGroupView != null){
            exitGroupView.onStartExit();
        }
        apiObserver = new ApiObserver<String>() {

            @Override
            protected void onSuccess(String data) {
                if (exitGroupView != null){
                    exitGroupView.onExitSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (exitGroupView != null){
                    exitGroupView.onExitFailed(errorCode,errorMsg);
                }
            }
        };
        // im_user_ids goes into the path verbatim, so any separator the caller uses between
        // several ids reaches the server unchanged. For example, groupId "12" and "u7" give
        // /v2/talks/12/members/u7.
        Biz.delete(String.format("/v2/talks/%s/members/%s",groupId,im_user_ids),apiObserver,String.class);
    }
}
