/*
 * Hides one feed banner for the user. hideAd notifies the view, sets an observer that returns the
 * server's string together with the banner id, and sends a delete for that banner's path with an
 * optional child id.
 */
package com.velrorix.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class AdHidePresenter extends BasePresenter<String> {
    private MainContract.IHideAdView<String> iHideAdView;

    public AdHidePresenter(MainContract.IHideAdView<String> iHideAdView) {
        this.iHideAdView = iHideAdView;
    }

    /**
     * adId is final because the anonymous observer captures it; on success it is passed back so
     * the view receives which banner the delete was for.
     */
    public void hideAd(final int adId, String childId) {
        if (iHideAdView != null) {
            iHideAdView.onStartHideAd();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(iHideAdView != null) {
                    iHideAdView.onHideAdSuccess(data, adId);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iHideAdView != null) {
                    iHideAdView.onHideAdFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        // %d takes the int id, e.g. 42 gives v2/feeds/banners/operation/42; child_id is sent only
        // when childId is neither null nor empty.
        Biz.delete(String.format("v2/feeds/banners/operation/%d", adId), params, apiObserver, String.class);
    }
}
