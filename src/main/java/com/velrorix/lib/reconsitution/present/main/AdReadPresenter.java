/*
 * Marks a feed banner as read. readAd notifies the view, installs an observer forwarding the
 * server's string or the error, and posts to the banner's path, the same path that AdHidePresenter
 * sends its delete to.
 */
package com.velrorix.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class AdReadPresenter extends BasePresenter<String> {
    private MainContract.IReadAdView<String> iReadAdView;

    public AdReadPresenter(MainContract.IReadAdView<String> iReadAdView) {
        this.iReadAdView = iReadAdView;
    }

    /**
     * Unlike hideAd, the id is not captured by the observer, so success reports only the returned
     * string.
     */
    public void readAd(int id, String childId) {
        if (iReadAdView != null) {
            iReadAdView.onStartReadAd();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(iReadAdView != null) {
                    iReadAdView.onReadAdSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iReadAdView != null) {
                    iReadAdView.onReadAdFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        // For example, id 7 and childId "3" post to v2/feeds/banners/operation/7 with child_id set
        // to 3; an empty or null childId posts an empty map.
        Biz.post(String.format("v2/feeds/banners/operation/%d", id), params, apiObserver, String.class);
    }
}
