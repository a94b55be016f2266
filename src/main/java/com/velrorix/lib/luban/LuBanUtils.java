/*
 * Compresses a batch of images and then videos for upload, writing each result into the caller's
 * UploadPhotoInfo lists. Images go through Luban with a hash-based output name. Once every image
 * has reported a non-null file, threadCompressVideo starts a worker thread that runs
 * compressVideo. That loop hands videos to VideoCompressUtil at most two at a time. Callbacks
 * posted to the UI thread free the slots, update per-file progress in curVideoProgressMap and
 * notify the listener once every video is accounted for. The counters and flags are instance
 * state, reset at the start of each video batch and shared by all in-flight callbacks.
 */
package com.velrorix.lib.luban;

import android.content.Context;
import android.text.TextUtils;

import com.growingio.android.sdk.utils.ThreadUtils;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.CleanUtils;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SDCardUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.VideoCompressUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LuBanUtils {
    /**
     * Images reported with a non-null file so far in the current batch; compared with the image
     * count to decide when videos start, and zeroed by clearCompressNum.
     */
    protected int compressPhotoSuccessNum = 0;
    private VideoCompressUtil videoCompressUtil = new VideoCompressUtil();
    /**
     * Latest progress per source path, from 0 to 100; the values are summed to build the overall
     * percentage.
     */
    private volatile ConcurrentHashMap<String, Integer> curVideoProgressMap = new ConcurrentHashMap<>();
    private int maxCompressNumber = 2;//最大可同时压缩个数
    /**
     * Videos handed to VideoCompressUtil and not yet finished; decremented in the completion
     * callbacks on the UI thread.
     */
    private int currentCompressCount = 0;//当前正在压缩个数
    /**
     * True while videos remain but every slot is busy; the dispatch loop keeps spinning until a
     * callback clears it.
     */
    private volatile boolean waiting = false;//是否等待
    private volatile boolean isCancelVideo = false;//是否取消压缩
    private int allVideoCount;//所有视频个数
    private int successVideoCount;//所有压缩成功个数
    /**
     * Progress ceiling of 100 per video, e.g. 3 videos give 300.
     */
    private long totalVideoSize = 0;//所有视频总进度
    /**
     * Time of the last progress report, used to limit reports to one per 100 ms.
     */
    private long startTime;//上次刷新进度时间

    /**
     * Configures a Luban run for the given list and launches it; results and failures arrive
     * through onCompressListener. Empty paths are filtered out and alpha is kept. Each output is
     * named by the MD5 of its source path in base 32, plus the source's extension.
     */
    public <T> void compressPic(Context context, List<T> photos, String path, int ignoreBy,
                                CompressQuality quality, OnCompressListener onCompressListener) {
        Luban.with(context)
                .load(photos)
                .setCompressQuality(quality)
                .ignoreBy(ignoreBy)
                .setTargetDir(path)
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // The extension is taken from the last dot, e.g. "/dcim/a.jpg" gives
                        // ".jpg"; a path without any dot gets no extension.
                        String appendName = "";
                        if (!TextUtils.isEmpty(filePath)) {
                            int index = filePath.lastIndexOf(".");
                            if (index != -1) {
                                appendName = filePath.substring(index);
                            }
                        }
                        try {
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(filePath.getBytes());
                            // Signum 1 keeps the digest positive, so the base-32 text has no minus
                            // sign; equal source paths give equal names.
                            return new BigInteger(1, md.digest()).toString(32) + appendName;
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        // Reached only when MD5 is unavailable; the empty name is handed back as
                        // is.
                        return "";
                    }
                })
                .setCompressListener(onCompressListener).
                launch();
    }

    /**
     * Defaults to POOR quality.
     */
    public <T> void compressPic(Context context, List<T> photos, String path, int ignoreBy, OnCompressListener onCompressListener) {
        compressPic(context, photos, path, ignoreBy,CompressQuality.POOR, onCompressListener);
    }

    /**
     * 压缩文件（单）
     *
     * @param context
     * @param photo
     * @param path
     * @param ignoreBy
     * @param onCompressListener
     */
    public void compressSinglePic(Context context, File photo, String path, int ignoreBy,
                                  CompressQuality quality, OnCompressListener onCompressListener) {
        Luban.with(context)
                .setCompressQuality(quality)
                .load(photo)
                .ignoreBy(ignoreBy)
                .setTargetDir(path)
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    // Same naming rule as the list variant: MD5 of the path in base 32, plus the
                    // extension after the last dot.
                    @Override
                    public String rename(String filePath) {
                        String appendName = "";
                        if (!TextUtils.isEmpty(filePath)) {
                            int index = filePath.lastIndexOf(".");
                            if (index != -1) {
                                appendName = filePath.substring(index);
                            }
                        }
                        try {
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(filePath.getBytes());
                            return new BigInteger(1, md.digest()).toString(32) + appendName;
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                })
                .setCompressListener(onCompressListener).
                launch();
    }

    /**
     * Defaults to POOR quality.
     */
    public void compressSinglePic(Context context, File photo, String path, int ignoreBy, OnCompressListener onCompressListener) {
        compressSinglePic(context, photo, path, ignoreBy,CompressQuality.POOR, onCompressListener);
    }

    /**
     * 将数据转换成压缩专用bean
     *
     * @param photoInfoList
     * @return
     */
    public List<LuBanBean> changeDataToCompressBean(List<UploadPhotoInfo> photoInfoList) {
        // The result is never null: null or empty input yields an empty list. Only entries whose
        // isImage() is true are converted, and each keeps its id so compressed files can be
        // matched back.
        List<LuBanBean> lubanPhotoBeans;
        if (photoInfoList != null && !photoInfoList.isEmpty()) {
            lubanPhotoBeans = new ArrayList<>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                if (photoInfoList.get(i).isImage()) {
                    File file = new File(photoInfoList.get(i).filePath);
                    LuBanBean bean = new LuBanBean();
                    bean.file = file;
                    bean.id = photoInfoList.get(i).id;
                    lubanPhotoBeans.add(bean);
                }
            }
        } else {
            lubanPhotoBeans = new ArrayList<>();
        }
        return lubanPhotoBeans;

    }

    /**
     * Runs the full image-then-video pipeline on the caller's lists, replacing each item's
     * filePath and size in place with its compressed file. If no compression directory is
     * available, only a toast is shown and the listener is not called. With no images it goes
     * straight to videos. isOri selects MIDDLE quality instead of POOR, and 150 is passed as
     * ignoreBy.
     */
    public void compressPic(List<UploadPhotoInfo> outPhotoData, List<UploadPhotoInfo> outVideoData, boolean isOri, MediaCompressListener compressListener) {
        String pathDir = SDCardUtils.getCompressPath();
        if (pathDir == null) {
            ToastUtils.showIconCenter(R.drawable.toast_false, "sd卡不可用!");
        } else {
            List<LuBanBean> photos = changeDataToCompressBean(outPhotoData);
            if (photos.isEmpty()) {
                threadCompressVideo(outVideoData, compressListener, pathDir);
                return;
            } else {
                CompressQuality quality;
                if (!isOri) {
                    quality = CompressQuality.POOR;
                } else {
                    quality = CompressQuality.MIDDLE;
                }
                compressPic(BaseApplication.getInstance(), photos, pathDir, 150,quality, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file, String id) {
                        // A null file is not counted, so the video stage starts only after as many
                        // non-null results as there are images.
                        if (file != null) {
                            compressPhotoSuccessNum++;
                            // Results are matched by id rather than by position; every entry with
                            // that id is updated.
                            for (int i = 0; i < outPhotoData.size(); i++) {
                                if (TextUtils.equals(outPhotoData.get(i).id, id)) {
                                    outPhotoData.get(i).filePath = file.getAbsolutePath();
                                    outPhotoData.get(i).size = file.length();
                                }
                            }
                            if (compressPhotoSuccessNum == photos.size()) {
                                // Zeroes the counter before videos start, so a later batch on this
                                // instance counts from zero.
                                clearCompressNum();
                                //图片压缩完
                                //视频开始压缩
                                threadCompressVideo(outVideoData, compressListener, pathDir);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The counter is reset on failure too; the toast and onError are posted to
                        // the UI thread.
                        clearCompressNum();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showIconCenter(R.drawable.toast_false, "压缩失败!");
                                if (compressListener != null) {
                                    compressListener.onError();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 开启线程压缩视频
     *
     * @param compressListener 完成监听
     */
    private void threadCompressVideo(List<UploadPhotoInfo> outVideoData, MediaCompressListener compressListener, String pathDir) {
        // With a null or empty video list, completion is reported right away on the UI thread.
        if (outVideoData == null || outVideoData.isEmpty()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (compressListener != null) {
                        compressListener.onSuccess();
                    }
                }
            });
        } else {
            // compressVideo blocks in its dispatch loop, so it runs on its own thread instead of
            // the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //视频在线程中压缩
                    compressVideo(outVideoData,pathDir,compressListener);
                }
            }).start();
        }
    }

    /**
     * Dispatch loop for the video stage. It resets all shared counters and works on a copy of the
     * list, so the caller's list keeps every entry. Trace with 3 videos and a limit of 2: v1 makes
     * the count 1. v2 makes it 2 with v3 left, so waiting turns true and the loop spins. A
     * callback drops the count to 1 and clears waiting. v3 is started, and with the copy now empty
     * the loop exits while the last jobs finish through their callbacks.
     */
    private void compressVideo(List<UploadPhotoInfo> outVideoData,
                               String pathDir, MediaCompressListener compressListener){
        allVideoCount = outVideoData.size();
        successVideoCount = 0;
        totalVideoSize = allVideoCount * 100;
        curVideoProgressMap.clear();
        currentCompressCount = 0;
        waiting = false;
        isCancelVideo = false;
        List<UploadPhotoInfo> tempVideoInfos = new ArrayList<>(outVideoData);
        // The loop keeps turning while waiting is true, even though nothing is dispatched; this is
        // how it holds until a slot frees.
        while ((!tempVideoInfos.isEmpty() && currentCompressCount <= maxCompressNumber)
                || waiting) {
            // Set by cancelCompressVideo or onCompressCancel; it stops dispatching but does not
            // call the listener.
            if (isCancelVideo) {
                break;
            }
            if (!waiting) {
                final UploadPhotoInfo info = tempVideoInfos.get(0);
                HhixLog.e("start to compress " + info.filePath);
                tempVideoInfos.remove(info);
                ++currentCompressCount;
                // waiting is set only when videos remain and every slot is taken.
                waiting = !tempVideoInfos.isEmpty() && currentCompressCount == maxCompressNumber;
                String suffix = FileUtils.getFileExtension(info.filePath);
                // The output name is the nanosecond clock plus the source extension, or .mp4 when
                // there is none, e.g. pathDir/123456789.mov.
                String outPath = pathDir + "/" + System.nanoTime() + (TextUtils.isEmpty(suffix) ? ".mp4" : ("." + suffix));
                // Stored on the item so that onCompressSuccess can find it again by output path.
                info.outPath = outPath;
                File file = new File(info.filePath);
                HhixLog.d("LoadingDialog", "file.getParentFile().getAbsolutePath()=" + file.getParentFile().getAbsolutePath()
                        + ",pathDir=" + pathDir);
                // A file that already sits in the compression directory is treated as done without
                // recompressing; its slot is released and it counts as a success on the UI thread.
                if (file.exists() && TextUtils.equals(file.getParentFile().getAbsolutePath(), pathDir)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentCompressCount -= 1;
                            waiting = false;
                            successVideoCount++;
                            curVideoProgressMap.put(info.filePath, 100);
                            compressSuccessCallback(compressListener);
                        }
                    });
                    continue;
                }
                HhixLog.d("LoadingDialog", "info.filePath=" + info.filePath);
                HhixLog.d("LoadingDialog", "info.outPath=" + info.outPath);
                HhixLog.d("LoadingDialog", "info.size=" + info.size);
                // State changes in the completion callbacks are posted to the UI thread, where
                // compressSuccessCallback also runs.
                videoCompressUtil.compressVideo(BaseApplication.getInstance(), info.filePath, outPath, new VideoCompressUtil.ICompressListener() {
                    @Override
                    public void onCompressSuccess(final String outPath, long timeCost) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentCompressCount -= 1;
                                waiting = false;
                                successVideoCount++;
                                // Matched by output path; filePath and size are replaced only if
                                // the output file exists.
                                for (int i = 0; i < outVideoData.size(); i++) {
                                    if (TextUtils.equals(outVideoData.get(i).outPath, outPath)) {
                                        File file = new File(outPath);
                                        if (file.exists()) {
                                            outVideoData.get(i).filePath = outPath;
                                            outVideoData.get(i).size = file.length();
                                        }
                                    }
                                }
                                compressSuccessCallback(compressListener);
                            }
                        });
                    }

                    @Override
                    public void onCompressFail(String inPath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentCompressCount -= 1;
                                waiting = false;
                                // A failure still counts toward completion and marks 100 percent,
                                // leaving the item's original filePath in place, so the batch can
                                // still end with onSuccess.
                                successVideoCount++;
                                curVideoProgressMap.put(info.filePath, 100);
                                compressSuccessCallback(compressListener);
                            }
                        });
                    }

                    @Override
                    public void onCompressCancel(String inPath) {
                        // Cancellation stops the dispatch loop and resets the slots; no listener
                        // callback follows.
                        isCancelVideo = true;
                        currentCompressCount = 0;
                        waiting = false;
                    }

                    @Override
                    public void onCompressProgress(float progress) {
                        // progress is scaled by 100 and truncated, e.g. 0.425 becomes 42.
                        curVideoProgressMap.put(info.filePath, (int) (progress * 100));
                        HhixLog.e("--Progress-- ： " + info.filePath + " : " + progress);

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long curTime = System.currentTimeMillis();
                                // Reports at most once per 100 ms across all videos, since
                                // startTime is shared.
                                if ((curTime - startTime) > 100) {
                                    startTime = curTime;
                                    //所有视频总进度、当前已完成进度
                                    long curTotalSize = 0;
                                    for (Map.Entry<String, Integer> entry : curVideoProgressMap.entrySet()) {
                                        curTotalSize += entry.getValue();
                                    }
                                    // Capped so the reported percentage never exceeds 100.
                                    if (curTotalSize > totalVideoSize) {
                                        curTotalSize = totalVideoSize;
                                    }
                                    if (compressListener != null) {
                                        // Example: 3 videos give a ceiling of 300; map values of
                                        // 100 and 50 sum to 150, reported as 50.
                                        compressListener.onProgress((int) (100.0F * curTotalSize / totalVideoSize));
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Sends a final 100 percent and onSuccess once the successes equal the batch size. It is
     * called from UI-thread runnables, so the listener receives both on that thread.
     */
    private void compressSuccessCallback(MediaCompressListener compressListener) {
        if (successVideoCount == allVideoCount) {
            if (compressListener != null) {
                compressListener.onProgress(100);
                compressListener.onSuccess();
            }
        }
    }

    /**
     * Makes the dispatch loop stop at its next check and forwards the cancellation to
     * VideoCompressUtil.
     */
    public void cancelCompressVideo() {
        isCancelVideo = true;
        videoCompressUtil.cancelCompressVideo();
    }

    /**
     * 清空压缩完成数量
     */
    private void clearCompressNum() {
        if (compressPhotoSuccessNum != 0) {
            compressPhotoSuccessNum = 0;
        }
    }

    /**
     * 删除压缩文件夹
     */
    public void deleteCompressDir(){
        // Deletes the files inside the compression directory, where outputs of earlier batches are
        // written, when its path is non-empty.
        String path = SDCardUtils.getCompressPath();
        if (!TextUtils.isEmpty(path)) {
            CleanUtils.deleteFilesInDir(path);
        }
    }

}
