/*
 * Keeps a set of listeners in a concurrent queue and delivers each notification to all of them on
 * the Android main thread.
 */
package com.velrorix.lib.db.callbacks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CallbackHelper<ICallback extends ActionCallback> {
    ConcurrentLinkedQueue<ICallback> mCallbacks = new ConcurrentLinkedQueue<>();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void register(ICallback cb){
        // A listener already present is not added again (compared with equals), so each listener
        // is called at most once per broadcast.
        if(!mCallbacks.contains(cb))
            mCallbacks.add(cb);
    }
    public void unregister(ICallback cb){
        mCallbacks.remove(cb);
    }

    //在主线程中迭代，异步通知列表中的callback
    public void broadcast(Caller<ICallback> caller){
        // Posting makes broadcast return at once; the listener queue is read when the runnable
        // runs, so listeners added or removed before then are included or left out.
        mMainHandler.post(new Runnable(){
            @Override
            public void run() {
                for(ICallback cb : mCallbacks) {
                    // An exception from one listener is printed and the loop moves on, so the
                    // remaining listeners are still called.
                    try {
                        caller.call(cb);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public interface Caller<T>{
        void call(T callback);
    }
}
