/*
 * Replacement for OkGo (not served by any registry here): a request callback. convertResponse runs
 * on okhttp's thread; onSuccess or onError, then onFinish, run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Turns the HTTP response into the body handed to onSuccess. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        // subclasses react; nothing to do by default
    }

    public void onFinish() {
        // subclasses react; nothing to do by default
    }
}
