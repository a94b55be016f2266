/*
 * Callback for download progress: bytes read so far, bytes expected and a done flag, or a failure
 * signal.
 */
package com.velrorix.lib.reconsitution.download;

public interface DownloadListener {
    void onProgress(Long readLength, Long countLength, Boolean done);

    void onDownloadFail();

}
