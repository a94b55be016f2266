/*
 * Stand-in for ShareSDK (not served by any registry here): what a platform keeps of the signed-in
 * account (openid, unionid, token, nickname, icon); exportData gives it as JSON.
 */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> mData = new LinkedHashMap<>();

    synchronized void put(String key, String value) {
        mData.put(key, value);
    }

    synchronized void clear() {
        mData.clear();
    }

    /** The account as a JSON object string ("{}" when signed out). */
    public synchronized String exportData() {
        return new JSONObject(mData).toString();
    }
}
