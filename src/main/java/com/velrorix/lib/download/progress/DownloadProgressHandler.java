package com.velrorix.lib.download.progress;

import android.os.Looper;
import android.os.Message;

/**
 * 用于接收下载进度
 *
 * <p>
 * Receiving progress of download
 */
public abstract class DownloadProgressHandler extends ProgressHandler {

    private static final int DOWNLOAD_PROGRESS = 1;
    /**
     * Bound to the main looper so onProgress runs on the UI thread whatever thread posts progress.
     */
    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    /**
     * this method executed in child thread, in order to update the progress to main thread
     * <p>
     * 下载进度更新方法，该方法在子线程中执行，为了通知主线程更新进度；
     *
     * @param progressBean
     */
    @Override
    protected void sendMessage(ProgressBean progressBean) {
        // Called from the worker thread. The bean is handed over as msg.obj and read later on the
        // main thread.
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    /**
     * message handler to receive progress
     * <p>
     * 下载进度接收器
     *
     * @param msg
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
            default:

                break;
        }
    }

}
