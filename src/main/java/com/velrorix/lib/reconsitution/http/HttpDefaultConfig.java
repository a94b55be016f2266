/*
 * Defaults read by HttpConfig.Builder: base URL from the application, an httpCache folder in its
 * cache directory, a 20 MiB cache, and 30 s connect and 60 s read and write timeouts.
 */
package com.velrorix.lib.reconsitution.http;

import com.velrorix.lib.base.BaseApplication;

import java.io.File;

class HttpDefaultConfig {
    /**
     * 服务端地址
     */
    public static String mBaseUrl = BaseApplication.getInstance().getBaseUrl();

    /**
     * 缓存文件
     */
    public static File cacheFile = new File(BaseApplication.getInstance().getCacheDir(),"httpCache");

    /**
     * 缓存大小
     */
    public static long cacheSize = 20 * 1024 * 1024L;

    /**
     * 超时/s
     */
    public static long connectTimeout = 30;

    /**
     * 写超时/s
     */
    public static long writeTimeout = 60;

    /**
     * 读超时/s
     */
    public static long readTimeout = 60;
}
