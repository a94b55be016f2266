/*
 * A callback contract for a view: start, then success with a result or failure with a code and
 * message.
 */
package com.velrorix.lib.reconsitution.present;

public interface IOperateView<T> {
    void onOperateStart();
    void onOperateSuccess(T obj);
    void onOperateFail(int errorCode, String errorMsg);
}
