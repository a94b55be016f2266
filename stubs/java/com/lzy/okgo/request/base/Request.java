/*
 * Replacement for OkGo (not served by any registry here): the request builder shared by GET and
 * POST (url, headers, params, tag, cache settings). execute() runs it on okhttp's threads and
 * delivers the callback on the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String mUrl;
    protected final Headers.Builder mHeaders = new Headers.Builder();
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    protected Object mTag;
    protected String mCacheKey;
    /** Only NO_CACHE exists: every request asks the server. */
    protected CacheMode mCacheMode = CacheMode.NO_CACHE;

    protected Request(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public R headers(String key, String value) {
        mHeaders.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        mParams.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    /**
     * The key is stored but never read: this stub caches nothing, unlike OkGo, which keeps
     * responses under it.
     */
    public R cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return (R) this;
    }

    /** The okhttp request for this builder. */
    public abstract okhttp3.Request toOkHttpRequest();

    /**
     * OkGo calls the callback's onStart on the main thread before sending; this stub has no
     * onStart and goes straight to okhttp.
     */
    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request request;
        try {
            request = toOkHttpRequest();
        } catch (IllegalArgumentException e) {
            deliver(callback, Response.<T>error(e, null));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, Response.<T>error(new IOException("HTTP " + response.code()
                                + " " + response.message()), response.message()));
                        return;
                    }
                    T body = callback.convertResponse(response);
                    deliver(callback, Response.success(body, response.message()));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(t, response.message()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> result) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
