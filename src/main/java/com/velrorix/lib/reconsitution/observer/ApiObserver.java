/*
 * Unwraps BaseBean responses for subclasses. On success it hands onSuccess either the whole bean
 * or only its data, depending on the class given at construction. On failure, error codes 10001,
 * 10002 and 10003 log the user out and show a toast, while every other code goes to onError with
 * the bean's code and message. Once destroy is set, items are only logged by the base class and
 * never delivered.
 */
package com.velrorix.lib.reconsitution.observer;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.reconsitution.entity.BaseBean;
import com.velrorix.lib.utils.ToastUtils;

public abstract class ApiObserver<R> extends BaseApiObserver<BaseBean, R> {

    private Class rClz;

    /**
     * Set to true by BasePresenter.onDestroy before it disposes the subscription.
     */
    public boolean destroy;

    public ApiObserver(Class rClz) {
        this.rClz = rClz;
    }

    public ApiObserver() {
    }

    @Override
    public void onNext(BaseBean baseBeanT) {
        super.onNext(baseBeanT);
        if (destroy) {
            return;
        }
        // The no-argument constructor leaves rClz null, which takes the else branch and delivers
        // data.
        if (rClz == BaseBean.class) {
            if (baseBeanT.success) {
                onSuccess((R) baseBeanT);
            } else {
                onErrorDeal(baseBeanT);
            }
        } else {
            if (baseBeanT.success) {
                onSuccess((R) baseBeanT.data);
            } else {
                onErrorDeal(baseBeanT);
            }
        }
    }

    //根据errorcode处理错误的请求
    private void onErrorDeal(BaseBean baseBeanT) {

        //10001 token 过期

        int errorcode = baseBeanT.errorcode;
        if (errorcode == 10001 || errorcode == 10002 || errorcode == 10003) {
            //未登录

            BaseApplication.getInstance().logout();
            ToastUtils.show("登录过期");
        } else {
            // Passes the bean's code, not its errorcode, as the error number.
            onError(baseBeanT.code, baseBeanT.message);
        }
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }
}
