package com.velrorix.lib.download.progress;

/**
 * Responsible for update upload or download progress
 */
public interface ProgressListener {

    /**
     * This method executed in child thread,
     * then listener receiving the progress change,
     * call {@link ProgressHandler#onProgress(long, long, boolean)}} to pass the progress to {@link ProgressHandler}
     * <p>
     * 该方法在子线程中执行，监听器轮询获取的下载信息，并且传递给{@link ProgressHandler}进行处理；
     *
     * @param currentBytes
     * @param contentLength
     * @param done
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
