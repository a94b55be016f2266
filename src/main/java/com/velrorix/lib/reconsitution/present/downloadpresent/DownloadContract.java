/*
 * Declares the callbacks a download screen receives: one when the download starts, repeated
 * progress with byte counts, and one on failure.
 */
package com.velrorix.lib.reconsitution.present.downloadpresent;

public class DownloadContract {
    public interface IDownloadView {
        void onStartDownload();

        void onProgress(Long bytesRead, Long contentLength, Boolean done);

        void onDownFailed();
    }
}
