/*
 * Retrieves the groups of a class and hands them to a groups view as a list of ClassGroupEntity.
 * getClassGroups tells the view that a load has started and sets the observer that forwards
 * success or failure. It then issues a GET with the class id in the path.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ClassGroupEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassGroupsPresenter extends BasePresenter<List<ClassGroupEntity>> {

    private AssessmentContract.IGetGroupsView<List<ClassGroupEntity>> groupsView;

    public ClassGroupsPresenter(AssessmentContract.IGetGroupsView<List<ClassGroupEntity>> groupsView) {
        this.groupsView = groupsView;
    }

    public void getClassGroups(String classId) {
        // The GET is issued whether or not a view exists; a null view only silences the callbacks.
        if (groupsView != null) {
            groupsView.onStartGetGroups();
        }
        apiObserver = new ApiObserver<List<ClassGroupEntity>>() {
            @Override
            protected void onSuccess(List<ClassGroupEntity> result) {
                if (groupsView != null) {
                    groupsView.onGetGroupsSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupsView != null) {
                    groupsView.onGetGroupsFailed(errorCode, errorMsg);
                }
            }
        };

        // The map stays empty because the class id travels in the path, but it is still passed
        // because Biz.get takes a params argument.
        Map<String, String> params = new HashMap<>();
        String url = String.format(Locale.getDefault(), "/v2/bb/classes/%s/groups", classId);
        // The TypeToken keeps the generic List<ClassGroupEntity> type so that the response is
        // parsed as a list rather than a raw object.
        Biz.get(url, params, apiObserver, new TypeToken<List<ClassGroupEntity>>() {
        }.getType());
    }
}
