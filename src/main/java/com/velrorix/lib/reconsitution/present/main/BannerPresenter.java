/*
 * Loads the index view data as an IndexEntity for one of four location modes and passes it, or the
 * error code and message, to an IBannerView. getBanner first picks which location parameters to
 * send based on type, then issues a single Biz.get to the index endpoint.
 */
package com.velrorix.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.IndexEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BannerPresenter extends BasePresenter<IndexEntity> {
    private MainContract.IBannerView<IndexEntity> bannerView;

    public BannerPresenter(MainContract.IBannerView<IndexEntity> bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * type chooses the parameters: 0 sends coordinates and a non-empty city flag, 1 sends only
     * coordinates, 2 sends none, and 3 sends only the flag. Any other value sends an empty map.
     */
    public void getBanner(int type, double mLatitude, double mLongtitude, String cityFlag) {
        if (bannerView != null) {
            bannerView.onStartGetBanner();
        }

        apiObserver = new ApiObserver<IndexEntity>() {
            @Override
            protected void onSuccess(IndexEntity data) {
                if(bannerView != null) {
                    bannerView.onGetBannerSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(bannerView != null) {
                    bannerView.onGetBannerFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        if (type == 0) {
            // Zero counts as no location, so both values must be non-zero; latitude 0 with
            // longitude 120.5 sends neither. Doubles become text by concatenation, e.g. 31.25
            // gives "31.25".
            if (mLatitude != 0 && mLongtitude != 0) {
                params.put("lat", mLatitude + "");
                params.put("lng", mLongtitude + "");
            }
            if (!TextUtils.isEmpty(cityFlag)) {
                params.put("locationflag", cityFlag);
            }
        } else if (type == 1) {
            if (mLatitude != 0 && mLongtitude != 0) {
                params.put("lat", mLatitude + "");
                params.put("lng", mLongtitude + "");
            }
        } else if (type == 2) {
            // type 2 sends no location parameters
        } else if (type == 3) {
            // Here the flag is put without the emptiness check used for type 0, so an empty or
            // null cityFlag is still added under locationflag.
            params.put("locationflag", cityFlag);
        }
        Biz.get("v1/api/common/indexview", params, apiObserver, IndexEntity.class);
    }
}
