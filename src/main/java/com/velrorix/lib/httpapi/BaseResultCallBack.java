package com.velrorix.lib.httpapi;

/**
 * 描述：隶属于请求回调 用于数据处理 所有的数据处理回调 都需要实现该方法 有助于拓展
 */
public abstract class BaseResultCallBack {
    /**
     * 失败回调
     * statusCode  错误码
     * errorMsg 错误描述
     * t 请求异常信息
     */
    public abstract void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo);
}
