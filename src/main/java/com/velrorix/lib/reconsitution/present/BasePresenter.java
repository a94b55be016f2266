/*
 * A lifecycle-aware presenter base. Once added to a lifecycle, it logs ON_CREATE. On ON_DESTROY it
 * marks the current ApiObserver destroyed and then disposes its subscription, so no callbacks
 * reach a finished view. Subclasses replace apiObserver on each request, so only the latest
 * request is tracked.
 */
package com.velrorix.lib.reconsitution.present;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.utils.HhixLog;

public class BasePresenter<R> implements LifecycleObserver {

    protected ApiObserver<R> apiObserver;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(@NonNull LifecycleOwner owner) {
        HhixLog.e("OnLifecycleEvent ","onCreate   :" +  getClass().toString());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(@NonNull LifecycleOwner owner) {
        HhixLog.e("OnLifecycleEvent ","onDestroy   :" +  getClass().toString());
        if (apiObserver != null){
            // The flag is set before disposing, so an item already in flight is still dropped in
            // ApiObserver.onNext.
            apiObserver.setDestroy(true);
        }
        cancelRequest();
    }

    public void cancelRequest(){
        if (apiObserver != null) apiObserver.cancelObserve();
    }

    public boolean isCancelRequest(){
        if (apiObserver != null) return apiObserver.isDispose();
        // With no request started, this reports true, meaning cancelled.
        return true;
    }

}
