/*
 * Abstract activity base that uploads the files in the upload list through AliUploadManager after
 * fetching a remote configuration. A subclass fills upload and calls aliUpload, which asks
 * ConfigPresent for the config. The config result arrives in onGetConfigSuccess, which parses
 * file_config, stores it, and enqueues the files under this instance's unitId. The manager then
 * reports back through onProgress, onSuccess and onFailed, each of which posts its work to the UI
 * thread to update mProgressDialog or call onUpLoadSuccess. onDestroy stops the tasks tagged with
 * unitId and detaches the callback.
 */
package com.velrorix.lib.filemanager;

import android.os.Bundle;
import android.os.Looper;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.reconsitution.aliupload.AliUploadInterface;
import com.velrorix.lib.reconsitution.aliupload.AliUploadManager;
import com.velrorix.lib.reconsitution.entity.AliConfigBean;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.ConfigPresent;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import online.talberex.kim.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 带有上传文件功能的基类
 */
public abstract class BaseFileUploadActivity extends BaseActivity implements AliUploadInterface, CommonContract.IGetConfigView<String> {
    protected List<UploadPhotoInfo> upload = new ArrayList<>();
    protected AliUploadManager aliUploadManager;

    protected String unitId;
    protected Long fileFreeSize;
    protected String pd_id;

    //是否保存到网盘 默认不保存
    protected boolean isPan = false;
    //是否返回上传进度百分比 默认否，只返回当前上传文件数
    protected boolean percentage = false;
    protected String panHost = "";

    private boolean progressPercent; //是否返回百分比,默认否返回已上传文件数
    private ConfigPresent configPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nano time plus a random long tags this instance's tasks, so stopTasks in onDestroy
        // targets only the uploads enqueued here.
        unitId = System.nanoTime()+"_"+new Random().nextLong();
        aliUploadManager = new AliUploadManager();
        // Registers this activity as the receiver of onSuccess, onProgress and onFailed.
        aliUploadManager.setAliUploadInterface(this);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
    }


    /**
     * Entry point for an upload; fill upload first, since onGetConfigSuccess enqueues that list as
     * it stands once the config arrives.
     */
    protected void aliUpload(){
        configPresent.getConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending tasks for unitId and removes the callback so the manager no longer calls
        // into a destroyed activity.
        if (aliUploadManager != null){
            aliUploadManager.stopTasks(unitId);
        }
        if (aliUploadManager != null){
            aliUploadManager.stopTasks(unitId);
            aliUploadManager.removeAliUploadInterface();
        }
    }

    /**
     * Hook for subclasses, run on the UI thread with the same upload list that was enqueued.
     */
    protected void onUpLoadSuccess(List<UploadPhotoInfo> preUpload) {

    }

    @Override
    public void onSuccess() {
        // The log notes whether the callback arrived on the main looper; runOnUiThread posts the
        // UI work either way.
        HhixLog.e("onSuccess->   " + upload + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onUpLoadSuccess(upload);
            }
        });

    }

    @Override
    public void onProgress(final boolean percentage, final long current, final long total) {
        HhixLog.e("onProgress-> percentage: " + percentage + " current: " + current + "  total: " + total + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (percentage) {
                    if (mProgressDialog != null) {
                        // Example: current 3, total 4 gives 0.75 times 100, so 75 is shown as a
                        // percentage.
                        int num = (int) ((1.0 * current / total) * 100);
                        mProgressDialog.uploadUpLoadProgressContent(String.format("正在上传%s", num + "%"));
                    }
                } else {
                    if (mProgressDialog != null) {
                        // Count mode: current and total are cast to int and formatted as
                        // uploaded-of-total file counts.
                        mProgressDialog.uploadUpLoadProgressContent(String.format(getString(com.velrorix.lib.R.string.album_upload_percent), (int) current, (int) total));
                    }
                }
            }
        });
    }

    @Override
    public void onFailed(String objectKey, final String message, String errorCode) {
        HhixLog.e("onFailed->  objectKey: " + objectKey + "  message: " + message + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure only closes the dialog; no toast is shown and subclasses are not
                // notified.
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissUploadProgressDialog();
                }
            }
        });
    }

    @Override
    public void onStartGetConfig() {
        HhixLog.e("=============onStartGetConfig=============");
    }

    @Override
    public void onGetConfigSuccess(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            // optString yields an empty string when file_config is absent, and that value is still
            // saved and parsed.
            String string = jo.optString("file_config");
            SharedPreferencesUtil.saveValue(app, "file_config", string);
            AliConfigBean aliConfigBean = GsonUtil.json2Bean(string, AliConfigBean.class);
            // The size check guards index 3; with three or fewer buckets panHost keeps its earlier
            // value, initially empty.
            if (aliConfigBean != null && aliConfigBean.buckets != null && aliConfigBean.buckets.size()>3){
                panHost = aliConfigBean.buckets.get(3).host;
            }
            aliUploadManager.uploadMultiFilesEnqueue(upload, percentage, unitId,isPan, aliConfigBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGetConfigFailed(int errorCode, String errorMsg) {
        // If the config request fails, the upload never starts, so the dialog is closed and a
        // toast is shown.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissUploadProgressDialog();
        }
        ToastUtils.show("配置获取失败");
    }
}
