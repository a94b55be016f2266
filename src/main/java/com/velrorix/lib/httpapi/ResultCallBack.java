/*
 * Receives a request's outcome as strings: the URL, the data field text and the server message, or
 * else a status code and message.
 */
package com.velrorix.lib.httpapi;

/**
 * 描述：隶属于请求回调 用于数据处理 所有的数据处理回调数据成功都需要返回String对象
 */

public abstract class ResultCallBack {
    /**
     * A no-op callback for callers that ignore the outcome.
     */
    public static final ResultCallBack DEFAULT_RESULT_CALLBACK = new ResultCallBack() {
        @Override
        public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {

        }

        @Override
        public void onSuccess(String url, String data, String message) {

        }
    };

    public abstract void onSuccess(String url, String data, String message);

    /**
     * 失败回调
     * statusCode  错误码
     * errorMsg 错误描述
     */
    public abstract void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo);
}
