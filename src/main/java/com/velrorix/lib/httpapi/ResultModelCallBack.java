/*
 * A callback whose success hands over one T; tClass keeps that class for parsing.
 */
package com.velrorix.lib.httpapi;

/**
 * 描述：隶属于请求回调 用于数据处理 用于单个数据模型类型 如单个实体等 传入实体类型 返回固定单个对象数据
 */
public abstract class ResultModelCallBack<T> extends BaseResultCallBack {
    Class<T> tClass;

    public ResultModelCallBack(Class<T> tClass) {
        this.tClass = tClass;
    }

    public abstract void onSuccess(String url, T data, final String message);
}
