/*
 * Lets every response through unchanged except for its cache headers, which are taken from the
 * request side.
 */
package com.velrorix.lib.httpapi.cache;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 有网络时让响应可被缓存：响应头改为请求自己的 Cache-Control，未指定时为 "public, max-age=0"。
 * max-age=0 keeps online reads fresh (each is checked with the server) while the stored copy
 * serves CacheInterceptor's offline reads.
 */
public class CacheInterceptorOnNet implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // For a request with no cache directives this string is empty, which selects the default
        // below.
        String cacheControl = request.cacheControl().toString();
        if (TextUtils.isEmpty(cacheControl)) {
            cacheControl = "public, max-age=0";
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl)
                .build();
    }
}
