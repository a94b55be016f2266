/*
 * Signs request parameter maps for the HTTP API in three ways. encryptParams and encryptFaceParams
 * add fixed fields and a seconds timestamp to the caller's map, then build a sorted key=value&
 * string with URL-encoded values plus an appended secret, and write its MD5 back into the same
 * map. encryptParamsV2 leaves the map unchanged and returns a Base64 auth string built around an
 * HMAC-SHA256 token.
 */
package com.velrorix.lib.httpapi.encrypt;

import android.util.Base64;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.consts.SystemConfig;
import com.velrorix.lib.utils.HhixLog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description :  加密规则
 */
public class SecuritySettings {


    //----------- sessionKey 规则 --------
    private static final String sessionKey = BaseApplication.getInstance().getSessionKey();
    /**
     * Both session fields are static finals read from BaseApplication once, at class
     * initialisation, so a later session change there is not seen here.
     */
    private static final String sessionValue = BaseApplication.getInstance().getSessionValue();

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    //----------- 服务器更新升级 版本 --------
    private static final String sessionKeyUpdate = "androidclient";
    private static final String sessionValueUpdate = "YOUR_SESSION_SECRET";


    public static String encryptParamsV2(Map<String, String> queryParams) {
        String request_auth = "";
        try {
            String appApiSecret = APP_SECRET;
            // The first 10 digits of the millisecond clock give whole seconds, so a 13-digit value
            // keeps its leading 10 digits. A clock value shorter than 10 digits falls back to ten
            // zeros.
            String timestamp = String.valueOf(System.currentTimeMillis()).length() < 10 ? "0000000000" : String.valueOf(System.currentTimeMillis()).substring(0, 10);
            StringBuilder strBuilder = new StringBuilder();
            // Despite the name, these are the map's values, not its keys. They are sorted and
            // joined with no separator, so the values "b" and "a" give "ab".
            String[] keys = queryParams.values().toArray(new String[queryParams.size()]);
            if (keys.length > 0) {
                Arrays.sort(keys);
                for (String value : keys) {
                    strBuilder.append(value);
                }
            }

            String appid = APP_ID;
            String data = appid + appApiSecret + strBuilder.toString();

            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // The timestamp string is the HMAC key and appid, secret and the joined values form
            // the message, so the token changes every second.
            SecretKeySpec secret_key = new SecretKeySpec(timestamp.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

            String token = byteArrayToHexString(sha256_HMAC.doFinal(data.getBytes()));
            String authStr = "app_id=" + appid + "&timestamp=" + timestamp + "&token=" + token;
            HhixLog.d("authStr=" + authStr);

            byte[] request_auth_bytes = Base64.encode(authStr.getBytes(), Base64.NO_WRAP);
            request_auth = new String(request_auth_bytes).trim();

            HhixLog.d("request_auth=" + request_auth);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the token returns an empty string instead of throwing; on
            // success NO_WRAP has kept the Base64 text on one line.
            request_auth = "";
        }

        return request_auth;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder hs = new StringBuilder();

        // A null array yields an empty string.
        for (int n = 0; null != b && n < b.length; n++) {
            // Masking with 0xFF turns a signed byte into the range 0 to 255, so -1 becomes 255 and
            // prints "ff". A single digit such as 10, printed "a", gets a leading zero to keep two
            // characters per byte.
            String stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toLowerCase();
    }

    public static void encryptParams(Map<String, String> queryParams) {
        encryptParams(queryParams, false);
    }

    /**
     * Mutates the given map: it adds sessionkey, a restauth placeholder, resttime in seconds and
     * fver, then replaces restauth with the MD5 signature. The flag switches both the session key
     * and the secret appended before hashing.
     */
    public static void encryptParams(Map<String, String> queryParams, boolean isUpdateInterface) {
        if (isUpdateInterface) {
            queryParams.put("sessionkey", sessionKeyUpdate);
        } else {
            queryParams.put("sessionkey", sessionKey);
        }
        queryParams.put("restauth", "_restauth");
        queryParams.put("resttime", String.valueOf(System.currentTimeMillis()).length() < 10 ? "0000000000" : String.valueOf(System.currentTimeMillis()).substring(0, 10));
        queryParams.put("fver", SystemConfig.APP_VERSION);
        StringBuilder strBuilder = new StringBuilder();
        String[] keys = queryParams.keySet().toArray(new String[queryParams.size()]);
        Arrays.sort(keys);

        for (String key : keys) {
            try {
                String value = queryParams.get(key);
                HhixLog.d("value:" + value);
                // URLEncoder leaves '*' unencoded, so it is swapped for %2A by hand. If encoding
                // throws, as it does on a null value, that key is left out of the signed string.
                String valueCode = URLEncoder.encode(value, "UTF-8").replaceAll("\\*", "%2A");
                HhixLog.d("valueCode:" + valueCode);
                strBuilder.append(key).append("=").append(valueCode).append("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The loop leaves a trailing "&", so the secret follows it directly, as in "a=1&fver=...&"
        // plus the secret.
        String urlParams = isUpdateInterface ? strBuilder.append(sessionValueUpdate).toString() : strBuilder.append(sessionValue).toString();
        // Removes the placeholder pair so restauth itself is not signed. The key fver is always
        // present and sorts before restauth, so the pair is always preceded by "&" and matches
        // this pattern.
        String tempStr = urlParams.replace("&restauth=_restauth", "");

        String md5_1 = MD5Util.getMD5(tempStr.getBytes());
        queryParams.put("restauth", md5_1);
        HhixLog.d("md5_1:" + md5_1);

        HhixLog.d("params:" + queryParams);
    }


    /**
     * 脸部参数签名
     *
     * @param queryParams 最终提交
     */
    public static void encryptFaceParams(Map<String, String> queryParams) {
        // Uses its own secret and the keys application, restTime and restAuth with capital
        // letters, unlike encryptParams. The timestamp here has no length check.
        String applicationValue = "YOUR_APPLICATION_SECRET";
        queryParams.put("application", "Android");
        queryParams.put("restTime", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        StringBuilder strBuilder = new StringBuilder();
        String[] keys = queryParams.keySet().toArray(new String[queryParams.size()]);
        Arrays.sort(keys);

        for (String key : keys) {
            try {
                String value = queryParams.get(key);
                String valueCode = URLEncoder.encode(value, "UTF-8").replaceAll("\\*", "%2A");
                strBuilder.append(key).append("=").append(valueCode).append("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String urlParams = strBuilder.append(applicationValue).toString();

        // The secret follows the final "&", and the MD5 of the whole string is stored as restAuth
        // in the caller's map.
        String md5_1 = MD5Util.getMD5(urlParams.getBytes());
        queryParams.put("restAuth", md5_1);
    }

}
