/*
 * Fetches details for several group chats in one GET and delivers them to the group infos view as
 * a List<GroupDetailEntity>. getGroupInfos notifies the view first. It then installs a list-typed
 * ApiObserver in the inherited apiObserver field. Finally it sends the ids together with a list
 * flag to /v2/talks.
 */
package com.velrorix.lib.reconsitution.present.im;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.GroupDetailEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取群列表信息
 */

public class GroupInfosPresenter extends BasePresenter<List<GroupDetailEntity>> {
    private GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>> groupInfosView;

    public GroupInfosPresenter(GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>> groupInfosView){
        this.groupInfosView = groupInfosView;
    }
    public void getGroupInfos(String  im_group_ids){
        if (groupInfosView != null) {
            groupInfosView.onStartGetGroupsInfo();
        }
        apiObserver = new ApiObserver<List<GroupDetailEntity>>() {

            @Override
            protected void onSuccess(List<GroupDetailEntity> groupModelBeans) {
                if (groupInfosView != null) {
                    groupInfosView.onGetGroupsInfoSuccess(groupModelBeans);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupInfosView != null) {
                    groupInfosView.onGetGroupsInfoFailed(errorCode,errorMsg);
                }
            }
        };
        Map<String,String> params = new HashMap<>();
        // im_group_ids goes into talk_ids exactly as given, so the caller decides how several ids
        // are joined.
        params.put("talk_ids",im_group_ids);
        params.put("list","1");
        // A Gson TypeToken is needed because List<GroupDetailEntity>.class cannot be written. The
        // anonymous subclass keeps the element type so the reply can be read as that list.
        Biz.get("/v2/talks", params, apiObserver,new TypeToken<List<GroupDetailEntity>>(){}.getType());
    }
}
