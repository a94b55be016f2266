/*
 * Downloads an update file and reports its state as DownProgress events on the default EventBus.
 * onStartCommand passes the url and version extras to downFile. downFile either reports an apk
 * that is already finished or starts a new or reused OkDownload task that writes into otaPath.
 * DesListener posts percentages, hands a finished file to mHandler to be renamed and announced at
 * 100, and posts an error event on failure. The static fields let other code see whether the
 * service exists and read the last percentage.
 */
package com.renroria.appupdate;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownService extends Service {
    public String url;
    public String version;
    DownloadTask task;

    /**
     * Last percentage from onProgress, stored even when it is not posted.
     */
    public static float mProgress;
    /**
     * True between onCreate and onDestroy, so pauseAll does nothing when no service is running.
     */
    public static boolean isExist = false;
    public static String otaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appupdate/";

    private final static String TAG = "AppupdateDownService";
    public static boolean hasErrorOccurred = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isExist = true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // A null intent carries no url or version, so the service stops at once.
        if (intent != null) {
            url = intent.getStringExtra("url");
            version = intent.getStringExtra("version");
            Log.i(TAG, "onStartCommand_%s,%s,%s" + version + "," + url);
            downFile(url, version);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkChange != null)
            unregisterReceiver(networkChange);

        // The listener is unregistered under the tag it was registered with, before the task is
        // removed; every OkDownload task is then paused.
        if (task != null) {
            task.unRegister("DesListener");
            removeTask();
        }
        OkDownload.getInstance().pauseAll();
        isExist = false;
    }

    public static void pauseAll() {
        if (isExist) {
            OkDownload.getInstance().pauseAll();
        }
    }

    class NetworkChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
        }
    }

    NetworkChange networkChange;

    private void networkError() {
        if (task != null) {
            task.pause();
            EventBus.getDefault().post(new DownProgress(true));
            hasErrorOccurred = true;
        }
    }

    private void downFile(String url, String version) {
        // Model X1 and version 2.0 give X12.0 followed by Utils.TEMP; the finished file uses the
        // same name with temp replaced by apk.
        String fileName = Utils.getProductModel(this) + version + Utils.TEMP;

        File file = new File(otaPath + fileName);
        Log.i(TAG, "downFile: " + otaPath + " ," + fileName);

        File fileDone = new File(otaPath + fileName.replace("temp", "apk"));

        // An apk left by an earlier run is reported as 100 percent, and no task is started.
        if (fileDone.exists()) {
            Log.i(TAG, "downFile: " + fileDone.getAbsolutePath() + "已存在");
            EventBus.getDefault().post(new DownProgress(100F, fileDone));
        } else {
            // A task that OkDownload already holds for this url is reused as it is; only a newly
            // built task gets DesListener registered.
            task = OkDownload.getInstance().getTask(url);

            if (task == null) {
                List<Progress> downloadingList = DownloadManager.getInstance().getDownloading();

                // Only the first record in the downloading list is restored.
                if (downloadingList != null && downloadingList.size() > 0) {
                    Progress progress = downloadingList.get(0);
                    Log.i(TAG, "downFile: " + file.length() + "progress:" + progress.currentSize);
                    // the partial file on disk is shorter than recorded, so resume from its real length
                    if (file != null && file.length() < progress.currentSize) {
                        Log.i(TAG, "downFile: 断点续传失败");
                        progress.currentSize = file.length();
                    }
                    OkDownload.restore(progress);
                }

                GetRequest<File> request = OkGo.<File>get(url)
                        .headers("aaa", "111")
                        .params("bbb", "222");

                // save() stores the task's progress record, the kind of record the restore step
                // above reads from DownloadManager on a later start.
                task = OkDownload.request(url, request)
                        .priority(1)
                        .save()
                        .folder(otaPath)
                        .fileName(fileName);
                task.register(new DesListener("DesListener"));
            }
            // If start throws IllegalStateException, the task is removed so that the next downFile
            // call builds a fresh one.
            try {
                task.start();
                Log.i(TAG, "downFile: task start");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.i(TAG, "downFile: IllegalStateException");
                removeTask();
            }
        }
    }

    private void removeTask() {
        if (task != null) {
            task.remove();
        }
    }

    /**
     * The Handler is created with the service on the main thread, so the rename and the post run
     * there even though onFinish sends from a new thread. An arg1 of 1 carries the finished file
     * in obj; any other value is reported as an error.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                File file = (File) msg.obj;
                String name = file.getName().replace("temp", "apk");
                String newPath = file.getParentFile() + "/" + name;
                File apk = Utils.renameFile(file.getPath(), newPath);

                EventBus.getDefault().post(new DownProgress(100F, apk));
            } else {
                EventBus.getDefault().post(new DownProgress(true));
                hasErrorOccurred = true;
            }
            return false;
        }
    });

    private class DesListener extends DownloadListener {

        DesListener(String tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Percent of bytes received; for example, 512 of 2048 gives 25.0.
            float p = progress.currentSize * 100F / progress.totalSize;
            Log.i("ii--", "progress.currentSize = " + progress.currentSize + "    progress.totalSize = " + progress.totalSize + "     p=== " + p);
            mProgress = p;
            // Only values from 0.1 up to just below 100 are posted; the 100 event comes from
            // mHandler after the rename.
            if (p >= 0.1F && p < 100F)
                EventBus.getDefault().post(new DownProgress(p));
        }

        @Override
        public void onFinish(final File file, Progress progress) {
            Log.i(TAG, "onFinish: " + file.getAbsolutePath());
            // A finish whose byte count differs from the total posts nothing.
            if (progress.currentSize == progress.totalSize) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = file;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        }

        @Override
        public void onRemove(Progress progress) {
            Log.i(TAG, "onRemove: ");
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            Log.e(TAG, "onError: " + throwable.toString());
            EventBus.getDefault().post(new DownProgress(true));
            hasErrorOccurred = true;
            // Removing the task means a later downFile builds a new task instead of reusing this
            // one.
            removeTask();
        }
    }

}
