/*
 * Fetches one member's details within a group chat as a ChatDetailEntity and passes start, success
 * and failure to the member info view. groupMemberInfo notifies the view first. It then installs a
 * typed ApiObserver in the inherited apiObserver field and issues a GET on the member's path.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ChatDetailEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class GroupMemberInfoPresenter extends BasePresenter<ChatDetailEntity> {
    private GroupSettingContract.GroupMemberInfoView<ChatDetailEntity> groupMemberInfoView;

    public GroupMemberInfoPresenter(GroupSettingContract.GroupMemberInfoView<ChatDetailEntity> groupMemberInfoView){
        this.groupMemberInfoView = groupMemberInfoView;
    }



    public void groupMemberInfo(@NonNull String groupId,@NonNull String im_user_id){
        if (groupMemberInfoView != null){
            groupMemberInfoView.onStartGetInfo();
        }
        apiObserver = new ApiObserver<ChatDetailEntity>() {
            @Override
            protected void onSuccess(ChatDetailEntity data) {
                groupMemberInfoView.onGetInfoSuccess(data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                groupMemberInfoView.onGetInfoFailed(errorCode,errorMsg);
            }
        };
        // groupId "12" and im_user_id "u7" give /v2/talks/12/members/u7, the same path that
        // EditGroupNicknamePresenter sends its PUT to.
        Biz.get(String.format("/v2/talks/%s/members/%s",groupId,im_user_id), apiObserver,ChatDetailEntity.class);
    }

}
