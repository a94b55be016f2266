/*
 * Single process-wide object that every picker screen reads and changes, so selection and folder
 * state last between screens until clear is called. Selection goes through addSelectedImageItem,
 * which keeps each ImageItem's checked flag in step with the list and enforces selectLimit.
 * takePicture records the target file before launching the camera. The caller reads that file back
 * through getTakeImageFile when the result arrives.
 */
package com.velrorix.lib.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.velrorix.lib.imagepicker.bean.ImageFolder;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.util.ProviderUtil;
import com.velrorix.lib.imagepicker.view.CropImageView;
import com.velrorix.lib.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择器的全局设置和状态：加载器、是否显示拍照、最多可选数量、搜到的文件夹、当前选中项，以及
 * 调起相机拍照或录像。
 */
public class ImagePicker {
    public static final int DEFAULT_SELECT_LIMIT = 9;

    /**
     * Created lazily under the class lock in getInstance; the private constructor makes that the
     * only way to get one.
     */
    private static ImagePicker mInstance;

    private GlideImageLoader imageLoader;
    private boolean showCamera = true;
    // 裁剪设置：由 BaseApplication 写入；裁剪关闭，选择器不做裁剪
    private boolean crop;
    private boolean saveRectangle;
    private CropImageView.Style style;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;
    private int selectLimit = DEFAULT_SELECT_LIMIT;

    private File takeImageFile;
    private List<ImageFolder> mImageFolders = new ArrayList<>();
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    /**
     * Creates the default loader on first use, so callers get a loader even if setImageLoader was
     * never called or was given null.
     */
    public GlideImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        return imageLoader;
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        // A null list is replaced with an empty one, so readers never need a null check.
        mImageFolders = imageFolders != null ? imageFolders : new ArrayList<ImageFolder>();
    }

    /**
     * Returns the live list, not a copy: changes made through it alter the selection directly,
     * without the limit check or checked updates.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    /**
     * Matches by path through ImageItem.equals, so a parcelled copy of the item from another
     * screen still counts as selected.
     */
    public boolean isSelect(ImageItem item) {
        return mSelectedImages.contains(item);
    }

    /**
     * 选中或取消一项并同步它的 checked。已选满 selectLimit 项时不再加入，返回 false；再次选中
     * 已选的项不会重复加入。
     */
    public boolean addSelectedImageItem(ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!mSelectedImages.contains(item)) {
                // The limit only blocks new items; example: with selectLimit 9 and nine selected,
                // a tenth returns false and its checked flag is left as it was. Lowering the limit
                // does not drop items already chosen.
                if (mSelectedImages.size() >= selectLimit) {
                    return false;
                }
                mSelectedImages.add(item);
            }
        } else {
            mSelectedImages.remove(item);
        }
        // Set on every successful call, including re-adding an item already selected or removing
        // one that was not in the list.
        item.checked = isAdd;
        return true;
    }

    public void clearSelectedImages() {
        // Flags are reset before the list is emptied, while the items are still reachable through
        // it.
        for (ImageItem item : mSelectedImages) {
            item.checked = false;
        }
        mSelectedImages.clear();
    }

    /**
     * 用完一次选择结果后清空：选中项、文件夹和上次拍摄的文件。
     */
    public void clear() {
        // Goes through clearSelectedImages so the items' checked flags are reset too.
        clearSelectedImages();
        mImageFolders = new ArrayList<>();
        takeImageFile = null;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /**
     * 调起系统相机拍照（searchType 为 SearchTypeEnum.VIDEO 时录像），结果写到 getTakeImageFile()
     * 返回的文件里，由 activity 在 onActivityResult 里按 requestCode 取用。
     */
    public void takePicture(Activity activity, int requestCode, int searchType) {
        boolean isVideo = searchType == SearchTypeEnum.VIDEO;
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app the method returns early, and takeImageFile keeps its previous value.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.show("没有找到可用的相机");
            return;
        }
        // Stored before launching so onActivityResult can find the file; a later call replaces it.
        takeImageFile = createTakeFile(activity, isVideo);
        Uri uri;
        // From Android 7.0 a file Uri passed to another app throws, so the file is shared through
        // this app's FileProvider with read and write grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), takeImageFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(takeImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册目录 DCIM/Camera 下按时间命名的新文件；没有外部存储时放在应用缓存目录。
     */
    private static File createTakeFile(Context context, boolean isVideo) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        } else {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names have one-second resolution, so two captures within the same second get the same
        // file name.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, isVideo ? "VID_" + time + ".mp4" : "IMG_" + time + ".jpg");
    }

    /**
     * 让媒体库扫描这个文件，不扫描的话相册里看不到它。
     */
    public static void galleryAddPic(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        // Uses the application context so a pending scan does not keep an activity alive; no
        // completion callback is requested.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
