/*
 * Stand-in for ShareSDK (not served by any registry here): the platforms by name (one instance
 * each). See Platform for what they do here.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        PLATFORMS.put(Wechat.NAME, new Wechat());
        // the app names these only by their names
        for (String name : new String[]{"WechatMoments", "QQ", "QZone"}) {
            PLATFORMS.put(name, new Platform(name));
        }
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
