/*
 * Interceptor that stores the request URL in tag, lets the call proceed, and returns a copy of the
 * response whose body is wrapped in ProgressResponseBody. Reads of that body report progress to
 * the listener. The listener is captured at wrap time, so setDownloadListener must be called
 * before the request runs.
 */
package com.velrorix.lib.reconsitution.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * *功能描述：拦截
 */
public class DownloadInterceptor implements Interceptor {
    private DownloadListener listener;
    public String tag;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        if (chain != null) {
            Request request = chain.request();
            tag = request.url().toString();
            response = chain.proceed(request);
            Response newResponse = response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            return newResponse;
        }
        return response;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }
}
