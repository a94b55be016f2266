/*
 * Checks network state on every request and rewrites only the request's cache control; online
 * requests pass through unchanged.
 */
package com.velrorix.lib.httpapi.cache;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时只读缓存：请求改为 FORCE_CACHE，缓存里有就返回（无论多旧），没有则得到 504。
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        BaseApplication app = BaseApplication.getInstance();
        // If the application instance is not yet available, the check is skipped and the request
        // goes to the network as usual.
        if (app != null && NetWorkUtil.getNetState(app) == NetWorkUtil.NETWORK_NONE) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
