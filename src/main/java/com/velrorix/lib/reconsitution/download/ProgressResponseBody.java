/*
 * Wraps another ResponseBody and counts bytes as they are pulled through it, reporting each read
 * to a DownloadListener. contentType and contentLength delegate to the inner body, giving null or
 * 0 when there is none. source() builds one buffered forwarding source on first use and caches it,
 * so every read goes through the same counter.
 */
package com.velrorix.lib.reconsitution.download;

import com.velrorix.lib.utils.HhixLog;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource = null;
    private DownloadListener listener;
    /**
     * Running byte count, added to on every read and not reset anywhere, so it grows over the life
     * of this instance.
     */
    private long totalBytesRead = 0;

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody == null ? null : responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody == null ? 0 : responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached after the first call, so repeated source() calls return the same counted stream
        // instead of wrapping the inner source again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = 0;
                try {
                    bytesRead = super.read(sink, byteCount);
                    // A read at end of stream returns -1, which must not lower the total. For
                    // example, reads of 8192, 8192 and -1 leave the total at 16384.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null && responseBody != null) {
                        // done is true only on the end-of-stream read, and only if the total
                        // equals contentLength. When the length is unknown (-1), done stays false.
                        listener.onProgress(totalBytesRead, responseBody.contentLength(),
                                bytesRead == -1 && totalBytesRead == responseBody.contentLength());
                        HhixLog.e("当前进度： " + totalBytesRead + "总进度： " + responseBody.contentLength());
                    }
                } catch (SocketException e) {
                    if (listener != null) {
                        listener.onDownloadFail();
                    }
                    throw e;
                }
                return bytesRead;
            }
        };
    }
}
