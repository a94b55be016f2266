/*
 * Configures the base application for the parent app before the base start-up runs. It also routes
 * the base class's logout and share hooks, and the HTTP layer's logout callback, to this app's own
 * utilities.
 */
package com.renroria.bbparent;

import android.util.DisplayMetrics;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.ScreenSizeInfo;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.renroria.bbparent.util.LogoutUtils;
import com.renroria.bbparent.util.ShareUtils;

/**
 * 家长端 Application：设置用户类型、应用类型和服务器地址（见 res/values/settings.xml）
 */
public class IMApplication extends BaseApplication {

    public static IMApplication getInstance() {
        return (IMApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        // All of these settings are made before super.onCreate(), so they are already in place
        // when the base class's start-up code runs.
        setAppUserType(AppUserTypeEnum.Parent);
        setAppType(AppTypeEnum.Banban);
        setAppName(getString(R.string.app_name));
        setBaseUrl(getString(R.string.base_url));
        setImageBaseUrl(getString(R.string.image_base_url));
        setBaseUpdateUrl(getString(R.string.update_url));
        setSessionKey(getString(R.string.session_key));
        setSessionValue(getString(R.string.session_value));
        // The screen size is read once at start-up from the current display metrics: width and
        // height in pixels, plus dpi and scale factor.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenSizeInfo screenSizeInfo = new ScreenSizeInfo();
        screenSizeInfo.screenWidth = metrics.widthPixels;
        screenSizeInfo.screenHeight = metrics.heightPixels;
        screenSizeInfo.screenDensityDpi = metrics.densityDpi;
        screenSizeInfo.density = metrics.density;
        setScreenSize(screenSizeInfo);
        super.onCreate();
        // Registered after super.onCreate(). The samUser flag is ignored, and every callback ends
        // in the same forced logout.
        HttpApiUtils.setlogoutListener(new HttpApiUtils.onLogoutListener() {
            @Override
            public void onLogout(boolean samUser) {
                logout();
            }
        });
    }

    /**
     * token 失效、过期或为空时退出到登录页，并提示被迫下线
     */
    @Override
    public void logout() {
        new LogoutUtils().logout(true);
    }

    /**
     * 分享通知详情到第三方平台（Wechat、WechatMoments、QQ、QZone）
     */
    @Override
    public void goToShareDetail(NoticeDetailEntity detailEntity, String noticeId) {
        ShareUtils.shareNotice(detailEntity, noticeId);
    }

    /**
     * 分享作业回答到第三方平台
     */
    @Override
    public void goToShareTaskDetail(NoticeDetailEntity.MySelectBean detailEntity, String noticeId) {
        ShareUtils.shareAnswer(detailEntity, noticeId);
    }
}
