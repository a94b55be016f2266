/*
 * Downloads the package at SystemConfig.DOWNLOAD_PATH into external storage, resuming from a
 * partial .temp file when one exists. onStartCommand starts a download unless one is running;
 * downLoadClient prunes the download root, builds an OkHttp call with an optional Range header and
 * enqueues it, and the callback streams the body through saveToFile before renaming the temp file.
 * Progress goes out as UpdateProgressBean on EventBus, outcomes as InstallEvent or
 * DownloadApkEvent through EventPoster, and every exit path calls stopMySelf. The fields
 * isLoading, lastTime and mCommCall are shared between these methods and the network callbacks.
 */
package com.renroria.bbparent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.consts.SystemConfig;
import com.velrorix.lib.download.progress.DownloadProgressHandler;
import com.velrorix.lib.download.progress.ProgressHelper;
import com.velrorix.lib.entity.UpdateProgressBean;
import com.velrorix.lib.event.DownloadApkEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.InstallEvent;
import com.velrorix.lib.utils.CleanUtils;
import com.velrorix.lib.utils.HhixLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {

    /**
     * Suffix of the partial file; its length becomes the resume offset for the next attempt.
     */
    public static final String TEMP = ".temp";
    /**
     * Returned from onBind so bound clients can reach this instance through getService.
     */
    private Binder serviceBinder = new DownLoadServiceBinder();
    private Call mCommCall = null;
    /**
     * Set just before the request is built; it makes onStartCommand ignore further starts and
     * gates progress posts. It is cleared in onFailure and onDestroy.
     */
    private boolean isLoading = false;
    /**
     * Time of the last progress post, used to throttle posts to one per 500 ms.
     */
    private long lastTime = 0;

    /**
     * Folder under the external storage root that holds every download.
     */
    public static final String DOWNLOADFILENAME = "parent";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    @Override
    public void onDestroy() {

        if (mCommCall != null) {
            mCommCall.cancel();
        }
        isLoading = false;
        super.onDestroy();
    }

    public class DownLoadServiceBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    /**
     * Resets the throttle clock, then runs the setup in downLoadClient on the caller's thread;
     * only the network call itself is asynchronous.
     */
    public void startDownLoad(String url) {
        lastTime = 0;
        downLoadClient(url);
    }

    private void downLoadClient(String url) {
        //获取url 中base路径和文件名
        String baseUrl = "";
        String endUrl = "";
        String downloadName = "";
        // For a URL ending in /a/app.apk, endUrl is app.apk and downloadName is app; without a dot
        // in the last segment, downloadName stays empty.
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            baseUrl = url.substring(0, url.lastIndexOf('/') + 1);
            endUrl = url.substring(url.lastIndexOf('/') + 1);
            //去apk 后缀
            if (endUrl.lastIndexOf(".") > -1) {
                downloadName = endUrl.substring(0, endUrl.lastIndexOf("."));
            }
        }
        // A URL without a slash yields no base, so nothing is requested and the service stops.
        if (TextUtils.isEmpty(baseUrl)) {
            stopMySelf();
            return;
        } else {
            HhixLog.e("baseUrl::" + baseUrl);
            HhixLog.e("endUrl::" + endUrl);
            HhixLog.e("downloadName::" + downloadName);
        }
        String sdcardpath = Environment.getExternalStorageDirectory() + File.separator + DOWNLOADFILENAME;
        File fileDir = new File(sdcardpath);
        // listFiles returns null when the root does not exist yet, which skips the cleanup loop.
        File[] childDir = fileDir.listFiles();
        boolean hasDownloadFileDir = false;
        int len;
        // Only the folder named downloadName survives; every other folder is cleaned and every
        // loose file deleted, so earlier downloads are discarded.
        if (childDir != null && (len = childDir.length) > 0) {
            for (int i = 0; i < len; i++) {
                if (childDir[i].isDirectory() && TextUtils.equals(childDir[i].getName(), downloadName)) {
                    hasDownloadFileDir = true;
                } else {
                    if (childDir[i].isDirectory()) {
                        CleanUtils.cleanCustomDir(childDir[i].getAbsolutePath());
                    } else {
                        childDir[i].delete();
                    }
                }
            }
        }
        // One folder per download name, created only when the scan did not find it.
        File fileDownDir = new File(sdcardpath + File.separator + downloadName);
        if (!hasDownloadFileDir) {
            fileDownDir.mkdirs();
        }
        final File fileTemp = new File(fileDownDir, endUrl + TEMP);
        final File downloadApkFile = new File(fileDownDir, endUrl);
        // If the folder still does not exist after mkdirs, a long toast is shown and the service
        // stops.
        if (fileDownDir != null && fileDownDir.exists()) {
            // A finished file from an earlier run goes straight to install without any request.
            if (downloadApkFile.exists()) {
                EventPoster.post(new InstallEvent(downloadApkFile.getAbsolutePath()));
                stopMySelf();

            } else {
                final File finalFileTmp = fileTemp;
                long finalStartPoint = 0;
                // Resume offset: a 3,000,000-byte temp file leads to a Range header of
                // bytes=3000000-.
                if (finalFileTmp.exists()) {
                    finalStartPoint = finalFileTmp.length();
                } else {
                    finalStartPoint = 0;

                }
                HhixLog.e("startPoint::--》" + finalStartPoint);
                Request request;
                isLoading = true;
                if (finalStartPoint == 0) {
                    request = new Request.Builder().url(url).build();
                } else {
                    request = new Request.Builder()
                            .url(url).header("RANGE", "bytes=" + finalStartPoint + "-").build();
                }
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS);
                // ProgressHelper wraps the builder so the handler set below receives read progress
                // for this client.
                clientBuilder = ProgressHelper.addProgress(clientBuilder);
                OkHttpClient client = clientBuilder.build();
                mCommCall = client.newCall(request);
                // Starts the first 500 ms throttle window when the call is created.
                lastTime = System.currentTimeMillis();
                final long finalStartPoint1 = finalStartPoint;
                ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
                    @Override
                    protected void onProgress(long bytesRead, long contentLength, boolean done) {
                        if (contentLength > 0 && !done) {
                            // contentLength counts only the requested range, so the offset is
                            // added to both sides: 3,000,000 saved, 1,000,000 read and 7,000,000
                            // requested give 4,000,000*100/10,000,000 = 40.
                            int currentPro = (int) ((finalStartPoint1 + bytesRead) * 100 / (finalStartPoint1 + contentLength));
                            long curTime = System.currentTimeMillis();
                            // Skips 0% and posts at most once every 500 ms.
                            if (isLoading && currentPro > 0 && (curTime - lastTime) >= 500) {
                                HhixLog.e("bytesRead:: " + bytesRead + "  " + "contentLength:: " + contentLength);
                                lastTime = curTime;
                                EventBus.getDefault().post(new UpdateProgressBean(currentPro));
                            }
                        }
                        // Completion always reports 100, without throttling.
                        if (done) {
                            EventBus.getDefault().post(new UpdateProgressBean(100));
                        }
                    }
                });
                mCommCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reports -1 and stops the service.
                        isLoading = false;
                        EventPoster.post(new DownloadApkEvent(-1));
                        stopMySelf();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        HhixLog.e("onResponse: ->" + response.code());
                        // A missing body and a 403 status are both reported as 403.
                        if (response.body() == null || response.code() == 403) {
                            EventPoster.post(new DownloadApkEvent(403));
                            stopMySelf();
                            return;
                        }
                        // Both full (200) and partial (206) responses are written; saveToFile
                        // decides whether to append or rewrite.
                        if (response.code() == 200 || response.code() == 206) {
                            HhixLog.e("onResponse: ->" + (Looper.getMainLooper() == Looper.myLooper()));
                            try {
                                saveToFile(response, fileTemp, finalStartPoint1);
                                if (fileTemp != null) {
                                    // The final file appears only after the body is fully written;
                                    // if the rename fails, no event is posted but the service
                                    // still stops.
                                    if (fileTemp.renameTo(downloadApkFile)) {
                                        EventPoster.post(new InstallEvent(downloadApkFile.getAbsolutePath()));
                                    }
                                } else {
                                    EventPoster.post(new DownloadApkEvent(-1));
                                }
                                stopMySelf();
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventPoster.post(new DownloadApkEvent(-1));
                                stopMySelf();
                            }
                        } else {
                            // Any other status, such as a 416 for an invalid range, reports -1.
                            EventPoster.post(new DownloadApkEvent(-1));
                            stopMySelf();
                        }
                    }
                });
            }
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "未检测到sd卡，如需更新请进入官网下载最新版本", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            stopMySelf();
        }
    }

    /**
     * Streams the body into the temp file in 2 KB chunks, seeking to startPoint before writing.
     */
    private void saveToFile(Response response, File fileTemp, long startPoint) {
        InputStream is = null;
        BufferedInputStream bis = null;
        RandomAccessFile randomAccessFile = null;
        byte[] buff = new byte[2048];
        try {
            is = response.body().byteStream();
            bis = new BufferedInputStream(is);
            if (fileTemp != null) {
                // In rwd mode every write to the file content is synchronously pushed to the
                // storage device.
                randomAccessFile = new RandomAccessFile(fileTemp, "rwd");//可对文件内容读写
                // Only a 206 response continues from the offset; any other code carries the whole
                // file, so the temp file is truncated and written from byte 0.
                if (response.code() != 206) {
                    startPoint = 0;
                    randomAccessFile.setLength(0);
                }
                randomAccessFile.seek(startPoint);
                int len;
                while ((len = bis.read(buff)) != -1) {
                    randomAccessFile.write(buff, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial temp file stays on disk, so a later run resumes from its length.
            throw new RuntimeException(e);
        } finally {
            // Close errors are only logged, so they cannot hide the result of the copy.
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Ignores start requests while a download is running; otherwise downloads from the configured
     * path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        if (!isLoading) {
            startDownLoad(SystemConfig.DOWNLOAD_PATH);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A progress of -1 tells subscribers the service is ending, after success and failure alike.
     */
    private void stopMySelf() {
        EventBus.getDefault().post(new UpdateProgressBean(-1));
        stopSelf();
    }

}
