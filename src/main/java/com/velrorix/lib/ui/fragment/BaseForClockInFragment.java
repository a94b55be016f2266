/*
 * Lets the user choose how to clock in from a bottom dialog: take a photo, record a video, pick
 * from the gallery, go to a custom entry, or cancel. A click records the pending action in perWhat
 * and isTakeVideo before asking for camera and storage permissions, and hasPermissionsDo reads
 * them once permission is granted. Gallery and camera results come back through onActivityResult,
 * which turns them into UploadPhotoInfo entries in submitPhotos. When there are entries, it calls
 * the subclass's gotoClockInActivity and then empties both the picker and the list.
 */
package com.velrorix.lib.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseFragment;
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

public abstract class BaseForClockInFragment extends BaseFragment {
    /**
     * Assigned only in initPicker; capture and camera-result handling dereference it, so a
     * subclass must call initPicker before showing the dialog.
     */
    protected ImagePicker imagePicker;
    protected boolean isTakeVideo;
    /**
     * Cleared right after gotoClockInActivity returns, so a subclass must read what it needs
     * during that call.
     */
    protected ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();
    /**
     * Remembers which action a permission grant should trigger; hasPermissionsDo acts only on
     * PER_TAKE, so PER_SCAN does nothing here.
     */
    protected int perWhat = 0;
    protected static final int PER_SCAN = 1;
    protected static final int PER_TAKE = 2;
    /**
     * Gallery request code; camera capture uses 1001 instead, and onActivityResult tells them
     * apart by these codes.
     */
    protected static final int REQUEST_CODE_SELECT = 1200;

    protected void initPicker() {
        imagePicker = ImagePicker.getInstance();
    }

    protected void showSubmitDialog(int fromType) {
        View view = View.inflate(getActivity(), R.layout.dialog_bottom_clock_in, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // Only values 2 and 4 set a title; any other value keeps the title from the layout.
        if (fromType == 2) {
            tvTitle.setText("请选择作答方式");
        } else if (fromType == 4) {
            tvTitle.setText("请选择打卡方式");
        }
        TextView tvCapture = view.findViewById(R.id.tv_capture);
        TextView tvtakevideo = view.findViewById(R.id.take_video);
        TextView tvPick = view.findViewById(R.id.tv_pick);
        TextView tvCustom = view.findViewById(R.id.tv_custom);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCapture.setOnClickListener(onClickListener);
        tvtakevideo.setOnClickListener(onClickListener);
        tvPick.setOnClickListener(onClickListener);
        tvCustom.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(getActivity(), view);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The video and photo branches differ only in isTakeVideo, which picks the capture
            // type later.
            if (v.getId() == R.id.take_video) {
                t("clock_detail_paishe");
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = true;
                // Set before requesting permissions because the grant callback hasPermissionsDo
                // reads both fields.
                perWhat = PER_TAKE;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
            } else if (v.getId() == R.id.tv_capture) {
                t("clock_detail_paishe");
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = false;
                perWhat = PER_TAKE;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
            } else if (v.getId() == R.id.tv_pick) {
                t("clock_detail_xiangce");
                mProgressDialog.dissMissCustomDialog();
                Intent intentGallery = new Intent(getActivity(), ImageGridActivity.class);
                // The gallery offers both images and videos.
                intentGallery.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
                startActivityForResult(intentGallery, REQUEST_CODE_SELECT);
            } else if (v.getId() == R.id.tv_custom) {
                t("clock_detail_zidingyi");
                mProgressDialog.dissMissCustomDialog();
                // Goes straight to the subclass with whatever submitPhotos already holds, without
                // capturing media.
                gotoClockInActivity();
            } else if (v.getId() == R.id.tv_cancel) {
                t("clock_detail_cancel");
                mProgressDialog.dissMissCustomDialog();
            }
        }
    };

    @Override
    protected void hasPermissionsDo() {
        if (perWhat == PER_TAKE) {
            takePhotoOrVideo(isTakeVideo);
        }
    }

    private void takePhotoOrVideo(boolean isTakeVideo) {
        if (isTakeVideo) {
            // Both capture types use request code 1001, which onActivityResult matches with
            // RESULT_OK.
            imagePicker.takePicture(getActivity(), 1001, SearchTypeEnum.VIDEO);
        } else {
            imagePicker.takePicture(getActivity(), 1001, SearchTypeEnum.IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result is recognised by result code 1004, not RESULT_OK, and also needs data
        // and the gallery request code.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                processGallerySelectResult(images);
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {   //发送照相intent后的返回处理
            File imageFile = imagePicker.getTakeImageFile();
            if (imageFile != null) {
                // Registers the new file with the system media gallery before it is read back.
                ImagePicker.galleryAddPic(app, imageFile);
                // 处理成功，需要把选中的图片传递回去
                try {
                    Thread.sleep(500);     //等待文件保存完毕
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                processTakePhotoResult(imageFile);
            }
        }
        // Runs after either path. If nothing was collected, for example on cancel, or because
        // every picked file was missing, there is no navigation.
        if (!submitPhotos.isEmpty()) {
            gotoClockInActivity();
            imagePicker.clear();
            submitPhotos.clear();
        }

    }


    /**
     * 相册选择完成
     */
    private void processGallerySelectResult(ArrayList<ImageItem> images) {
        // A null list returns early, so submitPhotos keeps whatever it held before.
        if (images == null) {
            return;
        }
        submitPhotos.clear();
        for (ImageItem img : images) {
            if(img != null) {
                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                File file = new File(img.path);
                // A missing file is reported and skipped. Picking three items where one is gone
                // yields two entries.
                if (!file.exists()) {
                    ToastUtils.show("文件" + img.path + "不存在");
                    continue;
                }
                photoInfo.filePath = img.path;
                // The file path also serves as the entry's id.
                photoInfo.id = img.path;
                photoInfo.extendName = FileManager.getExtensionName(img.path);
                photoInfo.name = img.name;
                photoInfo.duration = img.duration;
                photoInfo.size = file.length();
                submitPhotos.add(photoInfo);
            }
        }
    }

    private void processTakePhotoResult(File imageFile) {
        if (imageFile == null) {
            return;
        }
        submitPhotos.clear();
        String path = imageFile.getAbsolutePath();
        UploadPhotoInfo upload = new UploadPhotoInfo();
        upload.filePath = path;
        upload.id = path;
        upload.extendName = FileManager.getExtensionName(path);
        upload.name = imageFile.getName();
        // Duration is read from the file only for videos; photos keep the default value.
        if (upload.isVideo()) {
            upload.duration = FileUtils.getDuration(getActivity(), path);
        }
        upload.size = imageFile.length();
        submitPhotos.add(upload);
    }


    /**
     * Called after the custom choice and after any result that filled submitPhotos.
     */
    protected abstract void gotoClockInActivity();
}
