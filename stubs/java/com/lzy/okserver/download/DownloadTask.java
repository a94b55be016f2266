/*
 * Replacement for OkServer's DownloadTask (not served by any registry here): downloads one URL
 * into folder/fileName on OkDownload's thread pool, telling its listeners (on the main thread) of
 * start, progress, finish, error and removal. pause() stops it keeping the partial file; start()
 * again resumes from the file's length with an HTTP Range request (from scratch if the server
 * ignores the range). save() keeps its record in DownloadManager until it finishes.
 */
package com.lzy.okserver.download;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    /** The least time between two onProgress calls while downloading. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    public final Progress progress;
    private GetRequest<File> mRequest;
    private final Map<Object, DownloadListener> mListeners = new LinkedHashMap<>();
    private boolean mSaved;
    private volatile boolean mPaused;
    private volatile Call mCall;
    private final Job mJob = new Job();

    public DownloadTask(Progress progress, GetRequest<File> request) {
        this.progress = progress;
        mRequest = request;
        if (request != null) {
            progress.url = request.getUrl();
        }
    }

    public void setRequest(GetRequest<File> request) {
        mRequest = request;
        progress.url = request.getUrl();
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask save() {
        mSaved = true;
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        updateFilePath();
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        updateFilePath();
        return this;
    }

    private void updateFilePath() {
        if (progress.folder != null && progress.fileName != null) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (mListeners) {
            mListeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (mListeners) {
            mListeners.remove(tag);
        }
    }

    /**
     * Starts or resumes the download.
     *
     * @throws IllegalStateException when the task has no request, folder or file name
     */
    public void start() {
        // OkServer falls back to OkDownload's folder and to a file name taken from the response or
        // URL; this stub throws instead when either is missing.
        if (mRequest == null || progress.filePath == null) {
            throw new IllegalStateException("download task " + progress.tag + " needs a request, folder and fileName");
        }
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        final File file = new File(progress.filePath);
        if (progress.status == Progress.FINISH) {
            if (file.exists() && file.length() == progress.totalSize) {
                post(new Event() {
                    @Override
                    public void send(DownloadListener listener) {
                        listener.onFinish(file, progress);
                    }
                });
                return;
            }
            // OkServer reports an error here and leaves downloading again to restart(); this stub
            // starts over from zero on its own.
            progress.currentSize = 0;
            progress.totalSize = -1;
        }
        mPaused = false;
        progress.exception = null;
        setStatus(Progress.WAITING);
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onStart(progress);
            }
        });
        OkDownload.getInstance().getThreadPool().execute(mJob);
    }

    /** Stops the download, keeping what was written for a later resume. */
    public void pause() {
        mPaused = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
        if (OkDownload.getInstance().getThreadPool().remove(mJob) || progress.status == Progress.WAITING) {
            setStatus(Progress.PAUSE);
            postProgress();
        }
    }

    /** Stops the download and forgets the task and its record; the file stays. */
    public void remove() {
        // OkServer's remove(true) also deletes the file; this stub has only the form that keeps
        // it.
        pause();
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        mSaved = false;
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onRemove(progress);
            }
        });
    }

    private void setStatus(int status) {
        progress.status = status;
        if (mSaved) {
            if (status == Progress.FINISH) {
                // A finished record is dropped here, whereas OkServer keeps it in its database
                // with status FINISH.
                DownloadManager.getInstance().delete(progress.tag);
            } else {
                DownloadManager.getInstance().replace(progress);
            }
        }
    }

    private void download() throws IOException {
        File file = new File(progress.filePath);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        long start = file.exists() ? Math.min(file.length(), progress.currentSize) : 0;
        okhttp3.Request.Builder builder = mRequest.toOkHttpRequest().newBuilder();
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        mCall = call;
        if (mPaused) {
            call.cancel();
        }
        Response response = call.execute();
        try {
            if (start > 0 && response.code() == 416) {
                // nothing after start: the file is already whole
                progress.currentSize = start;
                progress.totalSize = start;
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            boolean append = start > 0 && response.code() == 206;
            if (!append) {
                start = 0;
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty response");
            }
            long length = body.contentLength();
            progress.currentSize = start;
            progress.totalSize = length >= 0 ? start + length : -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastPost = 0;
                int n;
                while (!mPaused && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                        lastPost = now;
                        postProgress();
                    }
                }
            } finally {
                out.close();
            }
            if (!mPaused && progress.totalSize < 0) {
                progress.totalSize = progress.currentSize;
            }
        } finally {
            response.close();
        }
    }

    private void postProgress() {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onProgress(progress);
            }
        });
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(final Event event) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<>(mListeners.values());
                }
                for (DownloadListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    /** The pool job; waiting jobs with a higher priority run first. */
    private class Job implements Runnable, Comparable<Job> {

        @Override
        public int compareTo(Job other) {
            return Integer.compare(other.priority(), priority());
        }

        private int priority() {
            return progress.priority;
        }

        @Override
        public void run() {
            if (mPaused) {
                return;
            }
            setStatus(Progress.LOADING);
            try {
                download();
            } catch (IOException | RuntimeException e) {
                if (!mPaused) {
                    progress.exception = e;
                    setStatus(Progress.ERROR);
                    post(new Event() {
                        @Override
                        public void send(DownloadListener listener) {
                            listener.onError(progress);
                        }
                    });
                    return;
                }
            } finally {
                mCall = null;
            }
            if (mPaused) {
                setStatus(Progress.PAUSE);
                postProgress();
                return;
            }
            setStatus(Progress.FINISH);
            postProgress();
            final File file = new File(progress.filePath);
            post(new Event() {
                @Override
                public void send(DownloadListener listener) {
                    listener.onFinish(file, progress);
                }
            });
        }
    }
}
