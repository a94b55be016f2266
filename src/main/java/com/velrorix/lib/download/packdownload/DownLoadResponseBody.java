/*
 * Wraps an OkHttp response body and passes through its content type and length. Its source is
 * wrapped so that reads report progress to a DownLoadHandler. Each progress value is in KB and
 * counts the bytes saved before this response plus the bytes read so far. Reports are throttled by
 * time.
 */
package com.velrorix.lib.download.packdownload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 文件下载response，读取时回调下载进度
 */

public class DownLoadResponseBody extends ResponseBody {
    private Response originalResponse;
    private DownLoadHandler downLoadHandler;
    /**
     * Bytes saved before this response, added to every progress value so that it covers the whole
     * file.
     */
    private long oldPoint = 0;

    public DownLoadResponseBody(Response originalResponse, long startsPoint, DownLoadHandler downLoadHandler) {
        this.originalResponse = originalResponse;
        this.downLoadHandler = downLoadHandler;
        oldPoint = startsPoint;
    }

    @Override
    public MediaType contentType() {
        MediaType mediaType = null;
        try {
             // A missing original body yields a null content type.
             mediaType = originalResponse.body().contentType();
        }catch (NullPointerException e){
        }
        return mediaType;
    }

    @Override
    public long contentLength() {
        long contentLength = 0L;
        // A missing response or body yields length 0.
        if(originalResponse != null && originalResponse.body() != null ){
            try {
                contentLength = originalResponse.body().contentLength();
            }catch (NullPointerException e){
            }
        }
        return contentLength;

    }

    @Override
    public BufferedSource source() {
        // Each source() call makes a new forwarding source, so the byte counter and timer restart
        // for each call.
        return Okio.buffer(new ForwardingSource(originalResponse.body().source()) {
            private long lastTime = System.currentTimeMillis();
            private long bytesReaded = 0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 at end of stream adds nothing to the count.
                bytesReaded += bytesRead == -1 ? 0 : bytesRead;
                //限制回调频率，每400ms最多回调一次，进度单位为KB
                if (null != downLoadHandler) {
                    long currentTime = System.currentTimeMillis();
                    // A report needs more than 400 ms since the last one. Bytes read within 400 ms
                    // of the last report are not reported until a later read.
                    if (currentTime - lastTime > 400L) {
                                lastTime = currentTime;
                                // Integer division floors the value, for example (2596 + 1500) /
                                // 1024 = 4 and 1023 / 1024 = 0.
                                downLoadHandler.onLoading((bytesReaded + oldPoint)/1024);
                    }
                }
                return bytesRead;
            }
        });
    }

}
