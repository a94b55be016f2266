/*
 * Replacement for OkServer's OkDownload (not served by any registry here): the download tasks of
 * this process by tag, and the thread pool they run on (three at a time, higher priority first).
 */
package com.lzy.okserver;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> mTasks = new LinkedHashMap<>();
    private final ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** Runs DownloadTask's jobs; they order themselves by priority while waiting. */
    public ThreadPoolExecutor getThreadPool() {
        return mThreadPool;
    }

    public synchronized DownloadTask getTask(String tag) {
        return mTasks.get(tag);
    }

    public synchronized void removeTask(String tag) {
        mTasks.remove(tag);
    }

    public void pauseAll() {
        ArrayList<DownloadTask> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(mTasks.values());
        }
        for (DownloadTask task : tasks) {
            task.pause();
        }
    }

    /** The task for a saved download record (a new one from the record if there is none yet). */
    public static DownloadTask restore(Progress progress) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.mTasks.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress, OkGo.<File>get(progress.url));
                INSTANCE.mTasks.put(progress.tag, task);
            }
            return task;
        }
    }

    /** The task with this tag, now downloading with the given request (a new task if none). */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.mTasks.get(tag);
            if (task == null) {
                // The new record gets no folder here, whereas OkServer fills it in from
                // OkDownload's default folder.
                Progress progress = new Progress();
                progress.tag = tag;
                task = new DownloadTask(progress, request);
                INSTANCE.mTasks.put(tag, task);
            } else {
                task.setRequest(request);
            }
            return task;
        }
    }
}
