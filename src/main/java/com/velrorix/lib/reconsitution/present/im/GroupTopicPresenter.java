/*
 * Fetches the themes of a group chat and reports start, success and failure to the group topic
 * view. getGroupTopic notifies the view first. It then installs an ApiObserver in the inherited
 * apiObserver field and issues a GET on /v2/talks/{groupId}/themes.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.entity.CreateGroupModel;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class GroupTopicPresenter extends BasePresenter<CreateGroupModel> {
    private GroupSettingContract.IGetGroupTopicView<CreateGroupModel> groupTopicView;

    public GroupTopicPresenter(GroupSettingContract.IGetGroupTopicView<CreateGroupModel> groupTopicView){
        this.groupTopicView = groupTopicView;
    }


    public void getGroupTopic(@NonNull String groupId){
        if (groupTopicView != null){
            groupTopicView.onStartGetGroupTopic();
        }
        // Replacing apiObserver on each call means the presenter references only the latest
        // request's observer.
        apiObserver = new ApiObserver<CreateGroupModel>() {
            @Override
            protected void onSuccess(CreateGroupModel data) {
                if (groupTopicView != null){
                    groupTopicView.onGetGroupTopicSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupTopicView != null){
                    groupTopicView.onGetGroupTopicFailed(errorCode,errorMsg);
                }

            }
        };
        // The reply is read as a CreateGroupModel, so the view receives that type.
        Biz.get(String.format("/v2/talks/%s/themes",groupId),apiObserver,CreateGroupModel.class);

    }
}
