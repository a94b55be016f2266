/*
 * Lets the user pick local images, audio, video or documents found by a background media scan and
 * uploads the chosen files. The "file_type" intent extra picks the setup in getManagerByType.
 * Images and video get a three-column grid and a completion bar. Audio and documents get a
 * one-column list where tapping an item uploads it at once. FileSearchAsyncTask fills the adapter
 * and drives the loading panel, and selection changes come back through onImageItemClick to the
 * counter button. An upload fills the inherited upload list, checks it against the passed free
 * space and starts aliUpload; onUpLoadSuccess then posts the file records to the save endpoint,
 * finishes and broadcasts a FileUploadEvent.
 */
package com.velrorix.lib.filemanager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.entity.DialogEvent;
import com.velrorix.lib.entity.FileUploadEvent;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.UploadPhotoInfoNew;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.imagepicker.DataHolder;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.ui.ImagePreviewActivity;
import com.velrorix.lib.imagepicker.util.Utils;
import com.velrorix.lib.imagepicker.view.GridSpacingItemDecoration;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.NetErrorCode;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.video.FileVideoPlayerActivity;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件搜索列表
 */

public class FileListActivity extends BaseFileUploadActivity implements FileSearchListAdapter.OnCheckChangeListener, CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo> {
    private PageTitleView pageTitle;
    private RecyclerView recyclerView;
    private RelativeLayout llComplete;
    private TextView tvComplete, tvPreview;
    private FileSearchListAdapter adapter;
    /**
     * File kind shown here, read from the "file_type" extra; it decides the layout, the selection
     * limit, the scan query and what an item tap does.
     */
    private int type = FileType.IMG;
    /**
     * Backing list handed to the adapter; scan results reach it through adapter.addNewDatas.
     */
    private List<UploadPhotoInfo> list = new ArrayList<>();
    /**
     * Kept so cancelTask can cancel a running scan; set to null once cancelled.
     */
    private FileSearchAsyncTask fileSearchAsyncTask;
    /**
     * Maximum number of selectable items: 9 for images and 1 for the other known types.
     * getManagerByType sets it before the adapter is built with it.
     */
    private int selectLimit = 9;
    private ListEmptyView loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_file_list);
        // Registration is matched by unregister in onDestroy and lets onDialogDismissEvent receive
        // DialogEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        pageTitle = (PageTitleView) findViewById(R.id.page_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        llComplete = (RelativeLayout) findViewById(R.id.ll_complete);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        // The button starts disabled with a count of 0 until setCompleteState sees a non-empty
        // selection.
        tvComplete.setEnabled(false);
        tvComplete.setText(String.format(StringUtils.getString(R.string.choose_num), 0));
        loadingPanel = (ListEmptyView) findViewById(R.id.loading_panel);
        loadingPanel.setEmptyBackResource(R.drawable.no_cloud_icon);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("file_type", FileType.IMG);
            pd_id = getIntent().getStringExtra("pd_id");
            // With no "file_space" extra, fileFreeSize stays 0, so isEnoughSpace rejects any
            // selection whose sizes add up to more than 0.
            fileFreeSize = getIntent().getLongExtra("file_free_space", 0l);
        }
        // A missing or empty folder id falls back to "0", the same fallback onUpLoadSuccess uses.
        if (TextUtils.isEmpty(pd_id)) {
            pd_id = "0";
        }

        // Must run before the adapter is created, because it sets selectLimit and the RecyclerView
        // layout manager.
        getManagerByType(type);
        adapter = new FileSearchListAdapter(this, list, selectLimit);
        adapter.setListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setFileType(type);
        recyclerView.setAdapter(adapter);

        // An AsyncTask instance can execute only once, so a new one is built here. The type is
        // passed as its single parameter.
        fileSearchAsyncTask = new FileSearchAsyncTask(this);
        fileSearchAsyncTask.execute(type);

        //listener
        pageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Stops any running upload batch and the scan before leaving, so no work keeps
                // running for a finished screen.
                cancelTask();
                finish();
            }
        });
        pageTitle.hideMoreBtn();//设置是否显示更多选项菜单

        //complete 上传所选文件
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (adapter != null) {
                    List<UploadPhotoInfo> preUpload = adapter.getmSelectedItems();
                    if (preUpload != null) {
                        HhixLog.e("size: " + preUpload.size() + "\n" + preUpload.toString());
                    }
                    // The inherited upload list is cleared first, so the space check sees only the
                    // current selection.
                    upload.clear();
                    upload.addAll(preUpload);
                    // The upload starts only when the combined file size fits in fileFreeSize;
                    // otherwise isEnoughSpace has already shown the storage dialog.
                    if (isEnoughSpace(upload)) {
                        upload();
                    }
                }
            }
        });

        //preview 只有图片 需要
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Preview applies only to images; for other types this tap does nothing.
                if (FileType.IMG == type && adapter != null) {
                    List<UploadPhotoInfo> selectItems = adapter.getmSelectedItems();
                    if (selectItems == null || selectItems.isEmpty()) {
                        ToastUtils.show("请选择图片预览");
                        return;
                    }
                    // Only the selected images are previewed, starting at index 0. Changes made in
                    // the preview come back through onActivityResult with request code 1003.
                    ArrayList<ImageItem> imageItems = castToImageItem(selectItems);
                    //预览所选图片中的所有图片
                    Intent intent = new Intent(FileListActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("search_type_enum", SearchTypeEnum.IMAGE);
                    intent.putParcelableArrayListExtra("extra_image_items", imageItems);
                    intent.putExtra("isorigin", true);
                    // Unlike the item-tap preview in onItemClick, this path sets extra_from_items
                    // and does not store a full list in DataHolder.
                    intent.putExtra("extra_from_items", true);
                    startActivityForResult(intent, 1003);
                }
            }
        });
    }

    /**
     * 上传数组
     */
    private void upload() {
        //参数初始化
        isPan = true;
        // isPan and percentage are inherited flags that are set before every batch.
        percentage = true;
        // Batch id built from nanoTime plus a random long, joined by an underscore, for example
        // "81234567_-5521". cancelTask passes the same id to aliUploadManager.stopTasks.
        unitId = System.nanoTime() + "_" + new Random().nextLong();
        //显示上传进度弹窗
        mProgressDialog.showUpLoadProgressDialog(this, TAG, getString(R.string.upload_percent2, "0%"));
        aliUpload();
    }

    /**
     * Copies each item field by field and keeps the list order, so a list index matches the
     * preview position.
     */
    private ArrayList<ImageItem> castToImageItem(List<UploadPhotoInfo> selectItems) {
        ArrayList<ImageItem> listImages = new ArrayList<>();
        for (int i = 0; i < selectItems.size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.path = selectItems.get(i).filePath;
            imageItem.addTime = selectItems.get(i).timeMills;
            imageItem.checked = selectItems.get(i).itemCheck;
            imageItem.size = selectItems.get(i).size;
            imageItem.id = selectItems.get(i).id;
            imageItem.extendName = selectItems.get(i).extendName;
            listImages.add(imageItem);
        }
        return listImages;
    }

    /**
     * Reverse mapping for preview results; extendName and name are not among the copied fields.
     */
    private ArrayList<UploadPhotoInfo> castToUploadInfoItem(List<ImageItem> selectItems) {
        ArrayList<UploadPhotoInfo> listUpLoad = new ArrayList<>();
        for (int i = 0; i < selectItems.size(); i++) {
            UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
            uploadPhotoInfo.filePath = selectItems.get(i).path;
            uploadPhotoInfo.timeMills = selectItems.get(i).addTime;
            uploadPhotoInfo.itemCheck = selectItems.get(i).checked;
            uploadPhotoInfo.size = selectItems.get(i).size;
            uploadPhotoInfo.id = selectItems.get(i).id;
            listUpLoad.add(uploadPhotoInfo);
        }
        return listUpLoad;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the preview started with 1003 that carries result code 1005 changes
        // the selection; any other return leaves it as it was.
        if (requestCode == 1003 && resultCode == 1005) {
            ArrayList<ImageItem> selectImages = data.getParcelableArrayListExtra("extra_result_items");
            if (selectImages != null) {
                List<UploadPhotoInfo> selectUploads = castToUploadInfoItem(selectImages);
                if (adapter != null) {
                    // Replaces the adapter's selection with what the preview returned, then
                    // updates the counter button to match.
                    adapter.setmSelectedImages(selectUploads);
                    setCompleteState(adapter.getmSelectedItems());
                }
            }
        }
    }

    /**
     * Sets the empty-list text, title, selection limit and layout for each type. An unknown type
     * configures nothing, so no layout manager is set.
     */
    private void getManagerByType(int type) {
        switch (type) {
            case FileType.IMG:
                //picture
                loadingPanel.setEmptyText("暂无图片");
                pageTitle.setTitleName(StringUtils.getString(R.string.choose_pic));//设置标题
                tvPreview.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvPreview, View.VISIBLE);
                selectLimit = 9;
                gridCategory();
                break;
            case FileType.AUDIO:
                //audio
                loadingPanel.setEmptyText("暂无音频");
                linearCategory();
                break;
            case FileType.VIDEO:
                //video 只能选一个
                loadingPanel.setEmptyText("暂无视频");
                pageTitle.setTitleName(StringUtils.getString(R.string.upload_video));//设置标题
                // Video is limited to one selection but still uses the grid and the completion
                // bar.
                selectLimit = 1;
                tvPreview.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvPreview, View.GONE);
                gridCategory();
                break;
            case FileType.DOC:
                //document
                loadingPanel.setEmptyText("暂无文档");
                linearCategory();
                break;
            default:
                break;
        }
    }

    /**
     * List mode hides the completion bar, because onItemClick uploads an audio or document item
     * directly.
     */
    private void linearCategory() {
        pageTitle.setTitleName(StringUtils.getString(R.string.choose_file));//设置标题
        selectLimit = 1;
        llComplete.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llComplete, View.GONE);
        pageTitle.setBackIcon(R.drawable.header_return);
        recyclerView.setLayoutManager(new LinearLayoutManager(FileListActivity.this));
    }

    private void gridCategory() {
        llComplete.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llComplete, View.VISIBLE);
        pageTitle.setBackIcon(R.drawable.header_close);
        // Three columns, with 2dp spacing added by the matching decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));//每行显示多少item
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dp2px(this, 2), false));
    }

    @Override
    protected void onDestroy() {
        cancelTask();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Safe to call more than once: the second call finds the task already null. cancel(true) may
     * interrupt doInBackground, and a cancelled AsyncTask does not call onPostExecute.
     */
    private void cancelTask() {
        //退出 一并退出
        if (aliUploadManager!=null) {
            aliUploadManager.stopTasks(unitId);
        }
        if (fileSearchAsyncTask != null && !fileSearchAsyncTask.isCancelled()) {
            fileSearchAsyncTask.cancel(true);
            fileSearchAsyncTask = null;
        }
        fileSearchAsyncTask = null;
    }

    @Override
    public void onImageItemClick(List<UploadPhotoInfo> mSelectedItems) {
        setCompleteState(mSelectedItems);
    }

    @Override
    public void onBackPressed() {
        cancelTask();
        super.onBackPressed();
    }

    /**
     * For example, 3 selected items enable the button and format choose_num with 3. A null or
     * empty list disables it and shows 0.
     */
    private void setCompleteState(List<UploadPhotoInfo> mSelectedItems) {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            tvComplete.setEnabled(true);
            tvComplete.setText(String.format(StringUtils.getString(R.string.choose_num), mSelectedItems.size()));
        } else {
            tvComplete.setEnabled(false);
            tvComplete.setText(String.format(StringUtils.getString(R.string.choose_num), 0));
        }
    }

    @Override
    public void onItemClick(int position, UploadPhotoInfo data) {
        // A video tap plays the local file through the player, with the path passed as the URL and
        // needSign false. It does not change the selection.
        if (FileType.VIDEO == type) {
            CloudFileEntity entity = new CloudFileEntity();
            entity.setF_name(data.name);
            entity.setF_url(data.filePath);
            entity.needSign = false;
            Intent intent = new Intent(this, FileVideoPlayerActivity.class);
            intent.putExtra("file_entry", entity);
            FileVideoPlayerActivity.startOpenVideo(this, intent, false);
        } else if (FileType.AUDIO == type || FileType.DOC == type) {
            //if check then isEnoughSpace
            HhixLog.e(adapter.getmSelectedItems().toString());
            upload.clear();
            upload.add(data);
            if (isEnoughSpace(upload)) {
                upload();
            }
        } else if (FileType.IMG == type && adapter != null) {
            List<UploadPhotoInfo> allDatas = adapter.getDatas();
            List<UploadPhotoInfo> selectItems = adapter.getmSelectedItems();
            if (allDatas == null || allDatas.isEmpty()) {
                ToastUtils.show("请选择图片预览");
                return;
            }
            ArrayList<ImageItem> imageItems = castToImageItem(allDatas);
            //预览列表中的全部图片
            Intent intent = new Intent(FileListActivity.this, ImagePreviewActivity.class);
            intent.putExtra("selected_image_position", position);
            intent.putParcelableArrayListExtra("extra_image_items", castToImageItem(selectItems));
            DataHolder.getInstance().save("dh_current_image_folder_items", imageItems);
            intent.putExtra("isorigin", true);
            startActivityForResult(intent, 1003);
        }
    }

    /**
     * Adds up the sizes of non-null items. For example, 400 + 300 + 500 = 1200 against a free size
     * of 1000 shows the dialog and returns false. A total equal to the free size passes.
     */
    private boolean isEnoughSpace(List<UploadPhotoInfo> temps) {
        long totalSize = 0;
        for (int i = 0; i < temps.size(); i++) {
            if (temps.get(i) != null) {
                totalSize = totalSize + temps.get(i).size;
            }
        }
        if (totalSize > fileFreeSize) {
            if (mProgressDialog != null) {
                mProgressDialog.showSingleBtnDialog(this, "文件储存空间不足", TAG, null);
            }
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread with priority 1. Only a DialogSwitchChild event cancels the work;
     * other dialog types are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDialogDismissEvent(DialogEvent dialogEvent) {
        if (dialogEvent == null) return;
        if (DialogEvent.DialogType.DialogSwitchChild == dialogEvent.dialogType) {
            cancelTask();
        }
    }


    @Override
    public void onItemLongClick(int position, UploadPhotoInfo data) {
        HhixLog.e("onItemLongClick");
    }

    @Override
    protected void onUpLoadSuccess(List<UploadPhotoInfo> preUpload) {
        super.onUpLoadSuccess(preUpload);
        if (preUpload == null || preUpload.isEmpty()) return;
        List<UploadPhotoInfoNew> uploadPhotoInfoNews = new ArrayList<>();
        int size = preUpload.size();
        for (int i = 0; i < size; i++) {
            UploadPhotoInfoNew uploadPhotoInfoNew = new UploadPhotoInfoNew();
            uploadPhotoInfoNew.extensionName = preUpload.get(i).extendName;
            uploadPhotoInfoNew.name = preUpload.get(i).name;
            uploadPhotoInfoNew.object = preUpload.get(i).cosPath;
            uploadPhotoInfoNew.size = preUpload.get(i).size;
            // The type falls back to the extension when no MIME type is known. For example,
            // mimeType "" with extendName "mp3" gives type "mp3".
            uploadPhotoInfoNew.type = TextUtils.isEmpty(preUpload.get(i).mimeType) ? preUpload.get(i).extendName : preUpload.get(i).mimeType;
            // The folder path is derived from the uploaded object's key together with the
            // inherited panHost.
            uploadPhotoInfoNew.path = FileManager.getPathNoNameNew(preUpload.get(i).cosPath, panHost);
            HhixLog.e("TAG", uploadPhotoInfoNew.toString());
            uploadPhotoInfoNews.add(uploadPhotoInfoNew);
        }
        Gson gson = new Gson();
        String savestring = gson.toJson(uploadPhotoInfoNews);
        HhixLog.e("TAG", savestring);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pd_id)) {
            params.put("pd_id", pd_id);
        } else {
            params.put("pd_id", "0");
        }
        params.put("savestring", savestring);
        // The call is kept in mCommCall, the inherited field for the current request.
        mCommCall = HttpApiUtils.post("v1/api/pan/savefile", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                HhixLog.e("TAG", "onSuccess");
                ToastUtils.showIconCenter(R.drawable.toast_suss, "上传成功");
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissUploadProgressDialog();
                }
                FileListActivity.this.finish();
                EventBus.getDefault().post(new FileUploadEvent(FileUploadEvent.FileUploadType.Success));

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                HhixLog.e("TAG", "onFailure" + errorMsg);
                // A status equal to OUT_STORE_SPACE shows the storage dialog. Any other failure
                // shows a failure toast and closes the progress dialog.
                if (statusCode == NetErrorCode.OUT_STORE_SPACE.getValue()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.showSingleBtnDialog(FileListActivity.this, "文件储存空间不足", TAG, null);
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
     * Static and holding only a WeakReference, so the scan does not keep the activity alive. Each
     * callback checks that the activity still exists.
     */
    private static class FileSearchAsyncTask extends AsyncTask<Integer, Void, List<UploadPhotoInfo>> {

        private WeakReference<FileListActivity> wef;

        public FileSearchAsyncTask(FileListActivity fileListActivity) {
            wef = new WeakReference<>(fileListActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the panel in its loading state while the scan runs.
            if (wef != null && wef.get() != null && wef.get().loadingPanel != null) {
                wef.get().loadingPanel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(wef.get().loadingPanel, View.VISIBLE);
                wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
            }
        }

        @Override
        protected List<UploadPhotoInfo> doInBackground(Integer... params) {
            List<UploadPhotoInfo> result = null;
            // params[0] is the type passed at execute time. An unknown type returns null, which
            // onPostExecute treats like an empty result.
            switch (params[0]) {
                case FileType.IMG:
                    result = FileResourceManager.getImagesFromMedia();
                    break;
                case FileType.AUDIO:
                    result = FileResourceManager.getAudiosFromMedia();
                    break;
                case FileType.VIDEO:
                    result = FileResourceManager.getVideosFromMedia();
                    break;
                case FileType.DOC:
                    result = FileResourceManager.getDocsFromMedia();
                    break;
                default:
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<UploadPhotoInfo> items) {
            super.onPostExecute(items);
            if (wef != null && wef.get() != null) {
                if (items != null && wef.get().adapter != null && wef.get().adapter != null) {
                    wef.get().adapter.addNewDatas(items);
                }
                // A non-empty result hides the panel. A null or empty result shows it in the
                // NoData state, with the text set in getManagerByType.
                if (items != null && !items.isEmpty()) {
                    if (wef.get().loadingPanel != null) {
                        wef.get().loadingPanel.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(wef.get().loadingPanel, View.GONE);
                    }
                } else {
                    if (wef.get().loadingPanel != null) {
                        wef.get().loadingPanel.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(wef.get().loadingPanel, View.VISIBLE);
                        wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    }
                }
            }
        }
    }
}
