/*
 * Builds ShareSDK share parameters from notice data and passes them to one private share method.
 * That method looks up the platform by name, attaches a listener that reports the outcome as a
 * toast, and starts the share. Missing notice or answer data does not stop a share; only an
 * unknown platform name does.
 */
package com.renroria.bbparent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * WeChat availability and sharing through ShareSDK. The outcome of a share is shown as a toast.
 */
public class ShareUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * Whether WeChat can be used: its app is installed, or ShareSDK has a WeChat client.
     */
    public static boolean isWeixinAvilible(Context context) {
        // If the package is found the method returns true at once. Only when the lookup throws
        // NameNotFoundException does ShareSDK's client check decide.
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            return wechat != null && wechat.isClientValid();
        }
    }

    /**
     * Shares a notice (its title and content) to the platform named: Wechat, WechatMoments, QQ or
     * QZone.
     */
    public static void shareNotice(NoticeDetailEntity detail, String platformName) {
        // A null detail or null info still shares, with an empty title and empty text.
        NoticeDetailEntity.InfoBean info = detail == null ? null : detail.info;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(info == null ? "" : info.ann_title);
        params.setText(info == null ? "" : info.ann_content);
        params.setShareType(Platform.SHARE_TEXT);
        share(platformName, params);
    }

    /**
     * Shares an answer to a task or clock-in: who answered, its text and its first picture (as a
     * picture share when it has one).
     */
    public static void shareAnswer(NoticeDetailEntity.MySelectBean answer, String platformName) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Starts as a text share and switches to an image share only when a usable picture is
        // found below.
        params.setShareType(Platform.SHARE_TEXT);
        if (answer != null) {
            if (answer.user != null) {
                // Uses real_name when it is non-empty and name otherwise; with no user, no title
                // is set at all.
                params.setTitle(!TextUtils.isEmpty(answer.user.real_name) ? answer.user.real_name : answer.user.name);
            }
            params.setText(answer.nj_subcon == null ? "" : answer.nj_subcon);
            if (answer.files != null) {
                // Stops at the first file typed "image" with a non-empty url, so later pictures
                // are ignored. For files [doc, image A, image B], A is shared.
                for (NoticeDetailEntity.FilesBean file : answer.files) {
                    if ("image".equals(file.annf_typedesc) && !TextUtils.isEmpty(file.annf_url)) {
                        params.setImageUrl(file.annf_url);
                        params.setShareType(Platform.SHARE_IMAGE);
                        break;
                    }
                }
            }
        }
        share(platformName, params);
    }

    private static void share(String platformName, Platform.ShareParams params) {
        // A null name, or a name ShareSDK returns no platform for, ends here with a failure toast
        // and nothing is sent.
        Platform platform = platformName == null ? null : ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ToastUtils.show("分享失败");
            return;
        }
        // The listener is set on the platform before share is called, so the share's result is
        // reported through one of these three toasts.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show("已取消分享");
            }
        });
        platform.share(params);
    }
}
