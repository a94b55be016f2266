/*
 * Fetches an upload signature and bucket name for a user from the v1/api/common/sign endpoint, and
 * keeps each non-empty response in SharedPreferences per user for 12 hours. The three entry points
 * differ only in their request parameters and cache key suffix, so their caches stay separate.
 * Each one either answers from the cache, calling the listener synchronously and returning null,
 * or sends a request and returns its Call. Both paths end in handleData, which parses the JSON and
 * reports either the sign and bucket or a failure through TencentSignInterface.
 */
package com.velrorix.lib.filemanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UploadToServer {
    /**
     * Equals 20 × 1024 × 1024.
     */
    public static final long MAXSIZE = 20971520;

    /**
     * 获取签名
     */
    public Call<String> getSignPath(final User mUser, final TencentSignInterfaceIml tencentSignInterfaceIml) {
        // Wraps the caller's listener so handleData always receives a non-null interface; each
        // callback is forwarded only when the caller passed a listener.
        TencentSignInterface tencentSignInterface = new TencentSignInterface() {
            @Override
            public void onFail(String msg) {
                if (tencentSignInterfaceIml != null) {
                    tencentSignInterfaceIml.onFail(msg);
                }
            }

            @Override
            public void onSuccess(String str_sign, String str_bucket) {
                if (tencentSignInterfaceIml != null) {
                    tencentSignInterfaceIml.onSuccess(str_sign, str_bucket);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("type", "wpan");
        // Scopes the "wpan" request to the user's own path, so user_id 42 sends the path
        // /wpan/42/.
        params.put("path", "/wpan/" + mUser.user_id + "/");

        if (mUser != null) {
            // A cache hit needs both a save time less than 43,200,000 ms (12 hours) ago and a
            // non-empty saved response. A missing time reads as 0, which makes the difference
            // huge, so the request goes out. A save time later than now makes the difference
            // negative, which also counts as fresh.
            if (System.currentTimeMillis() - SharedPreferencesUtil.getLongValue(BaseApplication.getInstance(), mUser.user_id + "_wpan_signTime_path", 0) < 12 * 60 * 60 * 1000 && !TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                    mUser.user_id + "_wpan_signBucket_path", ""))) {
                handleData(SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                        mUser.user_id + "_wpan_signBucket_path", ""), tencentSignInterface);
                // Returns null after the listener has already been called, so callers cannot
                // expect a Call to cancel or track.
                return null;
            }

        }
        Call<String> call = HttpApiUtils.get("v1/api/common/sign", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // Only non-empty responses are stored, and the time and data are saved together. A
                // stored response that lacks a sign still counts as a cache hit, and handleData
                // reports it as a failure until it expires.
                if (!TextUtils.isEmpty(data) && mUser != null) {
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signTime_path", System.currentTimeMillis());
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signBucket_path", data);
                }
                handleData(data, tencentSignInterface);
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error, ProxyInfo proxyInfo) {
                if (tencentSignInterface != null) {
                    // A network or HTTP failure passes the server message straight through, and
                    // nothing is cached.
                    tencentSignInterface.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * 获取签名
     */
    public Call<String> getPhotoSignPath(final User mUser, final TencentSignInterfaceIml tencentSignInterfaceIml) {
        TencentSignInterface tencentSignInterface = new TencentSignInterface() {
            @Override
            public void onFail(String msg) {
                if (tencentSignInterfaceIml != null) {
                    tencentSignInterfaceIml.onFail(msg);
                }
            }

            @Override
            public void onSuccess(String str_sign, String str_bucket) {
                if (tencentSignInterfaceIml != null) {
                    tencentSignInterfaceIml.onSuccess(str_sign, str_bucket);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // Uses the "classicle" type with no path and its own "_album" cache keys, so it never
        // reuses a signature cached by getSignPath or getSign.
        params.put("type", "classicle");

        if (mUser != null) {
            if (System.currentTimeMillis() - SharedPreferencesUtil.getLongValue(BaseApplication.getInstance(), mUser.user_id + "_wpan_signTime_album", 0) < 12 * 60 * 60 * 1000 && !TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                    mUser.user_id + "_wpan_signBucket_album", ""))) {
                handleData(SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                        mUser.user_id + "_wpan_signBucket_album", ""), tencentSignInterface);
                return null;
            }

        }

        Call<String> call = HttpApiUtils.get("v1/api/common/sign", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data) && mUser != null) {
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signTime_album", System.currentTimeMillis());
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signBucket_album", data);
                }
                handleData(data, tencentSignInterface);
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error, ProxyInfo proxyInfo) {
                if (tencentSignInterface != null) {
                    tencentSignInterface.onFail(msg);
                }
            }
        });
        return call;
    }



    /**
     * 获取签名
     */
    public Call<String> getSign(final User mUser, TencentSignInterface tencentSignInterface) {
        // Reads the cache by default.
        return getSign(mUser, tencentSignInterface, true);
    }

    /**
     * 获取签名
     */
    public Call<String> getSign(final User mUser, TencentSignInterface tencentSignInterface, boolean isFromCache) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "wpan");
        // When isFromCache is false the cached entry is skipped, but a fresh non-empty response
        // still overwrites it, which refreshes the cache for later calls.
        if (mUser != null && isFromCache) {
            if (System.currentTimeMillis() - SharedPreferencesUtil.getLongValue(BaseApplication.getInstance(), mUser.user_id + "_wpan_signTime", 0) < 12 * 60 * 60 * 1000 &&
                    !TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signBucket", ""))) {
                handleData(SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                        mUser.user_id + "_wpan_signBucket", ""), tencentSignInterface);
                return null;
            }
        }
        Call<String> call = HttpApiUtils.get("v1/api/common/sign", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // These keys have no suffix, so this cache is kept apart from the "_path" and
                // "_album" entries.
                if (!TextUtils.isEmpty(data) && mUser != null) {
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signTime", System.currentTimeMillis());
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                            mUser.user_id + "_wpan_signBucket", data);
                }
                handleData(data, tencentSignInterface);
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error, ProxyInfo proxyInfo) {
                if (tencentSignInterface != null) {
                    tencentSignInterface.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * 处理获取签名返回的数据
     */
    private void handleData(String data, TencentSignInterface tencentSignInterface) {
        // Expects a JSON object with "sign" and "bucketName". bucketName may be null and is passed
        // on as it is. An empty data string and an empty sign produce the same fixed failure
        // message, and a fastjson parse error is not caught in this method.
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = JSONObject.parseObject(data);
            String str_sign = obj.getString("sign");
            String str_bucket = obj.getString("bucketName");
            if (!TextUtils.isEmpty(str_sign)) {
                if (tencentSignInterface != null) {
                    tencentSignInterface.onSuccess(str_sign, str_bucket);
                }
            } else {
                if (tencentSignInterface != null) {
                    tencentSignInterface.onFail("获取文件签名失败");
                }
            }
        } else {
            if (tencentSignInterface != null) {
                tencentSignInterface.onFail("获取文件签名失败");
            }
        }
    }

    /**
     * Adds no methods. getSignPath and getPhotoSignPath take this subtype and adapt it to
     * TencentSignInterface.
     */
    public interface TencentSignInterfaceIml extends TencentSignInterface {

    }

    public interface TencentSignInterface {
        /**
         * str_bucket is null when the response has no bucketName.
         */
        void onSuccess(String str_sign, String str_bucket);

        void onFail(String msg);

    }


}
