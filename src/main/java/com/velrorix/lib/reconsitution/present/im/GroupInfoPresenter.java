/*
 * Fetches the details of one group chat as a GroupDetailEntity and reports start, success and
 * failure to the group setting detail view. getGroupInfo notifies the view first. It then installs
 * a typed ApiObserver in the inherited apiObserver field and issues a GET on the group's path.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;

import com.velrorix.lib.entity.GroupDetailEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class GroupInfoPresenter extends BasePresenter<GroupDetailEntity> {
    private GroupSettingContract.GroupSettingDetailView<GroupDetailEntity> groupSettingDetailView;

    public GroupInfoPresenter(GroupSettingContract.GroupSettingDetailView<GroupDetailEntity> groupSettingDetailView){
        this.groupSettingDetailView = groupSettingDetailView;
    }

    public void getGroupInfo(@NonNull String id){
        if (groupSettingDetailView != null){
            groupSettingDetailView.onStartGetDetail();
        }
        // Each call overwrites apiObserver, so only the most recent request's observer stays
        // referenced by this presenter.
        apiObserver = new ApiObserver<GroupDetailEntity>() {
            @Override
            protected void onSuccess(GroupDetailEntity data) {
                if (groupSettingDetailView != null){
                    groupSettingDetailView.onGetDetailSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupSettingDetailView != null){
                    groupSettingDetailView.onGetDetailFailed(errorCode,errorMsg);
                }
            }
        };
        // The id is formatted into the path as given, so id "12" requests /v2/talks/12.
        Biz.get(String.format("/v2/talks/%s",id),apiObserver,GroupDetailEntity.class);
    }

}
