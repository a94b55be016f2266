/*
 * Abstract activity base that turns a chosen media option into UploadPhotoInfo records and hands
 * them to a subclass through gotoCustomerActivity. Options 1 and 2 record whether video is wanted
 * and request camera and storage permission, after which hasPermissionsDo starts the picker camera
 * with request code 1001. Option 3 opens the image grid with REQUEST_CODE_SELECT, and option 4
 * goes straight to gotoCustomerActivity without media. onActivityResult fills the shared
 * submitPhotos list from either the grid selection or the captured file, calls
 * gotoCustomerActivity, then empties both the list and the picker. initPicker must run before any
 * capture or result handling, since imagePicker starts null.
 */
package com.pt.common.answer;

import android.Manifest;
import android.content.Intent;

import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.ui.ImageGridActivity;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.pt.common.PTChooseListBean;
import com.pt.common.event.PTEventActivity;

import java.io.File;
import java.util.ArrayList;

public abstract class PTAnswerActivity extends PTEventActivity {

    /**
     * Null until initPicker runs; takePhotoOrVideo and the camera branch of onActivityResult
     * dereference it.
     */
    protected ImagePicker imagePicker;
    private static final int REQUEST_CODE_SELECT = 1200;
    /**
     * Rebuilt on each accepted result and cleared right after gotoCustomerActivity returns, so
     * subclasses must read it inside that call.
     */
    protected ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();

    protected void initPicker() {
        imagePicker = ImagePicker.getInstance();
    }

    /**
     * Dispatches on data.id; any id other than 1 to 4 does nothing.
     */
    protected void onItemClick(PTChooseListBean data) {
        switch (data.id) {
            case 1: {
                //拍摄视频
                t("clock_detail_paishe");
                mProgressDialog.dissMissCustomDialog();
                // Set before requesting permission because hasPermissionsDo reads it later to
                // choose video or image capture.
                isTakeVideo = true;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
            break;
            case 2: {
                //拍照
                t("clock_detail_paishe");
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = false;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
            break;
            case 3: {
                //从相册选择
                t("clock_detail_xiangce");
                mProgressDialog.dissMissCustomDialog();
                Intent intentPhoto = new Intent(this, ImageGridActivity.class);
                // onActivityResult only reads this selection when the result code is 1004 and the
                // request code is REQUEST_CODE_SELECT.
                intentPhoto.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
                startActivityForResult(intentPhoto, REQUEST_CODE_SELECT);
            }
            break;
            case 4: {
                //自定义
                t("clock_detail_zidingyi");
                mProgressDialog.dissMissCustomDialog();
                gotoCustomerActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this accepts any result code 1004 (grid branch, filtered
        // further below) or RESULT_OK for request 1001 (camera branch); for example request 1001
        // with result 1004 enters the grid branch and is then dropped by the request-code check.
        if (resultCode == 1004 || requestCode == 1001 && resultCode == RESULT_OK) {

            if (resultCode == 1004) {
                if (data != null && requestCode == REQUEST_CODE_SELECT) {
                    ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                    if (images != null) {
                        submitPhotos.clear();
                        for (ImageItem image : images) {
                            if (image != null) {
                                File file = new File(image.path);
                                boolean resultFile = file.exists();
                                // Missing files are reported by toast and skipped, so the list can
                                // end up empty, which later stops navigation.
                                if (!resultFile) {
                                    ToastUtils.show("文件" + image.path + "不存在");
                                    continue;
                                }
                                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                                photoInfo.filePath = image.path;
                                // The path doubles as the id, so picking the same file twice
                                // yields two entries with equal ids.
                                photoInfo.id = image.path;
                                photoInfo.extendName = FileManager.getExtensionName(image.path);
                                photoInfo.name = image.name;
                                photoInfo.duration = image.duration;
                                photoInfo.size = file.length();
                                submitPhotos.add(photoInfo);
                            }
                        }
                    }
                }
            } else {
                // 从拍照界面返回
                File file = imagePicker.getTakeImageFile();
                // When no captured file is available nothing is added and no navigation follows.
                if (file != null) {
                    //发送广播通知图片增加了
                    ImagePicker.galleryAddPic(app, file);
                    try {
                        // Blocks the calling thread for 400 ms after the gallery notification,
                        // before the file is read.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The camera path yields exactly one entry, replacing any earlier contents.
                    submitPhotos.clear();
                    String path = file.getAbsolutePath();
                    UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                    photoInfo.filePath = path;
                    photoInfo.id = path;
                    photoInfo.extendName = FileManager.getExtensionName(path);
                    photoInfo.name = file.getName();
                    // Duration is only looked up for video; images keep the field's default.
                    if (photoInfo.isVideo()) {
                        photoInfo.duration = FileUtils.getDuration(this, path);
                    }
                    photoInfo.size = file.length();
                    submitPhotos.add(photoInfo);
                }
            }

            // Navigation happens only when at least one usable file was collected; the clears
            // afterwards reset state for the next pick.
            if (!submitPhotos.isEmpty()) {
                gotoCustomerActivity();
                imagePicker.clear();
                submitPhotos.clear();
            }
        }
    }

    protected abstract void gotoCustomerActivity();

    protected boolean isTakeVideo;

    @Override
    protected void hasPermissionsDo() {
        // Runs the capture chosen in onItemClick through the isTakeVideo flag.
        takePhotoOrVideo(isTakeVideo);
    }

    /**
     * 拍摄视频或拍照
     *
     * @param takeVideo 是否是拍摄视频 true-是，false-否
     */
    private void takePhotoOrVideo(boolean takeVideo) {
        // Both branches use request code 1001, which onActivityResult treats as the camera result.
        if (takeVideo) {
            imagePicker.takePicture(this, 1001, SearchTypeEnum.VIDEO);
        } else {
            imagePicker.takePicture(this, 1001, SearchTypeEnum.IMAGE);
        }
    }
}
