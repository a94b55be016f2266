/*
 * Supplies the shared API interface and fills in request parameters and headers. getApi builds an
 * HttpConfig with logging and cache interceptors, hands it to NetManager and keeps the result in a
 * static field. The reqParamAutoComplete overloads add the token and client type to the map, then
 * have SecuritySettings encrypt it in place. setHeaders puts the same kind of data, plus source,
 * channel and version, into request headers. All of them read the token, user type and app type
 * from the BaseApplication singleton.
 */
package com.velrorix.lib.reconsitution.http;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.httpapi.cache.CacheInterceptor;
import com.velrorix.lib.httpapi.cache.CacheInterceptorOnNet;
import com.velrorix.lib.httpapi.encrypt.SecuritySettings;
import com.velrorix.lib.reconsitution.api.IApi;
import com.velrorix.lib.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 功能描述 : api扩展
 * 此处添加请求参数加密及签名
 */
public class BizExt {

    /**
     * Built on the first getApi call and returned unchanged afterwards.
     */
    private static IApi api;

    public static IApi getApi() {
        if (BizExt.api == null) {
            // The logger discards every message, so BODY level produces no output.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            HttpConfig config = new HttpConfig.Builder()
                    .mBaseUrl(HttpDefaultConfig.mBaseUrl)
                    .addAppInterceptor(httpLoggingInterceptor)
                    .addAppInterceptor(new CacheInterceptor())
                    .addNetInterceptor(new CacheInterceptorOnNet())
                    .build();
            // NetManager caches its Retrofit, so only the first config it receives takes effect.
            BizExt.api = NetManager.getApi(config, IApi.class);
        }
        return BizExt.api;
    }

    public static Map<String, String> reqParamAutoComplete(Map<String, String> params) {
        // Defaults: token required, isUpdate false.
        return reqParamAutoComplete(true, false, params);
    }

    public static Map<String, String> reqParamAutoComplete(Map<String, String> params, boolean needMcode) {
        return reqParamAutoComplete(needMcode, false, params);
    }

    public static Map<String, String> checkGetParams(Map<String, String> requestParams) {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        //将值为null的参数替换为空字符串
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            // Replacing the value of an existing key does not change the map's structure, so
            // iterating the entry set stays valid; the same map is returned.
            if (entry.getValue() == null) {
                requestParams.put(entry.getKey(), "");
            }
        }
        return requestParams;
    }


    public static Map<String, String> reqParamAutoComplete(boolean needMcode, boolean isUpdate, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // With an empty token, logout is called first, and whatever getTokenCode then returns is
        // still stored as mcode.
        if (needMcode) {
            //自动配置mcode
            if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode())) {
                BaseApplication.getInstance().logout();//token为空时退出登录
            }
            params.put("mcode", BaseApplication.getInstance().getTokenCode());
        }

        //设置mclient
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put("mclient", "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put("mclient", "3");
        }
        //加密，结果存放params
        SecuritySettings.encryptParams(params, isUpdate);

        // Returns the same map it filled, or a new one when params was null.
        return params;
    }

    public static Map<String, String> setHeaders(Map<String, String> params, boolean needMcode) {
        String maString = SecuritySettings.encryptParamsV2(params == null ? new HashMap<>() : params);
        Map<String, String> headers = new HashMap<>();

        // X-AUTH carries the encryptParamsV2 result; null params are signed as an empty map.
        headers.put("X-AUTH", maString);
        if (needMcode) {
            headers.put("X-TOKEN", BaseApplication.getInstance().getTokenCode());
        }

        // Teacher sends 1 and Parent sends 3, as in mclient; any other user type sends no
        // X-CLIENT.
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            headers.put("X-CLIENT", "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            headers.put("X-CLIENT", "3");
        }

        // Other app types get no X-SOURCE header.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            headers.put("X-SOURCE", "banban");
        } else if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Jinjing) {
            headers.put("X-SOURCE", "jinjiang");
        }

        headers.put("X-CHANNEL", "30");
        headers.put("X-VERSION", AppUtil.getVersionName(BaseApplication.getInstance()));
        return headers;
    }
}
