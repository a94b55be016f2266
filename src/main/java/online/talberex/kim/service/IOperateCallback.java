/*
 * Async result listener: start, success with data, or coded failure.
 */
package online.talberex.kim.service;

/**
 * 操作回调接口
 *
 */

public interface IOperateCallback<T> {

    void onStart();
    void onSuccess(T data);

    void onFail(int errCode,String errMsg);
}
