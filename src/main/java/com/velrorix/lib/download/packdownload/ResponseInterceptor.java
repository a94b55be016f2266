/*
 * Wraps every response that reaches this interceptor so its body becomes a DownLoadResponseBody,
 * built from the whole response, the fixed start offset and the handler given at construction. The
 * request itself goes through unchanged.
 */
package com.velrorix.lib.download.packdownload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载网络拦截器：把响应体换成 DownLoadResponseBody，读取时按已下载的起点回报进度。
 */
public class ResponseInterceptor implements Interceptor {
    /**
     * Fixed for the interceptor's lifetime, so each resume offset needs a new instance.
     */
    private final long startPoint;
    private final DownLoadHandler downLoadHandler;

    public ResponseInterceptor(long startPoint, DownLoadHandler downLoadHandler) {
        this.startPoint = startPoint;
        this.downLoadHandler = downLoadHandler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new DownLoadResponseBody(response, startPoint, downLoadHandler))
                .build();
    }
}
