/*
 * Sets a user's remark name and reports the result to the remark name view. editGroupNickname
 * notifies the view first. It then installs a String ApiObserver in the inherited apiObserver
 * field. Finally it PUTs mark_name and user_role to the user's mark path.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class EditRemarkNamePresenter extends BasePresenter<String> {
    private GroupSettingContract.IEditRemarkNameView<String> editRemarkNameView;

    public EditRemarkNamePresenter(GroupSettingContract.IEditRemarkNameView<String> editRemarkNameView){
        this.editRemarkNameView = editRemarkNameView;
    }

    public void editGroupNickname(@NonNull String user_id, @NonNull String mark_name,int user_role){
        if (editRemarkNameView != null){
            editRemarkNameView.onStartEditRemarkName();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String str) {
                if (editRemarkNameView != null){
                    // On success the view receives the mark_name that was sent, not the server's
                    // reply string.
                    editRemarkNameView.onEditRemarkNameSuccess(mark_name);
                }

            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (editRemarkNameView != null){
                    editRemarkNameView.onEditRemarkNameFailed(errorCode,errorMsg);
                }

            }
        };
        Map<String,String> params = new HashMap<>();
        params.put("mark_name",mark_name);
        // user_role becomes decimal text through concatenation, so 2 is sent as "2".
        params.put("user_role",""+ user_role);
        // A user_id of "42" gives the path /v2/users/42/mark.
        Biz.put(String.format("/v2/users/%s/mark",user_id), params,apiObserver,String.class);

    }
}
