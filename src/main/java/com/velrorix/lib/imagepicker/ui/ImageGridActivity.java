/*
 * Runs the picker's grid page. Once the storage permission is granted, it starts one media search,
 * shows the folders that come back, and lets the user select items, preview them or capture a new
 * one. The selection is kept in the shared ImagePicker and not in this activity, so the grid
 * cells, the title counter, the preview result and the final result intent all read and rewrite
 * that one list. Folder 0 is treated as the all-items folder: it is the default view, the only
 * folder with a camera cell, and the list where preselected items are matched and captured items
 * are inserted. A single permission callback serves both the storage request and the camera
 * request; mRequestCamera tells them apart.
 */
package com.velrorix.lib.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.imagepicker.DataHolder;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.ImageVideoSearchTask;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.bean.ImageFolder;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.util.Utils;
import com.velrorix.lib.imagepicker.view.GridSpacingItemDecoration;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库选图片或视频的网格页。
 * 传入："search_type_enum"（SearchTypeEnum，默认 IMAGE），可选 "IMAGES"（已选的项，计入上限）。
 * 返回：结果码 1004，"extra_result_items" 为选中的 ArrayList&lt;ImageItem&gt;，"isOri" 为是否原图。
 * 最多可选 ImagePicker.getSelectLimit() 项；ImagePicker.isShowCamera() 时"全部"文件夹首格可拍摄。
 */
public class ImageGridActivity extends ImageBaseActivity implements ImageVideoSearchTask.OnImagesLoadedListener {
    public static final int RESULT_CODE_ITEMS = 1004;
    private static final int RESULT_CODE_PREVIEW = 1005;   // ImagePreviewActivity 的结果码
    /**
     * Request codes that onActivityResult uses to tell a preview return from a camera return.
     */
    private static final int REQUEST_PREVIEW = 1003;
    private static final int REQUEST_CAMERA = 1001;
    private static final long MAX_ITEM_SIZE = 838860800L;   // 800MB，与预览页相同

    private PageTitleView mTitleView;
    private RecyclerView mGridRv;
    private RecyclerView mFolderRv;
    private View mFolderMask;
    private TextView mEmptyTv;
    private TextView mPreviewTv;
    private CheckBox mOriginCb;

    /**
     * Read from the intent in initData. It decides what the search looks for, the empty-grid text,
     * the camera cell label and whether the original checkbox is shown.
     */
    private int searchTypeEnum;
    /**
     * Never null. It starts empty so that the folder adapter and showFolderList work before
     * loading, and onImagesLoaded replaces it as a whole.
     */
    private List<ImageFolder> mFolders = new ArrayList<>();
    /**
     * Index into mFolders of the folder on screen; 0 is the all-items folder.
     */
    private int mCurrentFolder;
    /**
     * The shown folder's own images list, not a copy. When folder 0 is open, onCaptured's insert
     * into that folder also appears here.
     */
    private ArrayList<ImageItem> mImages = new ArrayList<>();
    private GridAdapter mGridAdapter;
    private FolderAdapter mFolderAdapter;
    private int mItemWidth;
    /**
     * Set once the search has started. hasPermissionsDo checks it so that a repeated storage grant
     * does not start a second search.
     */
    private ImageVideoSearchTask mSearchTask;
    /**
     * True only between a camera tap and its permission result, so that the shared permission
     * callbacks know which request they answer.
     */
    private boolean mRequestCamera;
    /**
     * Stays false until the search reports back, so showFolder does not call the grid empty while
     * loading is still running.
     */
    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_image_grid);
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.page_title);
        mGridRv = findViewById(R.id.rv_image_grid);
        mFolderRv = findViewById(R.id.rv_image_grid_folders);
        mFolderMask = findViewById(R.id.v_image_grid_folder_mask);
        mEmptyTv = findViewById(R.id.tv_image_grid_empty);
        mPreviewTv = findViewById(R.id.tv_image_grid_preview);
        mOriginCb = findViewById(R.id.cb_image_grid_origin);

        // One width serves as both the side of each square cell and the size the image loader
        // decodes to.
        mItemWidth = Utils.getImageItemWidth();
        mGridRv.setLayoutManager(new GridLayoutManager(this, Utils.GRID_COLUMNS));
        mGridRv.addItemDecoration(new GridSpacingItemDecoration(Utils.GRID_COLUMNS, Utils.dp2px(this, Utils.GRID_SPACING_DP), false));
        mGridAdapter = new GridAdapter();
        mGridRv.setAdapter(mGridAdapter);

        mFolderRv.setLayoutManager(new LinearLayoutManager(this));
        mFolderAdapter = new FolderAdapter();
        mFolderRv.setAdapter(mFolderAdapter);

        mTitleView.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        mTitleView.setTitleListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Tapping the title toggles the folder list: it opens when hidden and closes when
                // shown.
                showFolderList(mFolderRv.getVisibility() != View.VISIBLE);
            }
        });
        mTitleView.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // The confirm action does nothing while the selection is empty.
                if (imagePicker.getSelectImageCount() > 0) {
                    finishWithResult();
                }
            }
        });
        mFolderMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderList(false);
            }
        });
        mPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewSelected();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        searchTypeEnum = intent.getIntExtra("search_type_enum", SearchTypeEnum.IMAGE);
        // 视频没有原图一说
        mOriginCb.setVisibility(searchTypeEnum == SearchTypeEnum.VIDEO ? View.GONE : View.VISIBLE);

        // The picker is a shared instance, so a selection left over from an earlier session is
        // cleared before this page seeds its own.
        imagePicker.clearSelectedImages();
        // Preselected items are added in order until the picker refuses one; toggle treats a
        // refusal as the limit being reached. For example, with a limit of 9 and 12 items passed
        // in, only the first 9 are kept.
        ArrayList<ImageItem> preselected = intent.getParcelableArrayListExtra("IMAGES");
        if (preselected != null) {
            for (ImageItem item : preselected) {
                if (item != null && !imagePicker.addSelectedImageItem(item, true)) {
                    break;
                }
            }
        }
        // The default all-images title is shown until the folders arrive and showFolder puts in
        // the real name.
        mTitleView.setTitleDrawRight(R.drawable.header_arrow_down, getString(R.string.ip_all_images));
        updateSelectState();

        // Cleared before asking for storage, so that the grant starts the media search and not the
        // camera.
        mRequestCamera = false;
        requestPermissions("应用需要获取存储卡权限，请点击确定", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void hasPermissionsDo(String[] perms) {
        if (mRequestCamera) {
            mRequestCamera = false;
            // Any search type other than VIDEO captures a still image.
            imagePicker.takePicture(this, REQUEST_CAMERA,
                    searchTypeEnum == SearchTypeEnum.VIDEO ? SearchTypeEnum.VIDEO : SearchTypeEnum.IMAGE);
        } else if (mSearchTask == null) {
            mSearchTask = new ImageVideoSearchTask(this, searchTypeEnum, this);
            mSearchTask.execute();
        }
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        // A refused camera request only drops the flag, and the grid stays usable. A refused
        // storage request leaves nothing to show, so the message takes the place of the grid.
        if (mRequestCamera) {
            mRequestCamera = false;
        } else {
            mEmptyTv.setText("没有读取相册的权限");
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // The search result can arrive after the page has started finishing. In that case it is
        // dropped instead of touching views that are going away.
        if (isFinishing()) {
            return;
        }
        mLoaded = true;
        mFolders = imageFolders != null ? imageFolders : new ArrayList<ImageFolder>();
        // 传入的已选项换成媒体库里的同一文件，格子上才能显示选中
        applySelection(new ArrayList<>(imagePicker.getSelectedImages()));
        mFolderAdapter.notifyDataSetChanged();
        showFolder(0);
    }

    private ArrayList<ImageItem> allImages() {
        // Folder 0 is taken as the all-items list. With no folders, or a folder without images, an
        // empty list is returned.
        return mFolders.isEmpty() || mFolders.get(0).images == null ? new ArrayList<ImageItem>() : mFolders.get(0).images;
    }

    /**
     * 以 selected 为新的选中列表（保持顺序），能在"全部"里找到的换成那里的对象，并刷新每项的 checked。
     */
    private void applySelection(List<ImageItem> selected) {
        // Items are matched with ImageItem.equals through indexOf. Items that are not found in the
        // all-items list are kept as passed in, and adding stops at the first item the picker
        // refuses.
        ArrayList<ImageItem> all = allImages();
        imagePicker.clearSelectedImages();
        for (ImageItem item : selected) {
            int index = all.indexOf(item);
            if (!imagePicker.addSelectedImageItem(index >= 0 ? all.get(index) : item, true)) {
                break;
            }
        }
        // Only items in the all-items list get their checked flag refreshed, so a selected item
        // that was not matched keeps whatever flag it had.
        for (ImageItem item : all) {
            item.checked = imagePicker.isSelect(item);
        }
    }

    private void showFolder(int index) {
        // An index past the end, such as 0 when no folders came back, falls back to an empty grid
        // with folder 0 as current.
        if (index < mFolders.size()) {
            mCurrentFolder = index;
            ImageFolder folder = mFolders.get(index);
            mImages = folder.images != null ? folder.images : new ArrayList<ImageItem>();
            mTitleView.setTitleDrawRight(R.drawable.header_arrow_down, folder.name);
        } else {
            mCurrentFolder = 0;
            mImages = new ArrayList<>();
        }
        mGridAdapter.notifyDataSetChanged();
        mGridRv.scrollToPosition(0);
        // For example, a loaded VIDEO search whose folder has no items shows the no-video text.
        // While mLoaded is false the text stays hidden.
        if (mLoaded && mImages.isEmpty()) {
            if (searchTypeEnum == SearchTypeEnum.IMAGE) {
                mEmptyTv.setText("暂无图片");
            } else if (searchTypeEnum == SearchTypeEnum.VIDEO) {
                mEmptyTv.setText("暂无视频");
            } else {
                mEmptyTv.setText("暂无图片和视频");
            }
            mEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyTv.setVisibility(View.GONE);
        }
    }

    private void showFolderList(boolean show) {
        // Opening is ignored while there are no folders. Closing always goes through, so the mask
        // never stays up on its own.
        if (show && mFolders.isEmpty()) {
            return;
        }
        mFolderRv.setVisibility(show ? View.VISIBLE : View.GONE);
        mFolderMask.setVisibility(show ? View.VISIBLE : View.GONE);
        String name = mCurrentFolder < mFolders.size() ? mFolders.get(mCurrentFolder).name : getString(R.string.ip_all_images);
        // The arrow points up while the list is open and down while it is closed. The name comes
        // from the current folder, or the default title if that index is out of range.
        mTitleView.setTitleDrawRight(show ? R.drawable.header_arrow_up : R.drawable.header_arrow_down, name);
    }

    private void toggle(ImageItem item) {
        // Removing an item is always allowed. The size and limit checks apply only when adding.
        if (imagePicker.isSelect(item)) {
            imagePicker.addSelectedImageItem(item, false);
        } else {
            // For example, a 900 MB video is larger than MAX_ITEM_SIZE, so it is refused with a
            // toast and the selection stays the same.
            if (item.size > MAX_ITEM_SIZE) {
                ToastUtils.show(StringUtils.getString(R.string.ip_select_video_size));
                return;
            }
            if (!imagePicker.addSelectedImageItem(item, true)) {
                showSelectLimitToast(searchTypeEnum, imagePicker.getSelectLimit());
                return;
            }
        }
        // The whole grid is rebound, not just one cell, because each selected cell shows its
        // position in the selection; removing the first item renumbers all the others.
        mGridAdapter.notifyDataSetChanged();
        updateSelectState();
    }

    private void updateSelectState() {
        int count = imagePicker.getSelectImageCount();
        if (count > 0) {
            // For example, 2 items selected out of a limit of 9 gives "完成(2/9)" on the title and
            // "预览(2)" on the preview button.
            mTitleView.setMoreConfirm("完成(" + count + "/" + imagePicker.getSelectLimit() + ")");
            mPreviewTv.setText("预览(" + count + ")");
        } else {
            mTitleView.setMoreConfirm("完成");
            mPreviewTv.setText("预览");
        }
        mTitleView.setMoreConfirmEnable(count > 0);
        mPreviewTv.setEnabled(count > 0);
    }

    /**
     * 从当前文件夹的第 position 项开始预览整个文件夹，文件夹列表经 DataHolder 传过去。
     */
    private void previewFolder(int position) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("search_type_enum", searchTypeEnum);
        // position is an index into mImages; bind has already taken away the camera cell's offset.
        intent.putExtra("selected_image_position", position);
        intent.putParcelableArrayListExtra("extra_image_items", new ArrayList<>(imagePicker.getSelectedImages()));
        // The shown folder's list is handed over through DataHolder under this key, not in the
        // intent. The selection, however, goes in the intent as a copy.
        DataHolder.getInstance().save("dh_current_image_folder_items", mImages);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void previewSelected() {
        if (imagePicker.getSelectImageCount() == 0) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("search_type_enum", searchTypeEnum);
        intent.putExtra("selected_image_position", 0);
        intent.putParcelableArrayListExtra("extra_image_items", new ArrayList<>(imagePicker.getSelectedImages()));
        // Marks a preview of the selected items only, starting at the first one, as opposed to a
        // preview of the whole folder.
        intent.putExtra("extra_from_items", true);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void onCameraClick() {
        // The limit is checked before asking for permission, because a captured file is selected
        // at once in onCaptured and would be refused anyway if the selection were full.
        if (imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
            showSelectLimitToast(searchTypeEnum, imagePicker.getSelectLimit());
            return;
        }
        mRequestCamera = true;
        requestPermissions("应用需要获取相机和存储卡权限，请点击确定", Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The result carries a copy of the selection in the order it was chosen, together with the
        // original checkbox state.
        intent.putParcelableArrayListExtra("extra_result_items", new ArrayList<>(imagePicker.getSelectedImages()));
        intent.putExtra("isOri", mOriginCb.isChecked());
        setResult(RESULT_CODE_ITEMS, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_CODE_PREVIEW && data != null) {
            ArrayList<ImageItem> selected = data.getParcelableArrayListExtra("extra_result_items");
            if (selected != null) {
                // The list returned by the preview becomes the whole selection. Its items are
                // matched back to the grid's own objects, so the checked state and numbering
                // follow them.
                applySelection(selected);
            }
            // When the preview asks to finish, the page returns the result right away, but only if
            // something is still selected. Otherwise it stays and refreshes.
            if (data.getBooleanExtra("isFinish", false) && imagePicker.getSelectImageCount() > 0) {
                finishWithResult();
                return;
            }
            mGridAdapter.notifyDataSetChanged();
            updateSelectState();
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera branch requires RESULT_OK. A cancelled capture leaves both the grid and
            // the selection unchanged.
            onCaptured(imagePicker.getTakeImageFile());
        }
    }

    /**
     * 拍摄的文件加入媒体库和"全部"文件夹，能选上就直接带着结果返回。
     */
    private void onCaptured(File file) {
        // A missing file or a zero-length file means nothing was captured, so the method returns
        // without touching the media library or the grid.
        if (file == null || !file.exists() || file.length() == 0) {
            return;
        }
        ImagePicker.galleryAddPic(this, file);
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        // The path doubles as the id, because a captured file has no media library entry yet.
        // addTime is stored in seconds.
        item.id = item.path;
        item.name = file.getName();
        item.size = file.length();
        item.addTime = System.currentTimeMillis() / 1000;
        item.extendName = FileManager.getExtensionName(item.path);
        // The type comes from item.isImage(). Video items also get their duration read from the
        // file.
        if (item.isImage()) {
            item.searchTypeEnum = SearchTypeEnum.IMAGE;
            item.mimeType = "image/jpeg";
        } else {
            item.searchTypeEnum = SearchTypeEnum.VIDEO;
            item.mimeType = "video/mp4";
            item.duration = FileUtils.getDuration(this, item.path);
        }
        if (!mFolders.isEmpty() && mFolders.get(0).images != null) {
            // Inserted at the head of the all-items folder so it appears first there.
            mFolders.get(0).images.add(0, item);
        }
        // When the picker accepts the item, the page returns straight away with it included. When
        // the picker refuses it, the item stays visible but unselected, and the grid is rebound to
        // show the new cell.
        if (imagePicker.addSelectedImageItem(item, true)) {
            finishWithResult();
        } else {
            showSelectLimitToast(searchTypeEnum, imagePicker.getSelectLimit());
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list, and leaves the page only on the next press.
        if (mFolderRv.getVisibility() == View.VISIBLE) {
            showFolderList(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mSearchTask != null) {
            // The search is cancelled so that it does not keep running for a page that is gone.
            // onImagesLoaded also checks isFinishing in case a result still arrives.
            mSearchTask.cancel(true);
            mSearchTask = null;
        }
        super.onDestroy();
    }

    private boolean hasCameraCell() {
        // The camera cell appears only in the all-items folder, and only when the picker enables
        // it.
        return imagePicker.isShowCamera() && mCurrentFolder == 0;
    }

    private class GridAdapter extends RecyclerView.Adapter<GridHolder> {

        @Override
        public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, mItemWidth));
            return new GridHolder(view);
        }

        @Override
        public void onBindViewHolder(GridHolder holder, int position) {
            // When the camera cell is present it takes position 0 and pushes every image one place
            // later. For example, position 1 binds mImages index 0.
            if (hasCameraCell() && position == 0) {
                holder.bindCamera();
            } else {
                int index = hasCameraCell() ? position - 1 : position;
                holder.bind(mImages.get(index), index);
            }
        }

        @Override
        public int getItemCount() {
            // One extra cell is counted for the camera, so the count stays in step with the offset
            // applied in onBindViewHolder.
            return mImages.size() + (hasCameraCell() ? 1 : 0);
        }
    }

    private class GridHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private View mask;
        private TextView tvCamera;
        private TextView tvDuration;
        private View checkBox;
        private TextView tvCheck;

        GridHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_image_grid_thumb);
            mask = itemView.findViewById(R.id.v_image_grid_mask);
            tvCamera = itemView.findViewById(R.id.tv_image_grid_camera);
            tvDuration = itemView.findViewById(R.id.tv_image_grid_duration);
            checkBox = itemView.findViewById(R.id.fl_image_grid_check);
            tvCheck = itemView.findViewById(R.id.tv_image_grid_check);
        }

        void bindCamera() {
            tvCamera.setVisibility(View.VISIBLE);
            tvCamera.setText(searchTypeEnum == SearchTypeEnum.VIDEO ? "录像" : "拍照");
            // The thumbnail, mask, duration and check views are cleared because a recycled holder
            // may still show an image cell.
            ivThumb.setImageDrawable(null);
            mask.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCameraClick();
                }
            });
        }

        void bind(final ImageItem item, final int index) {
            tvCamera.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, ivThumb, mItemWidth, mItemWidth);
            if (item.isImage()) {
                tvDuration.setVisibility(View.GONE);
            } else {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(StringUtils.formatSeconds(item.duration));
            }
            // The badge number is the item's place in the selection plus one. For example, the
            // third item selected shows "3", and unselected items show an empty transparent badge.
            int order = imagePicker.getSelectedImages().indexOf(item);
            if (order >= 0) {
                mask.setVisibility(View.VISIBLE);
                tvCheck.setBackgroundResource(R.drawable.album_shape_bg_round_blue);
                tvCheck.setText(String.valueOf(order + 1));
            } else {
                mask.setVisibility(View.GONE);
                tvCheck.setBackgroundResource(R.drawable.album_shape_bg_round_trans);
                tvCheck.setText("");
            }
            // The check area toggles the selection, while a tap anywhere else on the cell previews
            // the folder from this item.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewFolder(index);
                }
            });
        }
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, final int position) {
            ImageFolder folder = mFolders.get(position);
            holder.tvName.setText(folder.name);
            // The count label is built from the folder's image count, with a missing list counted
            // as 0.
            holder.tvCount.setText((folder.images == null ? 0 : folder.images.size()) + "项");
            // Folders without a cover keep whatever the recycled view last showed.
            if (folder.cover != null) {
                int size = Utils.dp2px(ImageGridActivity.this, 56);
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, folder.cover.path, holder.ivCover, size, size);
            }
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the tick
            // shows.
            holder.ivChecked.setVisibility(position == mCurrentFolder ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFolder(position);
                    showFolderList(false);
                    // All rows are rebound so that the tick moves from the old current folder to
                    // the new one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFolders.size();
        }
    }

    /**
     * Static because it only holds views and needs nothing from the activity.
     */
    private static class FolderHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvCount;
        private View ivChecked;

        FolderHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_image_grid_folder_cover);
            tvName = itemView.findViewById(R.id.tv_image_grid_folder_name);
            tvCount = itemView.findViewById(R.id.tv_image_grid_folder_count);
            ivChecked = itemView.findViewById(R.id.v_image_grid_folder_checked);
        }
    }
}
