/*
 * Replacement for OkGo (not served by any registry here): the record of one download (where it
 * goes, how far it got, its state and its error), kept by DownloadManager and passed to
 * DownloadListener.
 */
package com.lzy.okgo.model;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    public int priority;
    public int status = NONE;
    /**
     * OkGo's Progress also carries fraction and speed, which this one lacks.
     */
    public long currentSize;
    /** -1 while the size is unknown. */
    public long totalSize = -1;
    public Throwable exception;
}
