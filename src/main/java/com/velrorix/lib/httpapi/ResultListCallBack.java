/*
 * A callback whose success hands over a List<T>; tClass keeps the element class for the parsing
 * code.
 */
package com.velrorix.lib.httpapi;

import java.util.List;

/**
 * 描述：隶属于请求回调 用于数据处理 所有的数据处理回调 列表数据 【回调】需要传入类型获取固定泛型对象将数据返回
 */
public abstract class ResultListCallBack<T> extends BaseResultCallBack {
    Class<T> tClass;

    public ResultListCallBack(Class<T> tClass) {
        this.tClass = tClass;
    }

    public abstract void onSuccess(String url, List<T> data, final String message);

}
