/*
 * Replacement for OkServer (not served by any registry here): what a download tells its
 * registered listeners, on the main thread. The tag names the listener for unRegister.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);

    public abstract void onError(Progress progress);
}
