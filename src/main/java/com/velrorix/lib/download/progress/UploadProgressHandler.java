package com.velrorix.lib.download.progress;

import android.os.Looper;
import android.os.Message;

/**
 * Receiving progress of upload
 */
public abstract class UploadProgressHandler extends ProgressHandler {

    /**
     * The value differs from the download handler's constant, but each handler only sees its own
     * messages.
     */
    private static final int UPLOAD_PROGRESS = 0;

    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    /**
     * this method executed in child thread, in order to update the progress to main thread
     * <p>
     * 上传进度更新方法，该方法在子线程中执行，为了通知主线程更新进度；
     *
     * @param progressBean
     */
    @Override
    protected void sendMessage(ProgressBean progressBean) {
        // Posts to the main looper so onProgress runs on the UI thread.
        mHandler.obtainMessage(UPLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case UPLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
            default:
                break;
        }
    }

}
