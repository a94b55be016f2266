/*
 * Shows one cloud file from a CloudFileEntity passed in the intent. Inside the app it previews
 * supported types with a TbsReaderView, and for other types it offers a download button or hands
 * the file to another app. initData copies the entity's url, name, fUid and fId into fields, and
 * FileManager uses these as the key that finds the local copy. A download first fetches a
 * signature through UploadToServer, then runs DownLoadFileUtils with this activity as its
 * callback. Every callback is sent as a Message to MyHandler, which updates progress, state text
 * and the viewer on the handler's thread.
 */
package com.velrorix.lib.fileopen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.consts.FileTypeConst;
import com.velrorix.lib.download.packdownload.DownLoadCallBack;
import com.velrorix.lib.download.packdownload.DownLoadFileUtils;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.filemanager.UploadToServer;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.EllipsizingTextView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.RoundedProgress;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * @desc 文件打开页面
 */
public class FileOpenActivity extends BaseActivity implements DownLoadCallBack, TbsReaderView.ReaderCallback {

    /**
     * Static, so startOpenFile can set it before the activity exists; onDestroy sets it back to
     * true so a later plain launch shows the More button again.
     */
    private static boolean mShowMore = true;//是否展示更多
    private static final String TEMP = "tbsTempFile";
    /**
     * Intent extra key under which the CloudFileEntity is read in initData and passed on to the
     * pages opened from the More dialog.
     */
    private static final String fileEntry = "file_entry";
    /**
     * Bundle keys for TbsReaderView.openFile: the local document path and the reader's scratch
     * directory.
     */
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";
    private PageTitleView pageTitle;
    private LinearLayout fileRoot;
    private ImageView ivFileLogo;
    private EllipsizingTextView tvFileName;
    private TextView tvFileSize;
    private TextView tvFileState;
    private RoundedProgress progressBar;
    private TextView tvCancel;
    private TextView tvDown;
    private LinearLayout llDownload;
    private LinearLayout llProgress;
    private TextView tvNoSupport;

    /**
     * Message.what codes that the download callbacks send to MyHandler; each has its own case in
     * dispatchCustomMessage.
     */
    public static final int DOWNLOADCOMPLETE = 1;
    public static final int DOWNLOADFAIL = 2;
    public static final int DOWNLOADING = 3;
    private static final int DOWNLOADCANCEL = 4;
    public static final int SIGNERROR = 5;

    /**
     * Null when the SDK has no file reader (IllegalAccessError in onCreate); every supported-type
     * check also requires this to be non-null, so a null reader sends all files down the
     * unsupported path.
     */
    private TbsReaderView tbsReaderView;
    //文件下载数据源
    private String url = "";
    /**
     * These start empty, so fileState returns at once if initData did not fill url.
     */
    private String name = "";
    private String fUid;
    private String fId;
    /**
     * Total size reported by onStart, used as the divisor for the progress percentage and shown as
     * the total in the state text.
     */
    private long max;
    /**
     * Created in initData; callbacks post here only when it is non-null.
     */
    private MyHandler myHandler;
    /**
     * Scratch directory chosen by createTempFile and passed to the reader as KEY_TEMP_PATH.
     */
    private File tempFile;
    /**
     * For non-teachers with no local copy, onCreate hides the More button; the value is also
     * passed to FileBottomDialog.
     */
    private boolean isTeacher = true;
    //取消
    private Call downLoadCall;
    private CloudFileEntity data;
    /**
     * Number of signature refreshes after a "403" load failure; it is never reset, so at most
     * three retries happen per activity instance.
     */
    private int retryCount = 0;

    /**
     * Sets the static flag before launching, so the new instance reads it in onCreate; the intent
     * must already carry the entity under the file_entry key.
     */
    public static void startOpenFile(Context context, Intent intent, Boolean showMore) {
        FileOpenActivity.mShowMore = showMore;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Returns early if data is still null, which is only possible when initData, which
        // finishes on a missing entity, has not supplied it.
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_file_open);
        if (data == null)
            return;
        //文件预览或下载状态设置
        try {
            // The reader must be created before fileState runs, because fileState treats a null
            // reader as an unsupported type.
            tbsReaderView = new TbsReaderView(this, this);
            fileRoot.addView(tbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (IllegalAccessError e) {
            // 当前 TBS SDK 不带文件阅读器：文件用其他应用打开
            tbsReaderView = null;
        }
        // Decides from the local copy whether to show the reader, the download panel, or the
        // unsupported message.
        fileState(url, name, fUid, fId);
        pageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        pageTitle.setMoreText("更多");
        pageTitle.setTitleEllipse(TextUtils.TruncateAt.MIDDLE);
        pageTitle.setTitleName(data.getF_name());
        pageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showMoreTempDialog();
            }
        });

        // More is hidden when there is nothing local to share and the user is not a teacher, or
        // when the launcher asked for it to be hidden.
        if (!fileExists() && !isTeacher) {
            pageTitle.hideMoreBtn();
        }
        if (!mShowMore) {
            pageTitle.hideMoreBtn();
        }
        ivFileLogo.setImageResource(data.getBigIconResId());
        tvFileName.setText(data.getF_name());
        // f_size is a string; it is parsed to a long byte count before being formatted for
        // display.
        tvFileSize.setText(FileUtils.byte2FitFileSizeInInt(StringUtils.fromStringToLong(data.getF_size())));
        tvFileState.setText("准备下载");
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownLoad();//开始下载
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDownLoad();
            }
        });
    }

    /**
     * Builds the bottom sheet of follow-up actions. The activity's mProgressDialog both shows it
     * and closes it when an item is tapped. getDialogView may return null, and then nothing is
     * shown.
     */
    private void showMoreTempDialog() {
        final FileBottomDialog fileBottomDialog = new FileBottomDialog();
        View dialogView = fileBottomDialog.getDialogView(FileOpenActivity.this, R.layout.view_resend_file_temp, isTeacher, fileExists(), name, new FileBottomDialog.OnTabClickListener() {
            @Override
            public void onItemClick(int type) {
                if (mProgressDialog != null)
                    mProgressDialog.dissMissCustomDialog();
                // Types 0 and 1 open the notice-creation and task-creation pages with the entity
                // attached; type 3 hands the local file to another app; any other value does
                // nothing.
                switch (type) {
                    case 0:
                        getActivityIntent("com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity");
                        break;
                    case 1:
                        getActivityIntent("com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity");
                        break;
                    case 3:
                        sendToOtherApp(FileManager.getManager().getFile(url, name, fUid, fId));
                        break;
                }
            }
        });
        if (dialogView != null)
            mProgressDialog.showDialogFromBottom(FileOpenActivity.this, dialogView);
    }

    /**
     * @desc 跳转到应用页面
     */
    private void getActivityIntent(String pageName) {
        // Opens the page by class name inside this package with the entity under file_entry, then
        // finishes this screen so Back does not return to it.
        if (data != null){
            Log.e("Intent:",getPackageName() + pageName);
            Intent intent = new Intent();
            intent.setClassName(FileOpenActivity.this,pageName);
            intent.putExtra(fileEntry,data);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the file in an external viewer with ACTION_VIEW; a missing file only shows a toast.
     */
    private void sendToOtherApp(File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = "*/*";
            try {
                for (int i = 0; i < FileTypeConst.MATCH_ARRAY.length; i++)
                    if (file.getAbsolutePath().contains(FileTypeConst.MATCH_ARRAY[i][0])) {
                        type = FileTypeConst.MATCH_ARRAY[i][1];
                        break;
                    }
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(FileOpenActivity.this, getApplicationInfo().packageName + ".fileprovider", file);
                    //对目标应用授予临时读取权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, type);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, "无法打开该格式文件!");
                e.printStackTrace();
            }
        } else {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "文件不存在");
        }
    }

    /**
     * Runs after a download completes, with the saved path; the UI changes only if that file
     * exists.
     */
    private void showMoreButtonFileState(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (pageTitle != null && mShowMore) {
                pageTitle.showMoreBtn();
                pageTitle.setMoreText("更多");
            }

            if (fileRoot == null || llDownload == null || tvDown == null)
                return;
            // Same support test as fileState: the entity's type must be supported and the reader
            // must exist.
            boolean isSupportType = data.isSupportType() && tbsReaderView != null;
            if (isSupportType) {
                disPlayLocalOfficeFile(file.getAbsolutePath());
                fileRoot.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.GONE);
            } else {
                llProgress.setVisibility(View.GONE);
                tvDown.setVisibility(View.VISIBLE);
                tvNoSupport.setVisibility(View.VISIBLE);
                tvDown.setText(getString(R.string.file_other));
            }
        }
    }

    /**
     * The file is looked up before the null check on data, but it is only used after that check,
     * so a missing entity leaves the UI untouched.
     */
    private void fileState(String url, String name, String fUid, String fId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = FileManager.getManager().getFile(url, name, fUid, fId);

        if (data == null) {
            return;
        }
        boolean isSupportType = data.isSupportType() && tbsReaderView != null;
        if (!isSupportType) {
            if (pageTitle != null) {
                // An unsupported file already on disk gets the file_other label and, if allowed,
                // the More button; with no local copy, More is hidden.
                if (file != null && file.exists()) {
                    tvNoSupport.setVisibility(View.VISIBLE);
                    tvDown.setText(getString(R.string.file_other));
                    if (mShowMore) {
                        pageTitle.showMoreBtn();
                        pageTitle.setMoreText("更多");
                    }
                } else {
                    pageTitle.hideMoreBtn();
                }
            }
        } else {
            // For supported types, the reader area and the download panel exclude each other: a
            // local copy opens in the reader, otherwise the download panel is shown.
            if (file != null && file.exists()) {
                fileRoot.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.GONE);
                disPlayLocalOfficeFile(file.getAbsolutePath());
            } else {
                fileRoot.setVisibility(View.GONE);
                llDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the local copy by the same four-part key used for downloading, so it reflects the
     * current state on disk each time it is called.
     */
    private boolean fileExists() {
        File file = FileManager.getManager().getFile(url, name, fUid, fId);
        return file != null && file.exists();
    }

    /**
     * 显示本地文档
     */
    private void disPlayLocalOfficeFile(String wpsPath) {
        // Does nothing for an empty path, a missing file, no reader, or a scratch directory that
        // could not be created.
        if (TextUtils.isEmpty(wpsPath)) {
            return;
        }

        File wpsFile = new File(wpsPath);
        if (!wpsFile.exists()) {
            Log.e("WPSActivity", "本地文件不存在!");
            return;
        }

        if (tbsReaderView != null && createTempFile()) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FILE_PATH, wpsFile.toString());
            bundle.putString(KEY_TEMP_PATH, tempFile.getAbsolutePath());
            // The message includes a call to tbsReaderView.downloadPlugin for this file type, so
            // that call runs every time the log line is built.
            HhixLog.e("app", " initTbs is " + QbSdk.isTbsCoreInited() + " \n" +
                    " getTbsVersion: " + QbSdk.getTbsVersion(this) + " \n" +
                    " getMiniQBVersion: " + QbSdk.getMiniQBVersion(this) + " \n" +
                    " getTbsResourcesPath: " + QbSdk.getTbsResourcesPath(this) + " \n" +
                    " getIsSysWebViewForcedByOuter: " + QbSdk.getIsSysWebViewForcedByOuter() + " \n" +
                    " getTBSInstalling: " + QbSdk.getTBSInstalling() + " \n" +
                    " getJarFilesAndLibraryPath: " + QbSdk.getJarFilesAndLibraryPath(this) + "\n" +
                    "  downloadPlugin(getFileType(wpsPath)): " + tbsReaderView.downloadPlugin(getFileType(wpsPath)));

            // openFile is only called after preOpen accepts the extension; otherwise the failure
            // is just logged and the area stays empty.
            if (tbsReaderView.preOpen(getFileType(wpsPath), false)) {
                tbsReaderView.openFile(bundle);
            } else {

                HhixLog.e("WPSActivity: false");
            }
        }
    }

    /**
     * 创建阅读器使用的临时文件夹
     */
    private boolean createTempFile() {
        // Stays true when the external directory already exists or the cache directory is used, so
        // only a failed mkdirs returns false.
        boolean result = true;
        //检测到手机SD卡 创建临时文件夹，否则将会使用手机Cache缓存空间
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + TEMP);
            if (!tempFile.exists()) {
                result = tempFile.mkdirs();
            }
        } else {
            tempFile = getCacheDir();
        }
        return result;
    }

    /**
     * 获取文件类型，即利用最后一个点 . 后面的内容
     */
    private String getFileType(String paramString) {
        // Returns the text after the last dot, for example "/sdcard/a.b.docx" gives "docx"; an
        // empty path or a name with no dot gives "".
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            HhixLog.e(FileOpenActivity.class.getSimpleName(), "paramString---->null");
            return str;
        }
        HhixLog.e(FileOpenActivity.class.getSimpleName(), "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            HhixLog.e(FileOpenActivity.class.getSimpleName(), "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        HhixLog.e(FileOpenActivity.class.getSimpleName(), "paramString.substring(i + 1)------>" + str);
        return str;
    }

    /**
     * Only restores the button and hides progress here; the cancelled call reports back through
     * the download callbacks.
     */
    private void stopDownLoad() {
        tvDown.setVisibility(View.VISIBLE);
        llProgress.setVisibility(View.GONE);
        if (downLoadCall != null) {
            downLoadCall.cancel();
        }
    }

    /**
     * @desc 开始下载
     */
    private void startDownLoad() {
        // A file_other label means the file is already local but cannot be previewed, so the
        // button opens the share and forward dialog.
        if (TextUtils.equals(tvDown.getText().toString(), getString(R.string.file_other))) {
            showMoreTempDialog();
        } else {
            tvFileState.setTextColor(Color.parseColor("#999999"));
            tvDown.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
            UploadToServer uploadToServer = new UploadToServer();
            // A fresh signature is requested on each attempt. The download starts only in
            // onSuccess, which uses that signature; a signature failure only marks the state as
            // failed.
            mCommCall = uploadToServer.getSign(mUser, new UploadToServer.TencentSignInterface() {
                @Override
                public void onFail(String errorMsg) {
                    downLoadFail();
                }

                @Override
                public void onSuccess(String sign, String bucket) {
                    downLoadCall = null;
                    // This activity is passed as the DownLoadCallBack, so the callbacks below
                    // report progress and the result.
                    downLoadCall = DownLoadFileUtils.getInstance().downLoadFile(url, name, fUid, fId, sign, FileOpenActivity.this);
                }
            }, false);

        }
    }

    /**
     * Used for signature failure. It does not show the download button again, so the text tells
     * the user to go back.
     */
    private void downLoadFail() {
        if (tvFileState != null) {
            tvFileState.setText("文件下载失败！请返回重新下载");
            tvFileState.setTextColor(Color.parseColor("#FF6C6C"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        pageTitle = (PageTitleView) findViewById(R.id.page_title);
        fileRoot = (LinearLayout) findViewById(R.id.file_root);
        ivFileLogo = (ImageView) findViewById(R.id.iv_fileLogo);
        tvFileName = (EllipsizingTextView) findViewById(R.id.tv_fileName);
        tvFileSize = (TextView) findViewById(R.id.tv_fileSize);
        tvFileState = (TextView) findViewById(R.id.tv_fileState);
        progressBar = (RoundedProgress) findViewById(R.id.progress_bar);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvDown = (TextView) findViewById(R.id.tv_down);
        llDownload = (LinearLayout) findViewById(R.id.ll_download);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        tvNoSupport = (TextView) findViewById(R.id.tv_no_support);
    }

    @Override
    protected void initData() {
        // An intent without the entity closes the screen at once; the fields below are filled only
        // when the entity is present.
        data = getIntent().getParcelableExtra(fileEntry);
        if (data == null) {
            finish();
            return;
        }
        // Teachers always keep the More button; other users lose it when no local copy exists.
        isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;
        url = data.getF_url();
        name = data.getF_name();
        fUid = data.getF_uid();
        fId = data.getF_id();
        myHandler = new MyHandler(this);
    }

    @Override
    public void onStart(long max) {
        this.max = max;
    }

    /**
     * Callbacks may arrive off the main thread, so each one is wrapped in a Message for MyHandler
     * rather than touching views directly.
     */
    @Override
    public void onLoading(long current) {
        if (myHandler != null) {
            Message message = myHandler.obtainMessage();
            message.obj = current;
            message.what = DOWNLOADING;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onComplete(String path) {
        if (myHandler != null) {
            Message message = myHandler.obtainMessage();
            message.obj = path;
            message.what = DOWNLOADCOMPLETE;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onFail(int code, String errorInfo) {
        if (myHandler != null) {
            Message message = myHandler.obtainMessage();
            message.obj = errorInfo;
            message.what = DOWNLOADFAIL;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onLoadFail(String errorInfo) {
        // A "403" clears the user's cached signature time and bucket in SharedPreferences, so the
        // next getSign call cannot reuse them. Up to three times it then asks MyHandler to restart
        // the download (SIGNERROR); after that, and for any other error, the download is reported
        // as failed.
        if (TextUtils.equals(errorInfo, "403")) {
            HhixLog.e("onLoadFail  onLoadFail  403");
            SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), mUser.user_id + "_wpan_signTime", 0L);
            SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), mUser.user_id + "_wpan_signBucket", "");
            if (retryCount < 3) {
                retryCount++;
                if (myHandler != null) {
                    Message message = myHandler.obtainMessage();
                    message.obj = errorInfo;
                    message.what = SIGNERROR;
                    myHandler.sendMessage(message);
                }
            } else {
                if (myHandler != null) {
                    Message message = myHandler.obtainMessage();
                    message.obj = errorInfo;
                    message.what = DOWNLOADFAIL;
                    myHandler.sendMessage(message);
                }
            }
        } else {
            if (myHandler != null) {
                Message message = myHandler.obtainMessage();
                message.obj = errorInfo;
                message.what = DOWNLOADFAIL;
                myHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onCancel() {
        if (myHandler != null) {
            Message message = myHandler.obtainMessage();
            message.what = DOWNLOADCANCEL;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        HhixLog.e("FileOpenActivity", "integer------>" + integer + "Object o:" + o + " Object o1: " + o1);
    }

    @Override
    protected void onDestroy() {
        // Resets the static flag, cancels any running download, and stops the reader before the
        // base class tears down.
        FileOpenActivity.mShowMore = true;
        if (downLoadCall != null) {
            downLoadCall.cancel();
        }
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
            tbsReaderView = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive; messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FileOpenActivity> wef;

        public MyHandler(FileOpenActivity activity) {
            this.wef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dispatchCustomMessage(msg);
        }

        private void dispatchCustomMessage(Message msg) {
            if (wef == null || wef.get() == null)
                return;
            switch (msg.what) {
                case DOWNLOADING:
                    // current is scaled by 1024 against max. For example, max 2,048,000 and
                    // current 1,000 give 100 × 1,000 × 1,024 / 2,048,000 = 50 percent. The integer
                    // division happens before the float multiply.
                    long current = Long.parseLong(msg.obj.toString());
                    HhixLog.e("DOWNLOADING", "" + ((100 * current * 1024) / (wef.get().max) * 1.0f));
                    if (wef.get().progressBar != null)
                        wef.get().progressBar.setProgress((100 * current * 1024) / (wef.get().max) * 1.0f);
                    if (wef.get().tvFileState != null)
                        wef.get().tvFileState.setText(String.format("文件下载中...(%s/%s)", FileUtils.byte2FitFileSizeInInt(current * 1024), FileUtils.byte2FitFileSizeInInt(wef.get().max)));
                    break;
                case DOWNLOADCOMPLETE:
                    HhixLog.e("DOWNLOADFAIL", "下载完成");
                    if (wef.get().tvFileState != null)
                        wef.get().tvFileState.setText("文件下载完成");
                    if (wef.get().tvCancel != null) {
                        wef.get().tvCancel.setVisibility(View.INVISIBLE);
                    }
                    if (wef.get().progressBar != null)
                        wef.get().progressBar.setProgress(100f);
                    // Cancelling and clearing the finished call afterwards keeps stopDownLoad and
                    // onDestroy from acting on it.
                    wef.get().showMoreButtonFileState(msg.obj.toString());
                    if (wef.get().downLoadCall != null) {
                        wef.get().downLoadCall.cancel();
                        wef.get().downLoadCall = null;
                    }
                    break;
                case DOWNLOADFAIL:
                    HhixLog.e("DOWNLOADFAIL", msg.obj != null ? msg.obj.toString() : "文件下载失败");
                    if (wef.get().tvFileState != null) {
                        wef.get().tvFileState.setText("文件下载失败！请返回重新下载");
                        wef.get().tvFileState.setTextColor(Color.parseColor("#FF6C6C"));
                    }
                    break;
                case DOWNLOADCANCEL:
                    HhixLog.e("DOWNLOADFAIL", "文件下载取消");
                    break;
                // Restarts through startDownLoad, which requests a new signature now that the
                // cached one has been cleared in onLoadFail.
                case SIGNERROR:
                    //重新获取签名并下载
                    if (wef.get() != null)
                        wef.get().startDownLoad();
                    break;
            }
        }

    }
}
