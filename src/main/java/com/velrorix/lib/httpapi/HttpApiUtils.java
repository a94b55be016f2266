/*
 * Sends the app's HTTP requests through one lazily built Retrofit service backed by an OkHttp
 * client with a disk cache, and turns each JSON reply into calls on a result callback. Most
 * request methods follow the same path: check that a token exists, write the mcode and mclient
 * entries into the caller's map, let SecuritySettings.encryptParams work on that map, normalise it
 * with checkGetParams or checkBodyParams, and enqueue the call. The response then goes to
 * handleData, handleReturnData or handleReturnDataAll. Those handlers share one reply shape of
 * success, message, data and errorcode fields, and fire the shared logout listener for three error
 * codes. message maps raw error texts to localised tips, and CALL_MAP with its helpers keeps calls
 * keyed by tag so that a group can be cancelled.
 */
package com.velrorix.lib.httpapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.httpapi.cache.CacheInterceptor;
import com.velrorix.lib.httpapi.cache.CacheInterceptorOnNet;
import com.velrorix.lib.httpapi.converter.StringConverterFactory;
import com.velrorix.lib.httpapi.encrypt.SecuritySettings;
import com.velrorix.lib.reconsitution.aliupload.SignBean;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.http.BizExt;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络访问方法
 */

public class HttpApiUtils {
    /**
     * Keys added to each request built by the request helpers below (not the JSON-body post,
     * postSync or upload). MCODE carries the token from BaseApplication, or an empty string for
     * the methods that skip the token check.
     */
    private static final String MCODE = "mcode";
    private static final String MCLIENT = "mclient";
    /**
     * Cached copy of the holder's service, filled by getInstance on first use.
     */
    private static HttpApi mInstance;

    /**
     * Calls keyed by the tag's toString() followed by the URL, so that cancel can find every call
     * of one tag by prefix. It is a plain HashMap, so each access below goes through a
     * synchronized block on the map.
     */
    private static Map<String, Call> CALL_MAP = new HashMap<>();

    /**
     * Single listener shared by all requests. It is told to log out when the token is empty before
     * sending, or when a reply carries error code 10001, 10002 or 10003. While it is null, an
     * empty-token request is still sent with whatever getTokenCode returned.
     */
    private static onLogoutListener logoutListener = null;

    /**
     * Receives the logout signal; every call in this code passes false for samUser.
     */
    public interface onLogoutListener {
        void onLogout(boolean samUser);
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public static void setlogoutListener(onLogoutListener listener) {
        HttpApiUtils.logoutListener = listener;
    }

    private HttpApiUtils() {
    }

    /**
     * Reading SingletonHolder.sInstance triggers the holder's class initialisation, which the JVM
     * runs once. The Retrofit service is therefore built a single time on the first request, not
     * when HttpApiUtils loads.
     */
    private static HttpApi getInstance() {
        if (mInstance == null) {
            mInstance = SingletonHolder.sInstance;
        }
        return mInstance;
    }

    /**
     * Builds the service at class-initialisation time, so BaseApplication.getInstance() must
     * already return the application, with its base URL set, before the first request. The URL is
     * read once, and later changes do not reach this service.
     */
    private static class SingletonHolder {
        private static final HttpApi sInstance = SingletonHolder.createRetrofitHttpService();

        public static HttpApi createRetrofitHttpService() {
            OkHttpClient okHttpClient;

            // 日志输出被丢弃
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                        }
                    });
            // Level BODY makes the interceptor read and format every request and response body,
            // but the logger above drops each message, so nothing is printed.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            //设置缓存路径
            File httpCacheDirectory = new File(BaseApplication.getInstance().getCacheDir(), "httpCache");

            //设置缓存 20M
            Cache cache = new Cache(httpCacheDirectory, 20 * 1024 * 1024);
            // The cache holds 20 * 1024 * 1024 = 20,971,520 bytes under httpCache in the app's
            // cache directory. CacheInterceptorOnNet is a network interceptor, so OkHttp runs it
            // only for responses fetched from the network. The two application interceptors run
            // once per call, CacheInterceptor first. Timeouts are 30 s to connect and 60 s for
            // each read and write.
            okHttpClient = new OkHttpClient.Builder()//这两行是关于okhttp缓存
                    .addNetworkInterceptor(new CacheInterceptorOnNet())//自写拦截器处理缓存。加了此行所有请求都会走这个拦截器
                    .addInterceptor(new CacheInterceptor())
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .cache(cache)
                    .build();

            // StringConverterFactory is the only converter, which is why each HttpApi call here
            // yields Call<String> and the handlers parse the JSON themselves.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BaseApplication.getInstance().getBaseUrl())
                    .addConverterFactory(StringConverterFactory.create())
                    .build();
            HttpApi apiService = retrofit.create(HttpApi.class);
            return apiService;
        }
    }


    /**
     * Shortcut with a fresh empty map; the three-argument get still adds mcode and mclient and
     * applies the token check.
     */
    public static Call<String> get(String url, ResultCallBack callback) {
        Map<String, String> requestParams = new HashMap<>();
        return get(url, requestParams, callback);
    }


    /**
     * Passes allData through with a fresh empty map, so true delivers the whole reply body instead
     * of only its data field.
     */
    public static Call<String> get(String url, ResultCallBack callback, boolean allData) {
        Map<String, String> requestParams = new HashMap<>();
        return get(url, requestParams, callback, allData);
    }


    /**
     * params must be non-null and writable, because mcode and mclient are put into it first and
     * the caller's map keeps them afterwards. When the token is empty and a logout listener is
     * set, the listener fires and null is returned without a request, so callers must handle a
     * null Call. Users who are neither Teacher nor Parent get no mclient entry.
     */
    public static Call<String> get(final String url, Map<String, String> params, final ResultCallBack callback, final boolean allData) {
        Call<String> call;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode()) && logoutListener != null) {
            logoutListener.onLogout(false);
            return null;
        }
        params.put(MCODE, BaseApplication.getInstance().getTokenCode());
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        // Runs after mcode and mclient are in the map, so those are handled like the caller's own
        // entries. Its result is not used; only changes it makes to params reach the request.
        SecuritySettings.encryptParams(params);

        // Null values become empty strings before the map turns into the query, so an entry
        // id=null is sent as id=.
        call = getInstance().get(url, checkGetParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // allData picks handleReturnDataAll, which hands over the whole body, or
                // handleReturnData, which hands over only the data field.
                if (allData)
                    handleReturnDataAll(call, response, callback);
                else
                    handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failures whose message is empty, Canceled or Socket closed are dropped without
                // telling the callback, so calls stopped through cancel stay silent. The rest are
                // reported with code 200, a tip text from message, the throwable and the call.
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    public static Call<String> getWithoutMcode(String url, ResultCallBack callback) {
        Map<String, String> requestParams = new HashMap<>();
        return getWithoutMcode(url, requestParams, callback);
    }

    /**
     * Sends an empty mcode instead of the stored token and skips the empty-token check, so it
     * never returns null and can be used before login. A reply carrying a logout error code still
     * fires the listener through handleReturnData.
     */
    public static Call<String> getWithoutMcode(final String url, Map<String, String> params, final ResultCallBack callback) {
        params.put(MCODE, "");
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);

        final Call<String> call = getInstance().get(url, checkGetParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * Same flow as the allData variant with allData false: the token check may return null, and
     * success passes only the data field.
     */
    public static Call<String> get(final String url, Map<String, String> params, final ResultCallBack callback) {
        Call<String> call;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode()) && logoutListener != null) {
            logoutListener.onLogout(false);
            return null;
        }
        params.put(MCODE, BaseApplication.getInstance().getTokenCode());
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);

        call = getInstance().get(url, checkGetParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * 带base response的接口
     *
     * @param url
     * @param params
     * @param callback
     */
    public static Call<String> get(final String url, Map<String, String> params, final BaseResultCallBack callback) {
        // Same token check and parameter steps as the other get methods, but replies go to
        // handleData, which parses the data field into model objects for the BaseResultCallBack
        // subtypes.
        Call<String> call;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode()) && logoutListener != null) {
            logoutListener.onLogout(false);
            return null;
        }
        params.put(MCODE, BaseApplication.getInstance().getTokenCode());
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        //加密参数
        SecuritySettings.encryptParams(params);

        call = getInstance().get(url, checkGetParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * 带base response的接口  post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static Call<String> post(final String url, Map<String, String> params, final BaseResultCallBack callback) {
        // POST twin of the BaseResultCallBack get: same token check and parameters, but
        // checkBodyParams serialises the map into a JSON body instead of query values.
        Call<String> call;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode()) && logoutListener != null) {
            logoutListener.onLogout(false);
            return null;
        }
        params.put(MCODE, BaseApplication.getInstance().getTokenCode());
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);

        call = getInstance().post(url, checkBodyParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }


    /**
     * 处理返回数据
     *
     * @param response
     * @param callback
     */
    private static void handleData(final Call<String> call, final Response<String> response, final BaseResultCallBack callback) {
        // Only HTTP 200 bodies are parsed. For a reply like
        // {"success":true,"message":"ok","data":[...]}, the data text is turned by fastjson into
        // one tClass object for ResultModelCallBack or a list for ResultListCallBack. Any other
        // BaseResultCallBack subtype gets no success call.
        if (response.code() == 200) {
            try {
                String responseStr = response.body();
                JSONObject jsonObject = new JSONObject(responseStr);

                // optBoolean yields false when success is missing or not a boolean, so such
                // replies take the failure branch.
                boolean isSuccess = jsonObject.optBoolean("success");
                if (isSuccess) {
                    String message = jsonObject.optString("message");
                    String data = jsonObject.optString("data");

                    if (callback instanceof ResultModelCallBack) {
                        ((ResultModelCallBack) callback).onSuccess(call.request().url().toString(), JSON.parseObject(data, ((ResultModelCallBack) callback).tClass), message);
                    } else if (callback instanceof ResultListCallBack) {
                        ((ResultListCallBack) callback).onSuccess(call.request().url().toString(), JSON.parseArray(data, ((ResultListCallBack) callback).tClass), message);
                    }
                } else {
                    // optInt yields 0 when errorcode is absent. Codes 10001, 10002 and 10003 fire
                    // the logout listener, and the callback then still gets the failure. These
                    // failures pass a null throwable and a null ProxyInfo.
                    int errorcode = jsonObject.optInt("errorcode");
                    if (errorcode == 10001 || errorcode == 10002 || errorcode == 10003) {
                        if (logoutListener != null) {
                            logoutListener.onLogout(false);
                        }
                    }
                    String message = jsonObject.optString("message");
                    callback.onFailure(errorcode, message(message), null, null);
                }
            } catch (JSONException e) {
                // Covers a body that is not JSON; the failure carries the HTTP code (200 here) and
                // the response's status text.
                e.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            } catch (Exception ex) {
                // A null body, data that fastjson cannot map, or an exception thrown inside the
                // callback's onSuccess also lands here and becomes an onFailure call.
                ex.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            }
        } else {
            // For non-200 codes, 500 is passed as the text "500", which message turns into the
            // server-error tip. 504 passes null, which becomes the network tip. Any other code
            // uses the HTTP status text.
            if (response.code() == 500) {
                callback.onFailure(response.code(), message("500"), null, new ProxyInfo((Object) call));

            } else if (response.code() == 504) {
                callback.onFailure(response.code(), message(null), null, new ProxyInfo((Object) call));

            } else {
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            }
        }

    }

    /**
     * Replaces null values with empty strings in place and returns the same map, or a new empty
     * map for null input. For a HashMap, setting an existing key during the entry loop is not a
     * structural change, so the iteration continues.
     */
    public static Map<String, String> checkGetParams(Map<String, String> requestParams) {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        for (Map.Entry<String, String> map : requestParams.entrySet()) {
            if (map.getValue() == null) {
                requestParams.put(map.getKey(), "");
            }
        }
        return requestParams;
    }

    /**
     * Shortcut with an empty map; the three-argument post still applies the token check.
     */
    public static Call<String> post(String url, ResultCallBack callback) {
        Map<String, String> requestParams = new HashMap<>();
        return post(url, requestParams, callback);
    }

    /**
     * POST form of the ResultCallBack get. The token check may return null, the same mcode and
     * mclient entries are added, the map is sent as a JSON body, and success passes only the data
     * field.
     */
    public static Call<String> post(final String url, Map<String, String> params, final ResultCallBack callback) {
        Call<String> call;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode()) && logoutListener != null) {
            logoutListener.onLogout(false);
            return null;
        }
        params.put(MCODE, BaseApplication.getInstance().getTokenCode());
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);
        call = getInstance().post(url, checkBodyParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * Adds the allData switch to post; true hands the whole body to the callback.
     */
    public static Call<String> post(final String url, Map<String, String> params, final ResultCallBack callback, final boolean allData) {
        Call<String> call;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getTokenCode()) && logoutListener != null) {
            logoutListener.onLogout(false);
            return null;
        }
        params.put(MCODE, BaseApplication.getInstance().getTokenCode());
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);
        call = getInstance().post(url, checkBodyParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (allData)
                    handleReturnDataAll(call, response, callback);
                else
                    handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * Fire-and-forget JSON POST. It adds no token, mcode, mclient or encryption, ignores the
     * response, and only logs a failure through HhixLog.
     */
    public static void post(final String url, com.alibaba.fastjson.JSONObject body) {
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(body));
        Call<String> call = getInstance().post(url, rb);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                HhixLog.e(t.toString());
            }
        });
    }

    /**
     * Like post, but with an empty mcode and no token check, so it never returns null.
     */
    public static Call<String> postWithoutMcode(final String url, Map<String, String> params, final ResultCallBack callback) {
        params.put(MCODE, "");
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);
        final Call<String> call = getInstance().post(url, checkBodyParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * Same request shape as postWithoutMcode, but the reply goes to handleReturnDataAll, so the
     * callback receives the full body text rather than only the data field.
     */
    public static Call<String> login(final String url, Map<String, String> params, final ResultCallBack callback) {
        params.put(MCODE, "");
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            params.put(MCLIENT, "1");
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            params.put(MCLIENT, "3");
        }

        SecuritySettings.encryptParams(params);
        final Call<String> call = getInstance().post(url, checkBodyParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnDataAll(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * Serialises any object with fastjson and wraps it as a UTF-8 JSON body. getBytes() uses the
     * platform default charset and the bytes are read back as UTF-8, which returns the same text
     * where that default is UTF-8, as on Android. Any exception is printed and null is returned.
     */
    public static RequestBody checkBodyParams(Object params) {

        RequestBody body = null;
        try {
            String str = JSON.toJSONString(params);
            String str2 = new String(str.getBytes(), "utf-8");
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return body;
    }

    /**
     * 处理返回数据
     *
     * @param response
     * @param callback
     */
    private static void handleReturnDataAll(final Call<String> call, final Response<String> response, final ResultCallBack callback) {
        // Same success and error rules as handleReturnData, but onSuccess receives the whole body
        // string, such as {"success":true,"message":"ok","data":{...}} in full, and the callback
        // reads data itself. A null body throws at toString() and is reported through the generic
        // catch with code 200.
        if (response.code() == 200) {
            try {
                String responseStr = response.body().toString();
                JSONObject jsonObject = new JSONObject(responseStr);
                boolean isSuccess = jsonObject.optBoolean("success");
                if (isSuccess) {
                    String message = jsonObject.optString("message");

                    callback.onSuccess(call.request().url().toString(), responseStr, message);

                } else {
                    int errorcode = jsonObject.optInt("errorcode");
                    if (errorcode == 10001 || errorcode == 10002 || errorcode == 10003) {
                        if (logoutListener != null) {
                            logoutListener.onLogout(false);
                        }
                    }
                    String message = jsonObject.optString("message");
                    callback.onFailure(errorcode, message(message), null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            }
        } else {
            // There is no 500 case here, so a 500 reply is reported with its HTTP status text
            // passed through message.
            if (response.code() == 504) {
                callback.onFailure(response.code(), message(null), null, new ProxyInfo((Object) call));
            } else {
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            }
        }

    }

    /**
     * 处理返回数据
     *
     * @param response
     * @param callback
     */
    private static void handleReturnData(final Call<String> call, final Response<String> response, final ResultCallBack callback) {
        // Default handler for ResultCallBack requests. A 200 reply with success true gives the
        // callback the request URL, the data field as a string, and the message. optString yields
        // an empty string when data is absent.
        if (response.code() == 200) {
            try {
                String responseStr = response.body().toString();
                JSONObject jsonObject = new JSONObject(responseStr);
                boolean isSuccess = jsonObject.optBoolean("success");
                if (isSuccess) {
                    String message = jsonObject.optString("message");
                    String data = jsonObject.optString("data");

                    callback.onSuccess(call.request().url().toString(), data, message);

                } else {
                    // Same three logout codes as in handleData; the callback still gets onFailure
                    // after the listener has run.
                    int errorcode = jsonObject.optInt("errorcode");
                    if (errorcode == 10001 || errorcode == 10002 || errorcode == 10003) {
                        if (logoutListener != null) {
                            logoutListener.onLogout(false);
                        }
                    }
                    String message = jsonObject.optString("message");
                    callback.onFailure(errorcode, message(message), null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            }
        } else {
            if (response.code() == 500) {
                callback.onFailure(response.code(), message("500"), null, new ProxyInfo((Object) call));

            } else if (response.code() == 504) {
                callback.onFailure(response.code(), message(null), null, new ProxyInfo((Object) call));

            } else {
                callback.onFailure(response.code(), message(response.message()), null, new ProxyInfo((Object) call));
            }
        }

    }

    /**
     * 同步post方法
     *
     * @param url
     * @param params
     * @return 签名，失败时为 null
     */
    public static String postSync(String url, Map<String, String> params) {
        // Blocking POST that returns the sign field of the data object. It returns null when the
        // HTTP code is not 200, success is false, parsing fails or execute throws an IOException.
        // Because execute waits for the reply, it must run off the main thread. It adds no mcode
        // or mclient, errors reach no callback, and only the logout listener can fire.
        String result = null;

        // BizExt.checkGetParams runs first, headers are then computed from the map, and only then
        // does Biz.encryptionMode work on it. The body is serialised from params after all three
        // steps.
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, true);

        Biz.encryptionMode(url, params, true);

        Call<String> call = getInstance().post(url, checkBodyParams(params), headers);
        try {
            Response<String> response = call.execute();
            if (response.code() == 200) {
                try {
                    String responseStr = response.body();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    boolean isSuccess = jsonObject.optBoolean("success");
                    if (isSuccess) {
                        String message = jsonObject.optString("message");
                        String data = jsonObject.optString("data");
                        // Gson returns null for an empty data string, in which case result stays
                        // null.
                        SignBean signBean = new Gson().fromJson(data, SignBean.class);
                        if (signBean != null)
                            result = signBean.sign;
                    } else {
                        int errorcode = jsonObject.optInt("errorcode");
                        if (errorcode == 10001 || errorcode == 10002 || errorcode == 10003) {
                            if (logoutListener != null) {
                                logoutListener.onLogout(false);
                            }
                        }
                        String message = jsonObject.optString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Non-200 codes leave result null whatever the code is.
                if (response.code() == 500) {

                } else if (response.code() == 504) {

                } else {

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 图片上传
     *
     * @param url
     * @param params
     * @param callback
     */
    public static Call<String> upload(final String url, Map<String, RequestBody> params, final ResultCallBack callback) {
        // Sends the multipart parts as given, with no token check, mcode, mclient or encryption.
        // checkUploadParams turns null parts into empty bodies, and replies go to
        // handleReturnData.
        final Call<String> call = getInstance().upload(url, checkUploadParams(params));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleReturnData(call, response, callback);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && !"Canceled".equals(t.getMessage())
                        && !"Socket closed".equals(t.getMessage())) {
                    callback.onFailure(200, message(t.getMessage()), t, new ProxyInfo((Object) call));
                }
            }
        });
        return call;

    }

    /**
     * Null parts are replaced in place by an empty RequestBody with no media type, so the key is
     * still sent; a null map becomes an empty one.
     */
    public static Map<String, RequestBody> checkUploadParams(Map<String, RequestBody> requestParams) {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        for (Map.Entry<String, RequestBody> map : requestParams.entrySet()) {
            if (map.getValue() == null) {
                requestParams.put(map.getKey(), RequestBody.create(null, ""));
            }
        }
        return requestParams;
    }

    /**
     * True for null, the literal text null, or the empty string; a string of spaces counts as not
     * empty.
     */
    public static boolean checkNULL(String str) {
        if (str == null || "null".equals(str) || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Maps error text to a user-facing tip. Null, empty or "null" become the network tip, and
     * "500" becomes the server-error tip. Any text containing timed out, such as "connect timed
     * out", becomes the timeout tip, and text containing Unable to resolve host becomes the
     * network tip. Anything else is returned unchanged.
     */
    public static String message(String mes) {
        if (checkNULL(mes)) {
            mes = StringUtils.getString(R.string.str_network_tips);
        }

        if ("500".equals(mes)) {
            mes = StringUtils.getString(R.string.str_server_error_tips);
        } else if (mes.contains("timed out") || "SSL handshake timed out".equals(mes)) {
            mes = StringUtils.getString(R.string.str_timeout_tips);
        } else if (mes.contains("Unable to resolve host")) {
            mes = StringUtils.getString(R.string.str_network_tips);
        }
        return mes;
    }

    /**
     * 将tag记录用于取消
     *
     * @param tag
     * @param url
     * @param call
     */
    private synchronized static void putCall(Object tag, String url, Call call) {
        // Stores the call under tag.toString() + url. A second call for the same tag and URL
        // replaces the first in the map without cancelling it.
        if (tag != null) {
            synchronized (CALL_MAP) {
                CALL_MAP.put(tag.toString() + url, call);
            }
        }
    }

    /**
     * Cancels and forgets every call whose key starts with tag.toString(), so tag "a" also matches
     * a key such as "ab/url". Keys are collected first and removed after the loop, because
     * removing from the HashMap while walking its key set would throw
     * ConcurrentModificationException.
     */
    public synchronized static void cancel(Object tag) {
        if (tag != null) {
            List<String> list = new ArrayList<>();
            synchronized (CALL_MAP) {
                for (String key : CALL_MAP.keySet()) {
                    if (key.startsWith(tag.toString())) {
                        // A cancelled OkHttp call ends in onFailure with the message Canceled,
                        // which the enqueue callbacks above do not pass on.
                        CALL_MAP.get(key).cancel();
                        list.add(key);
                    }
                }
            }

            for (String s : list) {
                removeCall(s);
            }
        }
    }

    /**
     * Removes the first key that contains the given text, or the text itself when no key does;
     * cancel passes full keys, so each one is found and removed. These static methods lock on the
     * class and on the map, so putCall, cancel and removeCall never overlap, and the locks are
     * reentrant when cancel calls this method.
     */
    private synchronized static void removeCall(String url) {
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
