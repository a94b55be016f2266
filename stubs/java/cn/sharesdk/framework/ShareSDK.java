/*
 * Stand-in for ShareSDK (not served by any registry here): the platforms by name (one instance
 * each). See Platform for what they do here.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        PLATFORMS.put(Wechat.NAME, new Wechat());
        PLATFORMS.put(WechatMoments.NAME, new WechatMoments());
        PLATFORMS.put(QQ.NAME, new QQ());
        PLATFORMS.put(QZone.NAME, new QZone());
    }

    private ShareSDK() {
    }

    /** The platform with this name, or null. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    /** Whether sign-ins are tagged for the SDK's statistics; nothing is collected here. */
    public static void setEnableAuthTag(boolean enable) {
        // nothing is collected, so there is nothing to tag
    }
}
