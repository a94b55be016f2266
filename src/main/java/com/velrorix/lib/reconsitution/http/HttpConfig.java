/*
 * Holds the settings NetManager uses to build its API client: base URL, cache file and size,
 * timeouts in seconds, the retry flag and two interceptor lists. Builder starts from
 * HttpDefaultConfig values, and each setter keeps the current value when given null, empty or
 * non-positive input. build copies every field into a new HttpConfig. Fields stay public and
 * mutable after building.
 */
package com.velrorix.lib.reconsitution.http;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class HttpConfig {
    /**
     * 服务端地址
     */
    public String mBaseUrl;
    /**
     * 缓存文件
     */
    public File cacheFile;
    /**
     * 缓存大小
     */
    public long cacheSize;
    /**
     * 超时/s
     */
    public long connectTimeout;
    /**
     * 写超时/s
     */
    public long writeTimeout;
    /**
     * 读超时/s
     */
    public long readTimeout;
    /**
     * 失败是否重连
     */
    public boolean retryOnConnectionFailure;
    /**
     * 应用拦截器
     */
    public List<Interceptor> appInterceptorList;
    /**
     * 网络拦截器
     */
    public List<Interceptor> netInterceptorList;

    /**
     * Private, so instances come only through Builder.build.
     */
    private HttpConfig(){}

    private HttpConfig(Builder builder) {
        this.mBaseUrl = builder.mBaseUrl;
        this.cacheFile = builder.cacheFile;
        this.cacheSize = builder.cacheSize;
        this.connectTimeout = builder.connectTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.readTimeout = builder.readTimeout;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        // The lists are assigned, not copied, so interceptors added to the builder after build
        // also appear in this config.
        this.appInterceptorList = builder.appInterceptorList;
        this.netInterceptorList = builder.netInterceptorList;
    }

    public static class Builder {
        /**
         * 服务端地址
         */
        private String mBaseUrl;
        /**
         * 缓存文件
         */
        private File cacheFile;
        /**
         * 缓存大小
         */
        private long cacheSize;
        /**
         * 超时/s
         */
        private long connectTimeout;
        /**
         * 写超时/s
         */
        private long writeTimeout;
        /**
         * 读超时/s
         */
        private long readTimeout;
        /**
         * 失败是否重连
         */
        private boolean retryOnConnectionFailure = false;
        /**
         * 应用拦截器
         */
        private List<Interceptor> appInterceptorList;
        /**
         * 网络拦截器
         */
        private List<Interceptor> netInterceptorList;

        /**
         * Every field starts at its default and both interceptor lists start empty, so build is
         * valid without calling any setter.
         */
        public Builder(){
            this.mBaseUrl = HttpDefaultConfig.mBaseUrl;
            this.cacheFile = HttpDefaultConfig.cacheFile;
            this.cacheSize = HttpDefaultConfig.cacheSize;
            this.connectTimeout = HttpDefaultConfig.connectTimeout;
            this.writeTimeout = HttpDefaultConfig.writeTimeout;
            this.readTimeout = HttpDefaultConfig.readTimeout;
            this.retryOnConnectionFailure = false;
            this.appInterceptorList = new ArrayList<>();
            this.netInterceptorList = new ArrayList<>();
        }

        public Builder mBaseUrl(String mBaseUrl){
            // Null or empty input falls back to the default URL instead of keeping an earlier
            // value.
            this.mBaseUrl = TextUtils.isEmpty(mBaseUrl) ? HttpDefaultConfig.mBaseUrl : mBaseUrl;
            return this;
        }

        public Builder cacheFile(File cacheFile){
            // Null falls back to the default cache file.
            this.cacheFile = (cacheFile == null) ? HttpDefaultConfig.cacheFile : cacheFile;
            return this;
        }

        public Builder cacheSize(long cacheSize){
            // Zero or negative sizes are ignored; for example, cacheSize(0) leaves the 20 MiB
            // default.
            if (cacheSize > 0){
                this.cacheSize = cacheSize;
            }
            return this;
        }

        public Builder connectTimeout(long connectTimeout){
            // Non-positive timeouts are ignored, so connectTimeout(-5) keeps 30 seconds; write and
            // read timeouts follow the same rule.
            if (connectTimeout > 0){
                this.connectTimeout = connectTimeout;
            }
            return this;
        }

        public Builder writeTimeout(long writeTimeout){
            if (writeTimeout > 0){
                this.writeTimeout = writeTimeout;
            }
            return this;
        }

        public Builder readTimeout(long readTimeout){
            if (readTimeout > 0){
                this.readTimeout = readTimeout;
            }
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure){
            // Assigning only when the value differs gives the same result as a plain assignment.
            if (this.retryOnConnectionFailure != retryOnConnectionFailure){
                this.retryOnConnectionFailure = retryOnConnectionFailure;
            }
            return this;
        }

        public Builder addAppInterceptor(Interceptor appInterceptor){
            if (this.appInterceptorList == null){
                this.appInterceptorList = new ArrayList<>();
            }
            // Interceptors are kept in call order, which is the order NetManager adds them to the
            // client; duplicates are kept.
            this.appInterceptorList.add(appInterceptor);
            return this;
        }

        public Builder addNetInterceptor(Interceptor netInterceptor){
            if (this.netInterceptorList == null){
                this.netInterceptorList = new ArrayList<>();
            }
            this.netInterceptorList.add(netInterceptor);
            return this;
        }

        public HttpConfig build(){
            // Each call yields a new HttpConfig sharing this builder's lists.
            return new HttpConfig(this);
        }
    }
}
