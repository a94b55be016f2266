/*
 * Starts a file download through NetManager and relays its events to an optional download view.
 * download tells the view it started before issuing the request. It then hands NetManager.download
 * a listener that forwards each progress update and any failure to the view, checking for a null
 * view each time. The handle returned by NetManager.download is kept in the inherited fileObserver
 * field.
 */
package com.velrorix.lib.reconsitution.present.downloadpresent;

import com.velrorix.lib.reconsitution.download.DownloadListener;
import com.velrorix.lib.reconsitution.http.NetManager;
import com.velrorix.lib.reconsitution.present.BaseDownloadPresenter;

public class DownloadPresenter extends BaseDownloadPresenter {

    private DownloadContract.IDownloadView iDownloadView;

    public DownloadPresenter(DownloadContract.IDownloadView iDownloadView) {
        this.iDownloadView = iDownloadView;
    }

    /**
     * 下载
     * @param url
     * @param path
     * @param resumeSize 断点下载，起始字节
     */
    public void download(String url, String path,Long resumeSize) {
        if (iDownloadView != null) {
            iDownloadView.onStartDownload();
        }
        // resumeSize is passed through unchanged as the byte offset from which a resumed download
        // starts.
        fileObserver = NetManager.download(url, path, resumeSize,new DownloadListener() {
            @Override
            public void onProgress(Long bytesRead, Long contentLength, Boolean done) {
                if (iDownloadView != null) {
                    iDownloadView.onProgress(bytesRead, contentLength, done);
                }
            }

            @Override
            public void onDownloadFail() {
                if (iDownloadView != null) {
                    iDownloadView.onDownFailed();
                }

            }
        });
    }
}
