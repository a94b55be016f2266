/*
 * A base RxJava observer for API calls. It logs each item and keeps the Disposable so the caller
 * can cancel. It turns failures into onError(int, String) for subclasses. HTTP 401 logs out with a
 * toast and never calls onError, and 504 gets a fixed message. Other HTTP errors try to take the
 * message field from a JSON error body. Non-HTTP errors use code -9999. message() swaps empty,
 * timeout and host-resolution texts for user-facing network messages.
 */
package com.velrorix.lib.reconsitution.observer;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.reconsitution.entity.BaseBeanInterface;
import com.velrorix.lib.reconsitution.gson.GsonUtil;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class BaseApiObserver<B, R> implements Observer<B> {
    private final String TAG = BaseApiObserver.class.getSimpleName();
    /**
     * Stays null until onSubscribe runs; isDispose treats that state as already disposed.
     */
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(B baseBeanT) {
        if (baseBeanT != null) {
            HhixLog.e(TAG, baseBeanT.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) return;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case 401:
                    BaseApplication.getInstance().logout();
                    ToastUtils.show("登录过期");
                    break;
                case 504:
                    onError(504, "网络连接断开，请稍后重试");
                    break;
                default:
                    // With no error body, the exception's own message is used after message()
                    // cleans it.
                    if (httpException.response().errorBody() != null) {
                        //errorBody().string() 只能读取一次，字符流读取后失效
                        try {
                            String errorMsg = httpException.response().errorBody().string();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                // The body is parsed only to pick out its message field; a parse
                                // or read failure falls into the catch and uses the exception text
                                // instead.
                                BaseBeanInterface r = GsonUtil.getGson().fromJson(errorMsg, BaseBeanInterface.class);
                                if (r != null) {
                                    onError(httpException.code(), r.message);
                                } else {
                                    onError(httpException.code(), message(e.getMessage()));
                                }
                            } else {
                                onError(httpException.code(), message(e.getMessage()));
                            }
                        } catch (Exception e1) {
                            onError(httpException.code(), message(e.getMessage()));
                        }
                    } else {
                        onError(httpException.code(), message(e.getMessage()));
                    }
                    break;
            }

        } else {
            // Every non-HTTP throwable, such as an IO or JSON parse error, is reported with code
            // -9999.
            onError(-9999, message(e.getMessage()));
        }

    }

    /**
     * Treats the literal text "null" the same as null or empty.
     */
    public boolean checkNULL(String str) {
        if (str == null || "null".equals(str) || "".equals(str)) {
            return true;
        }
        return false;
    }

    public String message(String mes) {
        if (checkNULL(mes)) {
            mes = "网络连接断开，请稍后重试";
        }
        // The empty check above runs first, so mes is never null here. For example, "connect timed
        // out" becomes the poor-network message, and "Unable to resolve host x" becomes the
        // disconnected message.
        if (mes.contains("timed out") || "SSL handshake timed out".equals(mes)) {
            mes = "网络状态不佳，请重试";
        } else if (mes.contains("Unable to resolve host")) {
            mes = "网络连接断开，请稍后重试";
        }
        return mes;
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onError(int errorCode, String errorMsg);

    protected abstract void onSuccess(R rBeanT);

    public void cancelObserve() {
        if (disposable != null) disposable.dispose();
    }

    public boolean isDispose() {
        // Before any subscription this returns true, so a request not yet started counts as
        // disposed.
        return disposable != null ? disposable.isDisposed() : true;
    }
}
