/*
 * Event handed to EventBus subscribers that carries one download state: an error flag, a
 * percentage, or a final 100 with the finished file.
 */
package com.renroria.appupdate;

import java.io.File;

public class DownProgress {
    public File file;
    public float progress;
    public boolean isError;

    public DownProgress(boolean isError) {
        this.isError = isError;
    }

    public DownProgress(float progress) {
        this.progress = progress;
    }

    public DownProgress(float progress, File file) {
        this.progress = progress;
        this.file = file;
    }
}
