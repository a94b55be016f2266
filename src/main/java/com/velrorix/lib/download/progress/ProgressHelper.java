/*
 * Adds a network interceptor to a caller's OkHttp builder that swaps each response body for a
 * counting wrapper. As the app reads the body, every read reports the running byte total, the
 * declared length and an end flag to one listener. That listener forwards a new ProgressBean to
 * whatever ProgressHandler the static field holds at that moment. The handler is process-wide: one
 * setProgressHandler call applies to every client built through addProgress, and while it is null,
 * reports are dropped.
 */
package com.velrorix.lib.download.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 给 OkHttp 加下载进度：响应体被读时把进度交给 setProgressHandler 设置的接收者。
 */
public class ProgressHelper {

    /**
     * Shared by every client from addProgress; setting it replaces the previous receiver for all
     * of them at once.
     */
    private static ProgressHandler mProgressHandler;

    public static void setProgressHandler(ProgressHandler progressHandler) {
        mProgressHandler = progressHandler;
    }

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        final ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                // Read when the bytes arrive, so a handler set after the client was built counts.
                ProgressHandler handler = mProgressHandler;
                if (handler != null) {
                    handler.sendMessage(new ProgressBean(currentBytes, contentLength, done));
                }
            }
        };
        // As a network interceptor it sees only responses fetched from the network, so bodies
        // served from the OkHttp cache report no progress.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), listener))
                        .build();
            }
        });
        return builder;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and kept, so repeated source() calls share one stream and one running
            // total instead of restarting the count.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long totalRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // At end of stream read is -1, which must not lower the total; example: a
                        // read of 8192 then -1 reports 8192 twice, the second time with done true.
                        totalRead += read == -1 ? 0 : read;
                        // The length is asked of the wrapped body on every read and is -1 when the
                        // response declared none, so receivers must check it before dividing by
                        // it.
                        listener.onProgress(totalRead, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
