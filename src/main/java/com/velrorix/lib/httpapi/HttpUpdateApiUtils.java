/*
 * Sends update-check GET requests through its own HttpApi built against the update base URL.
 * getUpdate adds mcode and mclient, passes the map to SecuritySettings.encryptParams, blanks null
 * values and enqueues the call. handleReturnData unwraps the JSON envelope of success, message and
 * data for a ResultCallBack, and message turns empty or network error texts into localized tips.
 * CALL_MAP keys calls by tag plus URL so cancel can stop every call under a tag.
 */
package com.velrorix.lib.httpapi;

import android.text.TextUtils;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.httpapi.converter.StringConverterFactory;
import com.velrorix.lib.httpapi.encrypt.SecuritySettings;
import com.velrorix.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查更新请求类
 */

public class HttpUpdateApiUtils {
    private static HttpApi mInstance = null;
    private static Map<String, Call> CALL_MAP = new HashMap<>();
    private static final String MCODE = "mcode";
    private static final String MCLIENT = "mclient";

    private static HttpApi getInstance() {
        if (mInstance == null) {
            mInstance = SingletonHolder.sInstance;
        }
        return mInstance;
    }


    /**
     * 服务接口提供者
     */
    private static class SingletonHolder {

        /**
         * Built when SingletonHolder is first touched, which class initialization does once, so
         * concurrent first calls to getInstance share one HttpApi.
         */
        private static final HttpApi sInstance = createRetrofitHttpService();

        public static HttpApi createRetrofitHttpService() {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Connect waits 30 s, while read and write wait 60 s each; a timeout reaches
            // onFailure, where message maps "timeout" to the timeout tip.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // 创建 Retrofit 实例
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BaseApplication.getInstance().getBaseUpdateUrl())
                    .addConverterFactory(StringConverterFactory.create())
                    .build();

            // 创建 Retrofit 请求接口的实例
            HttpApi apiService = retrofit.create(HttpApi.class);

            return apiService;
        }
    }

    private HttpUpdateApiUtils() {
    }

    /**
     * map must be non-null and is changed in place: mcode and mclient are added before
     * encryptParams and the GET. Returns the enqueued call so the caller can cancel it.
     */
    public static Call<String> getUpdate(String url, Map<String, String> map, final ResultCallBack callback) {
        map.put(MCODE, BaseApplication.getInstance().getTokenCode());
        map.put(MCLIENT, "1");
        SecuritySettings.encryptParams(map, true);
        final Call<String> call = getInstance().get(url, checkGetParams(map));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnData(call, response, callback);
            }

            // Failures with no message, or with "Canceled" or "Socket closed", are dropped
            // silently. Others reach the callback with status 200 and a tip from message.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 忽略 用户主动取消Canceled 或者切换网络Socket closed
                if (t != null && !TextUtils.isEmpty(t.getMessage()) && !"Canceled".equals(t.getMessage()) && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo(call));
                }
            }
        });
        return call;
    }

    /**
     * Turns a null map into an empty one and each null value into an empty string; put on an
     * existing key only changes a value, so the entry-set loop continues.
     */
    public static Map<String, String> checkGetParams(Map<String, String> requestParams) {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        for (Map.Entry<String, String> mentry : requestParams.entrySet()) {
            if (mentry.getValue() == null) {
                requestParams.put(mentry.getKey(), "");
            }
        }
        return requestParams;
    }

    /**
     * 数据类型处理并返回
     *
     * @param call
     * @param response
     * @param callback
     */
    private static void handleReturnData(Call<String> call, Response<String> response, ResultCallBack callback) {
        // Only HTTP 200 is parsed; any other status goes to onFailure with its reason phrase
        // passed through message.
        if (response.code() == 200) {
            try {
                String responseStr = response.body().toString();
                JSONObject jsonObject = new JSONObject(responseStr);
                // If success is true, data is passed as text, "" when absent and arrays as their
                // JSON. If false, the server message is reported with no ProxyInfo. A null body
                // throws and falls into the generic catch.
                final boolean isSuccess = jsonObject.optBoolean("success");
                if (isSuccess) {
                    String message = jsonObject.optString("message");
                    String data = jsonObject.optString("data");
                    callback.onSuccess(call.request().url().toString(), data, message);
                } else {
                    String message = jsonObject.optString("message");
                    callback.onFailure(response.code(), message(message), null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo(call));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo(call));
            }
        } else {
            callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo(call));
        }
    }

    public static boolean checkNULL(String str) {
        boolean isNULL = false;
        if (str == null || "null".equals(str) || "".equals(str)) {
            isNULL = true;
        }
        return isNULL;
    }

    /**
     * A null value becomes the network tip, and "timeout" or "SSL handshake timed out" becomes the
     * timeout tip. Text containing "Unable to resolve host" also becomes the network tip, and
     * other text passes through unchanged.
     */
    public static String message(String mes) {
        if (checkNULL(mes)) {
            mes = StringUtils.getString(R.string.str_network_tips);
        }
        if ("timeout".equals(mes) || "SSL handshake timed out".equals(mes)) {
            mes = StringUtils.getString(R.string.str_timeout_tips);
        } else if (mes.contains("Unable to resolve host")) {
            mes = StringUtils.getString(R.string.str_network_tips);
        }
        return mes;
    }

    /**
     * A null tag leaves the call untracked, and the same tag plus url replaces an earlier call.
     */
    private static synchronized void putCall(Object tag, String url, Call call) {
        if (tag != null) {
            synchronized (CALL_MAP) {
                CALL_MAP.put(tag.toString() + url, call);
            }
        }
    }

    /**
     * Cancels each call whose key starts with tag.toString(), so tag "A" also matches keys stored
     * under "AB". Keys are removed after the loop, since removing inside the keySet loop would
     * throw ConcurrentModificationException.
     */
    public static synchronized void cancel(Object tag) {
        if (tag != null) {
            List<String> delList = new ArrayList<>();
            synchronized (CALL_MAP) {
                for (String key : CALL_MAP.keySet()) {
                    if (key.startsWith(tag.toString())) {
                        CALL_MAP.get(key).cancel();
                        delList.add(key);
                    }
                }
            }
            for (String item : delList) {
                removeCall(item);
            }
        }
    }

    /**
     * Removes the first key containing the given text, or else the text itself as a key; cancel
     * passes exact keys.
     */
    private static synchronized void removeCall(String url) {
        synchronized (CALL_MAP) {
            for (String key : CALL_MAP.keySet()) {
                if (key.contains(url)) {
                    url = key;
                    break;
                }
            }
            CALL_MAP.remove(url);
        }
    }
}
