/*
 * Replacement for OkGo's download records (not served by any registry here): keeps, for this
 * process, the Progress of each saved download until it finishes or is removed, so an unfinished
 * one can be restored and resumed.
 */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Kept in memory only, unlike OkGo, whose DownloadManager writes records to SQLite so they
     * survive a restart.
     */
    private final Map<String, Progress> mRecords = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void replace(Progress progress) {
        mRecords.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        mRecords.remove(tag);
    }

    /** The saved downloads that have not finished. */
    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : mRecords.values()) {
            if (progress.status != Progress.FINISH) {
                list.add(progress);
            }
        }
        return list;
    }
}
