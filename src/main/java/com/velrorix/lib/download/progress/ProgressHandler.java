/*
 * Holds no state and has no method bodies: ProgressHelper calls sendMessage, ResponseHandler calls
 * handleMessage, and subclasses decide how each report reaches onProgress.
 */
package com.velrorix.lib.download.progress;

import android.os.Message;

/**
 * 进度接收者：sendMessage 在读写线程把进度交出，handleMessage 在主线程收到，onProgress 给使用者。
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message msg);

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
