/*
 * Fetches the member list of a group chat as an AllGroupMemberModel and reports start, success and
 * failure to the group members view. groupMembers notifies the view first. It then installs a
 * typed ApiObserver in the inherited apiObserver field and issues a GET with a single not_self
 * parameter.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.entity.AllGroupMemberModel;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class GroupMembersPresenter extends BasePresenter<AllGroupMemberModel> {
    private GroupSettingContract.GroupMembersView<AllGroupMemberModel> groupMembersView;

    public GroupMembersPresenter(GroupSettingContract.GroupMembersView<AllGroupMemberModel> groupMembersView){
        this.groupMembersView = groupMembersView;
    }


    public void groupMembers(@NonNull String groupId,int not_self){
        if (groupMembersView != null){
            groupMembersView.onStartGetMembers();
        }
        apiObserver = new ApiObserver<AllGroupMemberModel>() {
            @Override
            protected void onSuccess(AllGroupMemberModel data) {
                if (groupMembersView != null){
                    groupMembersView.onGetMembersSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupMembersView != null){
                    groupMembersView.onGetMembersFailed(errorCode,errorMsg);
                }
            }
        };
        // The map is sized for one entry because not_self is the only parameter.
        Map<String,String> params = new HashMap<>(1);
        // not_self is sent as decimal text, so 1 becomes "1" and 0 becomes "0". Unlike in
        // ContactBookPresenter, it is sent on every call.
        params.put("not_self", ""+not_self);
        Biz.get(String.format("/v2/talks/%s/members",groupId),params, apiObserver,AllGroupMemberModel.class);
    }
}
