/*
 * Changes a member's nickname within a group chat and reports the outcome to the edit nickname
 * view. editGroupNickname notifies the view first. It then installs an ApiObserver typed to
 * GroupMemberEntity in the inherited apiObserver field. Finally it sends a PUT with
 * talk_group_nick as its only parameter.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.entity.GroupMemberEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class EditGroupNicknamePresenter extends BasePresenter<GroupMemberEntity> {
    private GroupSettingContract.IEditGroupNicknameView<GroupMemberEntity> editGroupNicknameView;

    public EditGroupNicknamePresenter(GroupSettingContract.IEditGroupNicknameView<GroupMemberEntity> editGroupNicknameView){
        this.editGroupNicknameView = editGroupNicknameView;
    }

    public void editGroupNickname(@NonNull String groupId, @NonNull String im_user_id,@NonNull String talk_group_nick){
        if (editGroupNicknameView != null){
            editGroupNicknameView.onStartEditGroupNickname();
        }
        apiObserver = new ApiObserver<GroupMemberEntity>() {
            @Override
            protected void onSuccess(GroupMemberEntity data) {
                if (editGroupNicknameView != null){
                    editGroupNicknameView.onEditGroupNicknameSuccess(data);
                }

            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (editGroupNicknameView != null){
                    editGroupNicknameView.onEditGroupNicknameFailed(errorCode,errorMsg);
                }

            }
        };
        Map<String,String> params = new HashMap<>();
        params.put("talk_group_nick",talk_group_nick);
        // The path is built with String.format: groupId "12" and im_user_id "u7" give
        // /v2/talks/12/members/u7. Both ids are inserted exactly as given, with no encoding, and a
        // null id would appear as the text null.
        Biz.put(String.format("/v2/talks/%s/members/%s",groupId,im_user_id), params,apiObserver,GroupMemberEntity.class);

    }
}
