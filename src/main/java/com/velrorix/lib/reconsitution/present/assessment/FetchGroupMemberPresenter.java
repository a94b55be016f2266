/*
 * Asks the server for the member list of one group and relays the outcome to the view given at
 * construction. Each getGroupMember call tells the view it is starting, installs a fresh observer
 * in the inherited apiObserver field and issues a GET whose JSON is read as a list of
 * ClassContactEntity. The observer later forwards the list, or the error code and message.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ClassContactEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.List;
import java.util.Locale;

/**
 * Describe: 获取班群成员presenter
 */
public class FetchGroupMemberPresenter extends BasePresenter<List<ClassContactEntity>> {
    private AssessmentContract.IFetchGroupMemberView<List<ClassContactEntity>> groupMemberView;

    public FetchGroupMemberPresenter(AssessmentContract.IFetchGroupMemberView<List<ClassContactEntity>> groupMemberView) {
        this.groupMemberView = groupMemberView;
    }

    public void getGroupMember(int groupId) {
        if (groupMemberView != null) {
            groupMemberView.onStarFetchGroupMember();
        }
        // Replaced on each call, so only the newest request's observer stays referenced in the
        // inherited field.
        apiObserver = new ApiObserver<List<ClassContactEntity>>() {
            @Override
            protected void onSuccess(List<ClassContactEntity> data) {
                if (groupMemberView != null) {
                    groupMemberView.onFetchGroupMemberSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupMemberView != null) {
                    groupMemberView.onFetchGroupMemberFailed(errorCode, errorMsg);
                }
            }
        };
        // groupId 42 builds /v2/bb/groups/42/member; the TypeToken keeps the element type that
        // List.class alone would lose.
        Biz.get(String.format(Locale.getDefault(), "/v2/bb/groups/%d/member", groupId), apiObserver, new TypeToken<List<ClassContactEntity>>() {
        }.getType());
    }
}
