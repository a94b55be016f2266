/*
 * Immutable snapshot of one progress report. ProgressHelper creates a new one for each read of a
 * response body, with done true only once the source reports end of stream.
 */
package com.velrorix.lib.download.progress;

/**
 * 一次进度：已读字节、总长度、是否完成。
 */
public class ProgressBean {
    private final long bytesRead;
    private final long contentLength;
    private final boolean done;

    public ProgressBean(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
