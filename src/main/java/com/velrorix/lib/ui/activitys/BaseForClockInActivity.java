/*
 * Base activity for clock-in screens that gathers one photo, video or gallery selection and hands
 * it to the subclass. A bottom dialog offers capture, video, gallery, custom and cancel. The
 * camera options record isTakeVideo and perWhat before asking for camera and storage permissions,
 * and hasPermissionsDo later reads them to start the camera with request code 1001. The gallery
 * option opens ImageGridActivity. onActivityResult turns the returned media into UploadPhotoInfo
 * entries, calls gotoClockInActivity whenever any were collected, then clears them. initPicker
 * must run before imagePicker is used.
 */
package com.velrorix.lib.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.ui.ImageGridActivity;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseForClockInActivity extends BaseActivity {

    /**
     * Values for perWhat; only PER_TAKE triggers an action in hasPermissionsDo.
     */
    protected static final int PER_SCAN = 1;
    protected static final int PER_TAKE = 2;
    /**
     * Request code for the gallery picker; camera capture uses the literal 1001 instead.
     */
    protected static final int REQUEST_CODE_SELECT = 1200;

    protected ImagePicker imagePicker;
    /**
     * Set by the dialog before the permission request and read in hasPermissionsDo to choose video
     * or image capture.
     */
    protected boolean isTakeVideo;

    /**
     * Holds the media from the latest result. Its entries last only until gotoClockInActivity
     * returns, because the list is cleared right after that call.
     */
    protected ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();

    /**
     * Records which action a pending permission request is for. It starts at 0, which
     * hasPermissionsDo ignores.
     */
    protected int perWhat = 0;

    /**
     * imagePicker stays null until this runs, yet onActivityResult and takePhotoOrVideo
     * dereference it.
     */
    protected void initPicker() {
        imagePicker = ImagePicker.getInstance();
    }

    /**
     * Type 2 and type 4 replace the title text; any other value keeps the title from the layout.
     */
    protected void showSubmitDialog(int type){
        View dialogView = View.inflate(this, R.layout.dialog_bottom_clock_in, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        if (type == 2){
            tvTitle.setText("请选择作答方式");
        }else if (type == 4){
            tvTitle.setText("请选择打卡方式");
        }
        TextView capture = dialogView.findViewById(R.id.tv_capture);
        TextView takeVideo = dialogView.findViewById(R.id.take_video);
        TextView pick = dialogView.findViewById(R.id.tv_pick);
        TextView custom = dialogView.findViewById(R.id.tv_custom);

        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        capture.setOnClickListener(onClickListener);
        takeVideo.setOnClickListener(onClickListener);
        pick.setOnClickListener(onClickListener);
        custom.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
        // mProgressDialog comes from BaseActivity and shows the inflated view as a bottom dialog.
        mProgressDialog.showDialogFromBottom(this, dialogView);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch dismisses the dialog first. The two camera branches differ only in the
            // isTakeVideo value they store for hasPermissionsDo.
            if (v.getId() == R.id.take_video) {
                t("clock_detail_paishe");
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = true;
                perWhat = PER_TAKE;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else if (v.getId() == R.id.tv_capture) {
                t("clock_detail_paishe");
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = false;
                perWhat = PER_TAKE;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else if (v.getId() == R.id.tv_pick) {
                t("clock_detail_xiangce");
                mProgressDialog.dissMissCustomDialog();
                Intent intent = new Intent(BaseForClockInActivity.this, ImageGridActivity.class);
                // Lets the gallery list both images and videos.
                intent.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
            else if (v.getId() == R.id.tv_custom) {
                t("clock_detail_zidingyi");
                mProgressDialog.dissMissCustomDialog();
                gotoClockInActivity();
            }
            else if (v.getId() == R.id.tv_cancel) {
                t("clock_detail_cancel");
                mProgressDialog.dissMissCustomDialog();
            }
        }
    };

    protected abstract void gotoClockInActivity();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 is checked before the request code. Camera results instead need request
        // code 1001 together with RESULT_OK.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                //从相册选择返回
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null) {
                    // The list is replaced only when the result carries items. A file that no
                    // longer exists is skipped with a toast, so the list can end up empty and
                    // gotoClockInActivity is then not called.
                    submitPhotos.clear();
                    for (ImageItem imageItem : images) {
                        if (imageItem != null) {
                            File file = new File(imageItem.path);
                            if (!file.exists()) {
                                ToastUtils.show("文件" + imageItem.path + "不存在");
                                continue;
                            }
                            UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                            photoInfo.filePath = imageItem.path;
                            // The file path doubles as the entry's id.
                            photoInfo.id = imageItem.path;
                            photoInfo.extendName = FileManager.getExtensionName(imageItem.path);
                            photoInfo.name = imageItem.name;
                            photoInfo.duration = imageItem.duration;
                            // File.length gives the size in bytes as read at result time.
                            photoInfo.size = file.length();
                            submitPhotos.add(photoInfo);
                        }
                    }
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            File file = imagePicker.getTakeImageFile();
            if (file != null) {
                ImagePicker.galleryAddPic(app, file);
                try {
                    // Pauses the calling thread for 500 ms after adding the file to the gallery.
                    // An interrupt only prints the stack trace, and the entry is still built.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                submitPhotos.clear();
                String path = file.getAbsolutePath();
                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                photoInfo.filePath = path;
                photoInfo.id = path;
                photoInfo.extendName = FileManager.getExtensionName(path);
                photoInfo.name = file.getName();
                // Duration is read only for video files; images keep the default value.
                if (photoInfo.isVideo()){
                    photoInfo.duration = FileUtils.getDuration(this, path);
                }
                photoInfo.size = file.length();
                submitPhotos.add(photoInfo);
            }
        }
        // Runs for any request code once entries exist. Afterwards the picker selection and the
        // list are both cleared, so the next result starts empty.
        if (!submitPhotos.isEmpty()) {
            gotoClockInActivity();
            imagePicker.clear();
            submitPhotos.clear();
        }
    }

    @Override
    protected void hasPermissionsDo() {
        // Only PER_TAKE acts here; 0 and PER_SCAN do nothing.
        if (perWhat == PER_TAKE) {
            takePhotoOrVideo(isTakeVideo);
        }
    }

    private void takePhotoOrVideo(boolean isTakeVideo) {
        if (isTakeVideo) {
            // Both capture modes use request code 1001, so onActivityResult handles photos and
            // videos in the same branch.
            imagePicker.takePicture(this, 1001, SearchTypeEnum.VIDEO);
        } else {
            imagePicker.takePicture(this, 1001, SearchTypeEnum.IMAGE);
        }
    }


}
