/*
 * Carries a failed call and optional extra info back to a ResultCallBack, so the receiver can
 * rebuild the request.
 */
package com.velrorix.lib.httpapi;

import org.json.JSONStringer;

import retrofit2.Call;

/**
 * 描述：Retrofit2 Call的代理 用于错误回调时返回给上级以进行错误点的重试
 */
public class ProxyInfo {
    public Object mInfo;
    public Call<JSONStringer> mProxy;

    public ProxyInfo(Call<JSONStringer> proxy, Object info) {
        mProxy = proxy;
        mInfo = info;
    }

    public ProxyInfo(Call<JSONStringer> proxy) {
        mProxy = proxy;
        mInfo = null;
    }

    public ProxyInfo(Object info) {
        mProxy = null;
        this.mInfo = info;
    }

    /**
     * clone gives a fresh copy because a Retrofit call runs only once; request() returns its HTTP
     * request.
     */
    public void Retry() {
        if (mProxy != null) {
            mProxy.clone().request();
        }
    }
}
