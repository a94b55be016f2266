/*
 * Adds integer progress reports to the IOperateCallback lifecycle.
 */
package online.talberex.kim.service;

/**
 * 操作回调接口(带进度)
 *
 */

public interface IOperateProgressCallback<T> extends IOperateCallback<T> {

    void onProgress(int progress);

}
