/*
 * Fetches a list of MoreAppEntity items and reports to a view. getMoreApps signals the start, then
 * gives Biz.get an observer that forwards either the list or the error code and message to the
 * view's callbacks.
 */
package com.velrorix.lib.reconsitution.present.other;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.MoreAppEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.List;

/**
 * More apps list presenter*/

public class MoreAppsPresenter extends BasePresenter<List<MoreAppEntity>> {

    /**
     * May be null; in that case every callback below is skipped, but the request is still sent.
     */
    private OtherContract.IMoreAppView<List<MoreAppEntity>> moreAppView;

    public MoreAppsPresenter(OtherContract.IMoreAppView<List<MoreAppEntity>> moreAppView) {
        this.moreAppView = moreAppView;
    }

    public void getMoreApps() {
        if (moreAppView != null){
            moreAppView.onStartGetMoreApp();
        }
        // Stored in the inherited apiObserver field, replacing the observer from any earlier call.
        apiObserver = new ApiObserver<List<MoreAppEntity>>() {
            @Override
            protected void onSuccess(List<MoreAppEntity> data) {
                if (moreAppView != null){
                    moreAppView.onGetMoreAppSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (moreAppView != null){
                    moreAppView.onGetMoreAppFailed(errorCode, errorMsg);
                }
            }
        };
        // The anonymous TypeToken subclass keeps the element type List<MoreAppEntity>, which a
        // plain List.class would lose.
        Biz.get("/v2/common/apps", apiObserver,
                new TypeToken<List<MoreAppEntity>>() {
                }.getType());
    }
}
