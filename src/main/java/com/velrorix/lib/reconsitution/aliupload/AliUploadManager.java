/*
 * Uploads a list of local files to OSS one after another and writes each resulting URL back into
 * its list entry. uploadMultiFilesEnqueue counts the pending files (empty cosPath, file on disk)
 * and their total size, then calls realUploadSingle on the first one. Each success callback starts
 * the next pending file after it, so only one upload of a batch runs at a time. A per-unitId flag
 * in unitIdMaps, set by stopTasks or once everything has succeeded, makes later success callbacks
 * do nothing. Progress, failures and completion go to the single AliUploadInterface, and every
 * started task is kept in tasks for cancelling and completion checks.
 */
package com.velrorix.lib.reconsitution.aliupload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.reconsitution.entity.AliConfigBean;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.HhixLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliUploadManager {

    /**
     * One listener serves all batches; removing it silences the callbacks but does not stop
     * running uploads.
     */
    private AliUploadInterface aliUploadInterface;
    /**
     * Every task started by realUploadSingle, appended in start order; only stopTasks clears it.
     */
    private List<OSSAsyncTask> tasks = new ArrayList<>();
    /**
     * Maps unitId to a stopped flag: false while a batch runs, true after stopTasks or full
     * success. A missing entry counts as not stopped.
     */
    private Map<String, Boolean> unitIdMaps = new HashMap<>();

    public AliUploadInterface getAliUploadInterface() {
        return aliUploadInterface;
    }

    public void setAliUploadInterface(AliUploadInterface aliUploadInterface) {
        this.aliUploadInterface = aliUploadInterface;
    }

    public void removeAliUploadInterface() {
        if (aliUploadInterface != null) {
            aliUploadInterface = null;
        }
    }

    /***
     * 上传
     * @param ossFileName 上传后的名称
     * @param filePath    上传文件的本地路径
     * @param clientAction 请求上传成功 失败回调等操作
     * @param ossProgressCallback 上传进度
     */
    public OSSAsyncTask<PutObjectResult> upload(int type, String ossFileName, String filePath, AliConfigBean aliConfigBean,
                                                OSSCompletedCallback<PutObjectRequest, PutObjectResult> clientAction,
                                                OSSProgressCallback<PutObjectRequest> ossProgressCallback) {
        // Returns null without starting anything when filePath begins with "http"; only other
        // paths are uploaded.
        OSSAsyncTask<PutObjectResult> task = null;
        if (!filePath.startsWith("http")) {
            // type indexes aliConfigBean.buckets, so the list needs an entry at that position (0,
            // 1 or 3 when called from realUploadSingle).
            String buckectName = aliConfigBean.buckets.get(type).name;
            // A new client is built for every file, and its signer sends this type with each
            // signature request.
            OSSClient ossClient = AliOssClient.initClient(type, aliConfigBean.endpoint);
            PutObjectRequest put = new PutObjectRequest(buckectName, ossFileName, filePath);
            // Asks the SDK to check a CRC64 checksum of the uploaded data.
            put.setCRC64(OSSRequest.CRC64Config.YES);
            // The wrapper passes progress to the caller's callback when one was given, and logs
            // every tick.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    if (ossProgressCallback != null) {
                        ossProgressCallback.onProgress(request, currentSize, totalSize);
                    }
                    HhixLog.e("AliUploadManager ", "onProgress - " + currentSize + " " + totalSize);
                }
            });
            // 异步上传
            task = ossClient.asyncPutObject(put, clientAction);
        }
        return task;
    }

    /***
     * 文件上传到oss
     *
     * @param localFiles
     * @param percentage 是否采用百分比进度条
     * @param unitId     上传队列唯一标识
     * @param isPan      网盘
     */
    public void uploadMultiFilesEnqueue(List<UploadPhotoInfo> localFiles, final boolean percentage, final String unitId, final boolean isPan, AliConfigBean aliConfigBean) {
        int localIndex = -1;
        // marks[0] holds the number of successful uploads; the array lets the anonymous callbacks
        // update the count.
        final long[] marks = {0, 0, 0, 0};//成功数量
        if (localFiles == null || localFiles.isEmpty()) {
            if (aliUploadInterface != null) {
                // A null or empty list is reported as a failure with code -999, not as a success.
                aliUploadInterface.onFailed("", "没有上传的文件", "-999");
            }
            return;
        }
        // Marks the batch as running; reusing a unitId resets an earlier stop flag.
        unitIdMaps.put(unitId, false);
        // Maps object key to the bytes sent for that file, so byte progress can be summed across
        // the batch.
        final ConcurrentHashMap<String, Long> percentMap = new ConcurrentHashMap<>(2 * localFiles.size());

        int realLocalFileCount = 0;
        long realLocalFileLength = 0;
        for (int i = 0; i < localFiles.size(); i++) {
            // A file is pending only if it has no cosPath yet and exists on disk; entries already
            // uploaded or missing are skipped here and in every later scan.
            if (TextUtils.isEmpty(localFiles.get(i).cosPath)) {
                String filePath = localFiles.get(i).filePath;
                File file = new File(filePath);
                if (file.exists()) {
                    realLocalFileCount++;
                    realLocalFileLength += file.length();
                }
            }
        }
        HhixLog.e("Ali start==> " + realLocalFileCount);
        // If files are listed but none is pending, the batch is reported as an immediate success.
        if (realLocalFileCount <= 0) {
            if (aliUploadInterface != null) {
                aliUploadInterface.onSuccess();
            }
            return;
        }

        for (int i = 0; i < localFiles.size(); i++) {
            if (TextUtils.isEmpty(localFiles.get(i).cosPath)) {
                String filePath = localFiles.get(i).filePath;
                File file = new File(filePath);
                if (file.exists()) {
                    localIndex = i;
                    break;
                }
            }
        }
        // Code -997 is reached only if a file counted above disappeared before this second scan.
        if (localIndex == -1) {
            if (aliUploadInterface != null) {
                aliUploadInterface.onFailed("", "没有上传的文件", "-997");
            }
            return;
        }
        // In count mode the first report is 1 of N before anything finishes. With 3 pending files:
        // 1/3 now, then 1/3, 2/3 and 3/3 as each upload completes.
        if (!percentage) {
            if (aliUploadInterface != null) {
                aliUploadInterface.onProgress(false, 1, realLocalFileCount);
            }
        }

        realUploadSingle(localIndex, marks, percentMap, localFiles, percentage, realLocalFileCount, realLocalFileLength, unitId, isPan, aliConfigBean);
    }

    /***
     * 真正上传单个
     *
     * @param index
     * @param marks 0:上传完成的数量
     */
    private void realUploadSingle(final int index, final long[] marks, final ConcurrentHashMap<String, Long> percentMap, final List<UploadPhotoInfo> localFiles, final boolean percentage, final int realLocalFileCount, final long realLocalFileLength, final String unitId, final boolean isPan, AliConfigBean aliConfigBean) {
        // isPan batches use type 3; otherwise video entries use type 1 and all others type 0.
        int type;
        if(isPan){
            type = 3;
        }else if(localFiles.get(index).isVideo()){
            type = 1;
        }else {
            type = 0;
        }
        // The host from the same bucket entry forms the stored URL host/objectKey.
        String host = aliConfigBean.buckets.get(type).host;
        // The object key is a newly generated unique key with the entry's extendName appended
        // directly.
        OSSAsyncTask<PutObjectResult> task = upload(type, AliObjectKey.getObjectkey() + localFiles.get(index).extendName, localFiles.get(index).filePath,
                aliConfigBean, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // A stopped or already finished batch ignores late successes: no URL is
                        // written, nothing is counted and no next upload starts.
                        if (unitIdMaps.get(unitId) != null && unitIdMaps.get(unitId)) {
                            return;
                        }
                        // The URL goes to the first entry whose filePath equals this file's path.
                        for (int j = 0; j < localFiles.size(); j++) {
                            if (TextUtils.equals(localFiles.get(j).filePath, localFiles.get(index).filePath)) {
                                localFiles.get(j).cosPath = host + File.separator + request.getObjectKey();
                                break;
                            }
                        }
                        marks[0] = marks[0] + 1;
                        if (aliUploadInterface != null && !percentage) {
                            aliUploadInterface.onProgress(false, marks[0], realLocalFileCount);
                        }

                        HhixLog.e("Ali : onSuccess: " + marks[0] + "   index : " + index + "  : path: " + localFiles.get(index).filePath);
                        // The batch is complete once the success count reaches the pending count
                        // taken at the start.
                        if (marks[0] == realLocalFileCount) {//全部上传成功
                            unitIdMaps.put(unitId, true);
                            HhixLog.e("Ali onSuccess:  all is ok!");
                            if (aliUploadInterface != null) {
                                aliUploadInterface.onSuccess();
                                return;
                            }

                        } else {
                            // Otherwise the scan runs forward from index+1 for the next pending
                            // file, so the following upload is only ever started from this
                            // callback.
                            int localIndex = -1;
                            //上传需要过滤本地路径不存在的地址
                            for (int i = index + 1; i < localFiles.size(); i++) {
                                if (TextUtils.isEmpty(localFiles.get(i).cosPath)) {
                                    String filePath = localFiles.get(i).filePath;
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        localIndex = i;
                                        break;
                                    }
                                }
                            }
                            // If no later pending file remains, for example because one was
                            // deleted mid-batch, the batch ends with onSuccess even though
                            // marks[0] is below the count.
                            if (localIndex == -1) {
                                if (aliUploadInterface != null) {
                                    aliUploadInterface.onSuccess();
                                }
                                return;
                            }
                            realUploadSingle(localIndex, marks, percentMap, localFiles, percentage, realLocalFileCount, realLocalFileLength, unitId, isPan, aliConfigBean);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failure logs and reports but starts no further upload, so the rest of
                        // the batch stays pending.
                        HhixLog.e("Ali : onFailure: " + marks[0] + "   index : " + localFiles.get(index).filePath);

                        // A client error (network or local) reports code -990 with its message, or
                        // a fallback text if the message is empty. If both exceptions are present,
                        // onFailed fires twice.
                        if (clientException != null) {
                            // 本地异常：网络异常、设备网络环境异常等
                            CrashReport.postCatchedException(new Throwable("上传任务失败：code = 本地异常 msg= " + clientException.getMessage() + "  cosPath: " + request.getUploadFilePath() + " objectKey: " + request.getObjectKey() + "  version: " + AppUtil.getVersionNameEnv(BaseApplication.getInstance()) + " uid = " + (BaseApplication.getInstance() != null && BaseApplication.getInstance().getUser_2() != null ? BaseApplication.getInstance().getUser_2().user_id : "null")));
                            clientException.printStackTrace();
                            if (aliUploadInterface != null) {
                                aliUploadInterface.onFailed(request.getObjectKey(), TextUtils.isEmpty(clientException.getMessage()) ? "本地异常.." : clientException.getMessage(), "-990");
                            }
                        }
                        // A service error reports the server's error code and raw message.
                        if (serviceException != null) {
                            CrashReport.postCatchedException(new Throwable("上传任务失败：code = 服务器异常: " + serviceException.getErrorCode() + " msg= " + serviceException.getMessage() + "  cosPath: " + request.getUploadFilePath() + " objectKey: " + request.getObjectKey() + "  version: " + AppUtil.getVersionNameEnv(BaseApplication.getInstance()) + "serverMsg : " + serviceException.getPartEtag() + " uid = " + (BaseApplication.getInstance() != null && BaseApplication.getInstance().getUser_2() != null ? BaseApplication.getInstance().getUser_2().user_id : "null")));
                            if (aliUploadInterface != null) {
                                aliUploadInterface.onFailed(request.getObjectKey(), serviceException.getRawMessage(), serviceException.getErrorCode());
                            }
                        }
                    }
                }, new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                        // Keeps the latest byte count per object key. Finished files keep their
                        // size in the map, so the sum grows across the whole batch.
                        percentMap.put(request.getObjectKey(), currentSize);
                        // Byte-mode example: files of 100 and 200 bytes give a total of 300; with
                        // the first done and the second at 50 bytes the report is 150/300.
                        if (percentage) {
                            if (aliUploadInterface != null) {
                                long currentSizeTotal = 0;
                                for (Map.Entry<String, Long> entry : percentMap.entrySet()) {
                                    currentSizeTotal += entry.getValue();
                                }
                                aliUploadInterface.onProgress(true, currentSizeTotal, realLocalFileLength);
                            }
                        }
                    }
                });
        // Recorded so stopTasks can cancel the task and isComplete can check it.
        tasks.add(task);
    }

    /**
     * Marks the batch stopped first, so a success arriving after the cancel starts nothing. It
     * then cancels every unfinished task and empties the list, including tasks of other batches.
     */
    public void stopTasks(String unitId) {
        unitIdMaps.put(unitId, true);
        if (tasks.isEmpty()) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i) != null && !tasks.get(i).isCanceled() && !tasks.get(i).isCompleted()) {
                tasks.get(i).cancel();
            }
        }
        tasks.clear();

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<OSSAsyncTask> getTasks() {
        return tasks;
    }

    /**
     * 所有的任务都完成
     */
    public boolean isComplete() {
        // An empty list counts as complete, so after stopTasks clears the list this returns true.
        for (int i = 0; i < tasks.size(); i++) {
            if (!tasks.get(i).isCompleted()) {
                return false;
            }
        }
        return true;
    }

}
