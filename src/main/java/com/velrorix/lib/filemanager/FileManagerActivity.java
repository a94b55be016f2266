/*
 * Lets the user browse local storage folder by folder, upload one chosen file, and then register
 * the uploaded file with the server. A breadcrumb list of path entries, titleList, feeds both a
 * horizontal title RecyclerView and a ViewPager of folder pages. Opening a folder appends to it,
 * tapping a breadcrumb cuts it back, and Back pops it; each change moves both views to the last
 * entry and updates currentPath. Picking a file checks its size against fileFreeSize and starts
 * the inherited upload. On success, the file's metadata is posted as JSON to a save endpoint, the
 * screen closes and a FileUploadEvent is broadcast.
 */
package com.velrorix.lib.filemanager;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrorix.lib.R;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.DialogEvent;
import com.velrorix.lib.entity.FileUploadEvent;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.UploadPhotoInfoNew;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.NetErrorCode;
import com.velrorix.lib.utils.SDCardUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ControlSlideViewPager;
import com.velrorix.lib.views.PageTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManagerActivity extends BaseFileUploadActivity implements OnFileListFragmentItemClickListener<UploadPhotoInfo> {
    public static final int REFRESH_LIST_OK = 1;
    public static final int REFRESH_LIST_FAIL = 2;
    private RecyclerView titleRecycler;
    /**
     * Index i is both title row i and pager page i; the last entry is the folder being shown.
     */
    private List<UploadPhotoInfo> titleList = new ArrayList<>();
    private String currentPath;
    private FileTitleAdapter fileTitleAdapter;
    private PageTitleView page_title;
    private ControlSlideViewPager viewPager;
    private FileManagerFragmentAdapter fileManagerFragmentAdapter;
    private String rootPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_file_manager);
        // Needed to receive DialogEvent; it is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {

        // Extras give the starting folder, the target folder id sent as pd_id, and the free space
        // that file sizes are compared against.
        if (getIntent() != null) {
            currentPath = getIntent().getStringExtra("root_path");
            pd_id = getIntent().getStringExtra("pd_id");
            fileFreeSize = getIntent().getLongExtra("file_free_space", 0);
        }
        if (TextUtils.isEmpty(pd_id)) {
            pd_id = "0";
        }

        // rootPath is set only when storage is available, and Back compares currentPath against it
        // to decide when to leave.
        if (SDCardUtils.isSDCardEnable()) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // When there is no starting path and no storage, only a toast is shown and the screen is
        // still built, with an empty path.
        if (TextUtils.isEmpty(currentPath)) {
            if (SDCardUtils.isSDCardEnable()) {
                currentPath = rootPath;
                HhixLog.e(currentPath);
            } else {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, "内存卡不可用");
            }
        }
        page_title = (PageTitleView) findViewById(R.id.page_title);
        page_title.setTitleName("选择文件");
        page_title.hideMoreBtn();
        page_title.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                FileManagerActivity.this.finish();
            }
        });
        titleRecycler = (RecyclerView) findViewById(R.id.title_recycler);
        viewPager = (ControlSlideViewPager) findViewById(R.id.viewPager);

        LinearLayoutManager titleManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        titleRecycler.setLayoutManager(titleManager);
        // The breadcrumb is built from currentPath, one entry per folder level, in the order the
        // pager pages use.
        titleList = FileResourceManager.generatePathStack(currentPath);


        fileManagerFragmentAdapter = new FileManagerFragmentAdapter(getSupportFragmentManager(), titleList);
        viewPager.setAdapter(fileManagerFragmentAdapter);
        // Keeps up to four pages on each side alive, so nearby folders aren't rebuilt when moving
        // back and forth.
        viewPager.setOffscreenPageLimit(4);

        if (titleList != null && !titleList.isEmpty()) {
            // Opens straight on the deepest folder, without a scroll animation.
            viewPager.setCurrentItem(titleList.size() - 1, false);
        }

        fileTitleAdapter = new FileTitleAdapter(titleList, new OnFileItemClickListener<UploadPhotoInfo>() {
            @Override
            public void onFileItemClickListener(UploadPhotoInfo navigatePath, int position) {
                //点击标题
                if (titleList == null || position < 0 || position >= titleList.size()) {
                    return;
                }
                if (navigatePath == null) {
                    return;

                }

                File f = new File(navigatePath.filePath);
                if (!f.exists()) {
                    ToastUtils.show("文件不存在");
                    return;
                }

                // Tapping the breadcrumb of the folder already shown does nothing.
                if (TextUtils.equals(navigatePath.filePath, currentPath)) {
                    return;
                }
                // Only folders appear in the breadcrumb, so a tap cuts the stack back to that
                // folder.
                if (navigatePath.isDir) {
                    //如果是文件夹 更新数据
                    deleteTitleData(navigatePath);
                } else {
                    //当前传过来的肯定都是文件夹所以不可能会出现else
                    ToastUtils.show("原理上不可能出现的点击");

                }

            }

            @Override
            public boolean onFileItemLongClickListener(UploadPhotoInfo navigatePath, int position) {
                return false;
            }
        });

        titleRecycler.setAdapter(fileTitleAdapter);
    }

    /**
     * Cuts the breadcrumb back to the tapped entry; for example, with [root, A, B, C], tapping A
     * at index 1 keeps subList(0, 2) = [root, A], refreshes both adapters, moves to index 1 and
     * sets currentPath to A's path.
     */
    private void deleteTitleData(UploadPhotoInfo navigatePath) {
        if (titleList == null && navigatePath == null) return;
        int deleteIndex = -1;
        for (int i = 0; i < titleList.size(); i++) {
            if (TextUtils.equals(titleList.get(i).filePath, navigatePath.filePath)) {
                deleteIndex = i;
                break;
            }
        }
        if (deleteIndex != -1) {
            titleList = titleList.subList(0, deleteIndex + 1);
            fileTitleAdapter.refreshData(titleList);
            fileManagerFragmentAdapter.refreshData(titleList);
            HhixLog.e("deleteTitleData", "0  " + (deleteIndex + 1));
        }
        if (!titleList.isEmpty()) {
            titleRecycler.smoothScrollToPosition(titleList.size() - 1);
            viewPager.setCurrentItem(titleList.size() - 1, false);
        }

        currentPath = navigatePath.filePath;

    }

    @Override
    protected void initData() {
        HhixLog.e("initData");
    }

    @Override
    public void onBackPressed() {
        if (!SDCardUtils.isSDCardEnable()) {
            super.onBackPressed();
        } else {
            // Any running upload for unitId is stopped before Back navigates up or leaves.
            cancelUpload();
            // At the root, or with one entry or fewer, Back closes the screen; otherwise it pops
            // one folder level.
            if (TextUtils.equals(currentPath, rootPath)) {
                super.onBackPressed();
            } else {
                if (titleList == null || titleList.size() <= 1) {
                    super.onBackPressed();
                } else {
                    // For example, [root, A, B] becomes [root, A]; the pager and title go to index
                    // 1 and currentPath becomes A's path.
                    titleList.remove(titleList.size() - 1);
                    fileTitleAdapter.notifyDataSetChanged();
                    fileManagerFragmentAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(titleList.size() - 1, false);
                    titleRecycler.smoothScrollToPosition(titleList.size() - 1);
                    currentPath = titleList.get(titleList.size() - 1).filePath;
                }

            }

        }

    }


    /**
     * Handles taps from the folder pages: a folder is pushed onto the breadcrumb, and a file is
     * uploaded.
     */
    @Override
    public void onFileItemClickListener(UploadPhotoInfo navigatePath, int position) {
        HhixLog.e("Activity onFileItemClickListener");
        if (!SDCardUtils.isSDCardEnable()) {
            ToastUtils.show("内存卡不可用");
            return;
        }
        if (navigatePath == null) {
            return;
        }
        File f = new File(navigatePath.filePath);
        if (!f.exists()) {
            ToastUtils.show("文件不存在");
            return;
        }
        if (navigatePath.isDir) {
//          navigatePath是文件夹 需要更新数据
            addTitleData(navigatePath);
        } else {
            // A single file larger than fileFreeSize is rejected with a dialog before any upload
            // state is touched.
            if (navigatePath.size > fileFreeSize) {
                if (mProgressDialog != null) {
                    mProgressDialog.showSingleBtnDialog(this, "文件储存空间不足", TAG, null);
                }
                return;
            }

//            navigatePath 是文件 上传文件
            upload.clear();
            // The shared upload list is cleared first, so only this one file is sent.
            upload.add(navigatePath);
            // isEnoughSpace sums the list again and shows its own dialog when space runs short.
            if (isEnoughSpace(upload)) {
                isPan = true;
                percentage = true;
                // A nanoTime plus random-long id tags this upload, so cancelUpload stops only
                // these tasks.
                unitId = System.nanoTime() + "_" + new Random().nextLong();
//       开始上传文件,先弹出进度条，上传成功后 关闭进度条
                mProgressDialog.showUpLoadProgressDialog(FileManagerActivity.this, TAG, getString(R.string.upload_percent2, "0%"));
                // The progress dialog starts at 0% before the inherited upload begins; a completed
                // upload comes back through onUpLoadSuccess.
                aliUpload();
            }
        }

    }


    /**
     * 上传回调
     *
     * @param successPhoto 成功
     */
    @Override
    protected void onUpLoadSuccess(List<UploadPhotoInfo> successPhoto) {
        // Base handling runs first; a null or empty result sends nothing to the server.
        super.onUpLoadSuccess(successPhoto);
        if (successPhoto == null || successPhoto.isEmpty()) {
            return;
        }
        List<UploadPhotoInfoNew> uploadPhotoInfoNews = new ArrayList<>();
        UploadPhotoInfoNew uploadPhotoInfoNew;
        // Each uploaded item is mapped to a save record. The object field takes the remote
        // cosPath, type prefers mimeType and falls back to the extension, and path is derived from
        // cosPath and panHost.
        for (int i = 0, size = successPhoto.size(); i < size; i++) {
            uploadPhotoInfoNew = new UploadPhotoInfoNew();
            uploadPhotoInfoNew.extensionName = successPhoto.get(i).extendName;
            uploadPhotoInfoNew.name = successPhoto.get(i).name;
            uploadPhotoInfoNew.object = successPhoto.get(i).cosPath;
            uploadPhotoInfoNew.size = successPhoto.get(i).size;
            uploadPhotoInfoNew.type = TextUtils.isEmpty(successPhoto.get(i).mimeType) ? successPhoto.get(i).extendName : successPhoto.get(i).mimeType;
            uploadPhotoInfoNew.path = FileManager.getPathNoNameNew(successPhoto.get(i).cosPath, panHost);
            HhixLog.e("TAG", uploadPhotoInfoNew.toString());
            uploadPhotoInfoNews.add(uploadPhotoInfoNew);
        }
        Gson gson = new Gson();
        // All records go in one JSON array, sent as the savestring parameter.
        String savestring = gson.toJson(uploadPhotoInfoNews);
        HhixLog.e("TAG", savestring);
        Map<String, String> params = new HashMap<>();
        // pd_id falls back to "0", the same default initView applies.
        if (!TextUtils.isEmpty(pd_id)) {
            params.put("pd_id", pd_id);
        } else {
            params.put("pd_id", "0");
        }
        params.put("savestring", savestring);
        // The request handle is kept in mCommCall.
        mCommCall = HttpApiUtils.post("v1/api/pan/savefile", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                //添加成功数据
                HhixLog.e("TAG", "onSuccess");
                // On success the screen closes and then posts a Success event so other listeners
                // can react.
                ToastUtils.showIconCenter(R.drawable.toast_suss, "上传成功");
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissUploadProgressDialog();
                }
                FileManagerActivity.this.finish();
                EventBus.getDefault().post(new FileUploadEvent(FileUploadEvent.FileUploadType.Success));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                //添加失败提示失败
                HhixLog.e("TAG", "onFailure" + errorMsg);
                // A full-storage status code shows a single-button dialog instead of the generic
                // failure toast.
                if (statusCode == NetErrorCode.OUT_STORE_SPACE.getValue()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.showSingleBtnDialog(FileManagerActivity.this, "文件储存空间不足", TAG, null);
                    }
                } else {
                    ToastUtils.showIconCenter(R.drawable.toast_false, "上传失败");
                    if (mProgressDialog != null) {
                        mProgressDialog.dissMissUploadProgressDialog();
                    }
                }


            }

        });
    }

    /**
     * Sums the sizes of non-null entries; for example, files of 300 and 500 against fileFreeSize
     * 700 give 800 > 700, so it returns false and shows the dialog. A total exactly equal to the
     * free space passes.
     */
    private boolean isEnoughSpace(List<UploadPhotoInfo> temps) {
        long total = 0;
        for (int i = 0; i < temps.size(); i++) {
            if (temps.get(i) != null) {
                total += temps.get(i).size;
            }
        }
        boolean isEnough = true;
        if (total > fileFreeSize) {
            isEnough = false;
            if (mProgressDialog != null) {
                mProgressDialog.showSingleBtnDialog(this, "文件储存空间不足", TAG, null);
            }
        }
        return isEnough;
    }

    /**
     * Delivered on the main thread with priority 1; a DialogSwitchChild event is treated as the
     * user cancelling the upload.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDialogDismissEvent(DialogEvent dialogEvent) {
        if (dialogEvent == null) {
            return;
        }
        if (DialogEvent.DialogType.DialogSwitchChild == dialogEvent.dialogType) {
            //上传文件 被取消
            cancelUpload();
        }
    }

    /***
     * 取消当前上传任务
     */
    private void cancelUpload(){
        // Does nothing when no upload manager has been created.
        if(aliUploadManager!=null){
            aliUploadManager.stopTasks(unitId);
        }
    }

    @Override
    protected void onDestroy() {
        //上传文件 被取消
        cancelUpload();
        // The pending upload is stopped before unregistering, balancing the registration in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Pushes an opened folder; for example, [root, A] plus B becomes [root, A, B], both views jump
     * to index 2 and currentPath becomes B's path.
     */
    private void addTitleData(UploadPhotoInfo navigatePath) {
        if (titleList == null || navigatePath == null) {
            return;
        }
        titleList.add(navigatePath);
        fileTitleAdapter.notifyDataSetChanged();
        fileManagerFragmentAdapter.notifyDataSetChanged();
        if (!titleList.isEmpty()) {
            titleRecycler.smoothScrollToPosition(titleList.size() - 1);
            viewPager.setCurrentItem(titleList.size() - 1, false);
        }
        currentPath = navigatePath.filePath;
    }


    @Override
    public boolean onFileItemLongClickListener(UploadPhotoInfo navigatePath, int position) {
        HhixLog.e("Activity onFileItemLongClickListener");
        return false;
    }
}
