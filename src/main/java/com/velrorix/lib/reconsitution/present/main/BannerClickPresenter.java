/*
 * Requests a single string from the workcode endpoint and reports it, or the error code and
 * message, to an IBannerClickView; bannerClick takes no arguments and sends no parameters.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class BannerClickPresenter extends BasePresenter<String> {
    private MainContract.IBannerClickView<String> iBannerClickView;

    public BannerClickPresenter(MainContract.IBannerClickView<String> iBannerClickView) {
        this.iBannerClickView = iBannerClickView;
    }

    /**
     * Each call overwrites the inherited apiObserver with a new observer, so the field holds only
     * the latest call's observer. The view is null-checked at the start and again inside each
     * callback.
     */
    public void bannerClick() {
        if (iBannerClickView != null) {
            iBannerClickView.onStartBannerClick();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(iBannerClickView != null) {
                    iBannerClickView.onBannerClickSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iBannerClickView != null) {
                    iBannerClickView.onBannerClickFailed(errorCode, errorMsg);
                }
            }
        };

        Biz.get("v1/api/userstep/workcode", apiObserver, String.class);
    }
}
