/*
 * Android Handler bound to the given Looper. handleMessage runs on that looper's thread, and once
 * the ProgressHandler has been collected, arriving messages are dropped with no effect.
 */
package com.velrorix.lib.download.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把进度消息交给所属 ProgressHandler 的 Handler；只弱引用它，不让排队的消息拖住它。
 */
public class ResponseHandler extends Handler {
    private final WeakReference<ProgressHandler> mProgressHandler;

    public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
        super(looper);
        mProgressHandler = new WeakReference<>(progressHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the object cannot be collected between the null check and the
        // call.
        ProgressHandler progressHandler = mProgressHandler.get();
        if (progressHandler != null) {
            progressHandler.handleMessage(msg);
        }
    }
}
