/*
 * Shows a full-screen swipeable pager of photos and videos passed in by Intent, with an "n/total"
 * title and optional delete, save-to-album and edit/confirm controls. initView reads the list and
 * flags from the Intent, keeps only entries of type 0 in picturePathList, maps the starting index
 * into that filtered list, and builds an ImagePagerAdapter over it. picturePathList and
 * currentIndex are shared by the page listener, delete, save and result paths, so every change to
 * the list must keep currentIndex inside it. Saving may fetch a sign first and then downloads the
 * current item to a DCIM file. Leaving by back or confirm returns the possibly changed list as the
 * activity result.
 */
package com.velrorix.lib.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.download.DownloadUtil;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.filemanager.UploadToServer;
import com.velrorix.lib.ui.fragment.ImageFragment;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TakePhotoUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.video.FileVideoPlayerFragment;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class PictureShowActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;

    private ImagePagerAdapter viewPagerAdapter;
    private TextView page_title_back_btn;

    private TextView page_title_content_txt;
    private TextView page_title_more_txt;

    private ImageView rl_delete;

    private View v_status;

    /**
     * The filtered list the pager, title, delete, save and result all work on; it holds only
     * entries whose type is 0.
     */
    private ArrayList<UploadPhotoInfo> picturePathList;

    /**
     * Index into picturePathList, not into the Intent's original list; the page listener,
     * deletePhoto and onActivityResult keep it in step with the pager.
     */
    private int currentIndex;

    /**
     * Count passed in by the caller and only shown as text in the edit bar.
     */
    private int selectNum;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private boolean needDelete;

    // 可设为封面图
    private boolean needSetCover = false;

    // 可保存到相册
    private boolean needSaveImage = true;

    // 删除前是否提示
    private boolean needDeleteTip = true;


    /**
     * Zero means images load and save without a sign; any other value makes saving fetch a sign
     * first and is passed on to ImageFragment and the video entity.
     */
    private int picShowFrom = 0;


    /**
     * The unfiltered list exactly as received, kept so the start index can be looked up in it.
     */
    private ArrayList<UploadPhotoInfo> picturePathtemp;

    /**
     * Set once an edited image has replaced an entry, so the confirm button returns the new list
     * instead of a bare RESULT_OK.
     */
    private boolean willEdit;
    // 是否要编辑图片
    private boolean needEdit;

    private int statusBarHeight = 0;
    /**
     * Kept so onDestroy can cancel a save still in progress.
     */
    private Call downLoadCall;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HhixLog.e(TAG,"PIC   onCreate:  "+System.currentTimeMillis());
        setContentViewResId(R.layout.activity_picture_show);
        setStatuBarColorAndMode(false);
    }

    private int getStatusBarHeight(Context context)
    {
        int result = 0;
        // Looks up the platform's own status bar height dimen by name; getIdentifier gives 0 when
        // no such resource exists, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    protected boolean openStatusBar(){
        return false;
    }


    @Override
    protected void initView() {
        long time = System.currentTimeMillis();
        Intent intent = getIntent();
        picturePathList = new ArrayList<>();
        if (intent != null) {
            // getPicturePathList must run before getRealIndex, because getRealIndex searches the
            // filtered picturePathList and returns 0 while it is still empty.
            picturePathtemp = intent.getParcelableArrayListExtra("pic_path_list");
            getPicturePathList(picturePathtemp);
            currentIndex = getRealIndex(picturePathtemp, intent.getIntExtra("pic_current_index", 0));
            needDelete = intent.getBooleanExtra("pic_need_delete", true);
            needSetCover = intent.getBooleanExtra("pic_need_set_cover", false);
            needSaveImage = intent.getBooleanExtra("pic_need_save_image", true);
            needDeleteTip = intent.getBooleanExtra("pic_delete_tip", true);
            needEdit = intent.getBooleanExtra("pic_need_edit", false);
            selectNum = intent.getIntExtra("pic_select_num", 0);
            picShowFrom = getIntent().getIntExtra("pic_show_from", 0);
            // A non-empty token from the caller replaces the application's stored token before any
            // sign request is made.
            token = getIntent().getStringExtra("user_token");
            if(!TextUtils.isEmpty(token)){
                BaseApplication.getInstance().setTokenCode(token);
            }
        }

        page_title_back_btn = (TextView) findViewById(R.id.page_title_back_btn);

        page_title_content_txt = (TextView) findViewById(R.id.page_title_content_txt);
        rl_delete = (ImageView) findViewById(R.id.rl_delete);
        v_status = (View) findViewById(R.id.v_status);
        page_title_more_txt = (TextView) findViewById(R.id.page_title_more_txt);

        if (needDelete) {
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            rl_delete.setVisibility(View.GONE);
        }

        // needSetCover takes priority: when it is set, the save button stays hidden even if
        // needSaveImage is true.
        if (needSetCover) {
            // 设为封面
            page_title_more_txt.setVisibility(View.GONE);
        } else if (needSaveImage) {
            // 保存到相册
            page_title_more_txt.setText(R.string.save_to_album);
            page_title_more_txt.setVisibility(View.VISIBLE);
        } else {
            page_title_more_txt.setVisibility(View.GONE);
        }

        page_title_back_btn.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        page_title_more_txt.setOnClickListener(this);

        // The title is 1-based, so a start index of 2 in a list of 5 shows "3/5".
        setTitleShowText(currentIndex + 1, picturePathList.size());

        RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.show_pic_bottom_layout);

        viewPager = (ViewPager) findViewById(R.id.picshow_viewpager);
        viewPagerAdapter = new ImagePagerAdapter(this.getSupportFragmentManager(), picturePathList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to three pages on each side alive, so nearby images and videos are not rebuilt
        // on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (picturePathList != null)
                    setTitleShowText(currentIndex + 1, picturePathList.size());
                if (needSetCover) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setCurrentItem ran before the listener was added, so the first page is reported once by
        // hand after layout to sync currentIndex and the title.
        viewPager.post(new Runnable() {
            public void run() {
                mOnPageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });

        if (needEdit) {
            editLayout.setVisibility(View.VISIBLE);
            Button editbtn = (Button) findViewById(R.id.show_pic_edit);
            Button surebtn = (Button) findViewById(R.id.show_select_pic_sure);
            TextView selectText = (TextView) findViewById(R.id.show_select_pic_num);
            selectText.setText(String.valueOf(selectNum));

            editbtn.setOnClickListener(this);
            surebtn.setOnClickListener(this);
        }
        long time2 = System.currentTimeMillis();
        HhixLog.e(TAG,"   "+( time2 - time));
    }

    @Override
    protected void onResume() {
        super.onResume();
        HhixLog.e(TAG,"PIC   onResume:  "+System.currentTimeMillis());

        // Sizes the spacer view under the title to the status bar height on KitKat and later, and
        // collapses it to 0 on older versions.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_status.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getStatusBarHeight(PictureShowActivity.this);
            params.height = statusBarHeight;
        }
        else{
            statusBarHeight = 0;
            params.height = statusBarHeight;
        }

    }

    /**
     * Maps a position in the unfiltered list to the position of the same entry in the filtered
     * list by equals. For example, with entries A (type 0), B (type not 0) and C (type 0), pos 2
     * points at C, the filtered list is [A, C], and the result is 1. Returns 0 when either list is
     * empty or no match is found.
     */
    private int getRealIndex(ArrayList<UploadPhotoInfo> picturePathtemp, int pos) {
        if (picturePathtemp == null || picturePathtemp.size() == 0 || picturePathList == null || picturePathList.size() == 0)
            return 0;
        int picturepathSize = picturePathList.size();
        for (int i = 0; i < picturepathSize; i++) {
            if (picturePathtemp.get(pos) != null
                    && picturePathList.get(i) != null
                    && picturePathList.get(i).equals(picturePathtemp.get(pos))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds picturePathList from the received entries, dropping every entry whose type is not
     * 0; a null or empty input leaves the list empty.
     */
    private void getPicturePathList(ArrayList<UploadPhotoInfo> picturePathtemp) {
        if(picturePathtemp == null || picturePathtemp.isEmpty()){
            return;
        }
        picturePathList.clear();
        int picturepathSize = picturePathtemp.size();
        for (int i = 0; i < picturepathSize; i++) {
            if(picturePathtemp.get(i).type == 0) {
                picturePathList.add(picturePathtemp.get(i));
            }
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * Clamps negative values to 0 and writes "current/total", for example 0 and -1 become "0/0".
     */
    private void setTitleShowText(int current, int total) {
        if (current < 0) {
            current = 0;
        }

        int size = total < 0 ? 0 : total;

        String temp = current + "/" + size;

        page_title_content_txt.setText("" + temp);
    }

    @Override
    public void onClick(View v) {
        // The edit button only needs its listener; pressing it does nothing here.
        if (v.getId() == R.id.show_pic_edit) {
            // 编辑按钮不做处理
        } else if (v.getId() == R.id.show_select_pic_sure) {
            // 完成编辑
            if (willEdit) {
                Intent data = new Intent();
                data.putExtra("isreturn", false);
                data.putParcelableArrayListExtra("pic_path_list", picturePathList);
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else if (v.getId() == R.id.page_title_back_btn) {
            // 返回
            Intent data = new Intent();
            data.putParcelableArrayListExtra("pic_path_list", picturePathList);
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == R.id.rl_delete) {
            // 删除
            if (needDeleteTip) {
                // The dialog's OK button runs the same deletePhoto as the no-prompt path; cancel
                // leaves the list untouched.
                mProgressDialog.showDelConfirmDialog(this, getResources().getString(R.string.dialog_delete_pic), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        deletePhoto();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            } else {
                deletePhoto();
            }
        } else if (v.getId() == R.id.page_title_more_txt) {
            // 保存到相册
            getDownLoadUrlSign(picShowFrom == 0? false:true);
        }
    }

    /**
     * Saves the current entry to a new DCIM file. Every early exit dismisses the progress dialog
     * that getDownLoadUrlSign opened, and the download callbacks dismiss it when the save ends.
     */
    private void downLoad(String sign,boolean useSign){
        if(picturePathList != null && currentIndex >= 0 && currentIndex < picturePathList.size()){
            UploadPhotoInfo photoInfo = picturePathList.get(currentIndex);
            if (photoInfo == null ||photoInfo.url == null ) {
                mProgressDialog.dissMissProgressDialog();
                return;
            }

            // With no usable extension the file is saved as PNG; the name is the current time in
            // milliseconds plus the suffix, such as "<millis>.png".
            String suffix = FileManager.getExtensionName(photoInfo.extendName);
            if(TextUtils.isEmpty(suffix)){
                suffix = ".png";
            }
            String imageName = System.currentTimeMillis() + suffix;
            File file = ImageFetcher.getDCIMFile("SuperTeahcer",imageName);
            if(file == null){
                mProgressDialog.dissMissProgressDialog();
                return;
            }
            String downLoadUrl;
            if(useSign) {
                String signStr = "";
                // The sign joins as a new query when the URL has none, so a path "/a.jpg" with
                // sign X becomes "/a.jpg?sign=X", and "/a.jpg?w=1" becomes "/a.jpg?w=1&sign=X".
                if(photoInfo.url.contains("?")){
                    signStr = "&sign=";
                }else{
                    signStr = "?sign=";
                }

                // URLs on the two listed hosts get no sign parameter at all and are fetched
                // unchanged.
                if(!photoInfo.url.contains(".school-app.example") && !photoInfo.url.contains("staging-m.build.school-app.example")){
                    signStr += sign;
                }else{
                    signStr = "";
                }


                downLoadUrl = photoInfo.url + signStr ;
            }else{
                downLoadUrl = photoInfo.url;
            }
            downLoadCall = DownloadUtil.downLoadFile(downLoadUrl, file.getAbsolutePath(), new DownloadUtil.FileDownloadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(final String path) {
                    if(page_title_more_txt != null){
                        // Posting through the view moves the toast, media scan and dialog
                        // dismissal onto the UI thread after a 300 ms delay; if the view is
                        // already null nothing runs and the dialog stays open.
                        page_title_more_txt.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(StringUtils.getString(R.string.save_img_success) + path);
                                // The media scan makes the new file appear in the device gallery.
                                TakePhotoUtils.scanPhoto(BaseApplication.getInstance(), path);
                                mProgressDialog.dissMissProgressDialog();
                            }
                        },300);

                    }
                }

                @Override
                public void onFail() {
                    // The failure callback may arrive off the UI thread, so the toast and
                    // dismissal are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showIconCenter(R.drawable.wrong_toast, StringUtils.getString(R.string.save_img_fail));
                            mProgressDialog.dissMissProgressDialog();
                        }
                    });

                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as the title back button: it returns the current list with
        // RESULT_OK, so deletions are reported back to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("pic_path_list", picturePathList);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the progress dialog that the rest of the save path closes. With useSign the sign is
     * fetched first, URL-encoded with Uri.encode so it fits in a query string, and passed to
     * downLoad; otherwise downLoad runs at once with an empty sign.
     */
    private void getDownLoadUrlSign(final boolean useSign) {
        mProgressDialog.showProgressDialog(this, TAG);
        if(useSign) {
            UploadToServer uploadToServer = new UploadToServer();
            mCommCall = uploadToServer.getSign(mUser, new UploadToServer.TencentSignInterfaceIml() {
                @Override
                public void onFail(String errorMsg) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, StringUtils.getString(R.string.save_img_fail));
                    mProgressDialog.dissMissProgressDialog();
                }

                @Override
                public void onSuccess(String str_sign, String str_bucket) {
                    String encodeSign = Uri.encode(str_sign);

                    downLoad(encodeSign,useSign);

                }
            }, false);
        }else{
            downLoad("",false);
        }
    }

    /**
     * Builds one fragment per entry of the shared list it is given; because it holds that same
     * list object, later removals show up in getCount.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<UploadPhotoInfo> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<UploadPhotoInfo> files) {
            super(fm);
            this.fileList = files;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String tempUrl;
            // Local entries without a URL fall back to their file path, so the fragment always
            // gets one source string.
            if (TextUtils.isEmpty(fileList.get(position).url)) {
                tempUrl = fileList.get(position).filePath;
            } else {
                tempUrl = fileList.get(position).url;
            }
            // Video entries open a video player whose entity flag is true whenever picShowFrom is
            // non-zero; all others open an ImageFragment given picShowFrom directly.
            return fileList.get(position).isVideo() ? FileVideoPlayerFragment.newInstance(
                    new CloudFileEntity(fileList.get(position).name, tempUrl, picShowFrom != 0 ? true : false)) : ImageFragment.newInstance(tempUrl, picShowFrom);
        }
    }

    /**
     * Removes the entry at currentIndex. When it was the only one, the empty list is returned and
     * the screen closes.
     */
    public void deletePhoto() {
        int size = picturePathList.size();
        picturePathList.remove(currentIndex);
        if (size == 1) {
            setReturnDataAndFinish();
        } else {
            // A fresh adapter is set so the pager drops its old fragments and rebuilds its pages
            // from the shortened list.
            viewPagerAdapter = new ImagePagerAdapter(this.getSupportFragmentManager(), picturePathList);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            // Deleting the last entry moves the index back one: with 4 entries at index 3, 3
            // remain and the index becomes 2, so the title shows "3/3".
            if (currentIndex == size - 1) {
                currentIndex = picturePathList.size() - 1;
            }

            setTitleShowText(currentIndex + 1, picturePathList.size());
        }
    }

    private void setReturnDataAndFinish() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("pic_path_list", picturePathList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Any RESULT_OK from a child replaces the entry at currentIndex with a new entry whose url is
     * the returned image path, keeping the list's size and order. willEdit then makes the confirm
     * button return the changed list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("image_path");
            picturePathList.remove(currentIndex);
            UploadPhotoInfo photoInfo = new UploadPhotoInfo();
            photoInfo.url = imagePath;
            picturePathList.add(currentIndex, photoInfo);
            viewPagerAdapter.notifyDataSetChanged();
            willEdit = true;
        }
    }

    @Override
    protected void onDestroy() {

        // The list is cleared and dropped here, so nothing may read picturePathList after
        // destruction.
        if (picturePathList != null) {
            picturePathList.clear();
            picturePathList = null;
        }
        
        // Cancels a save still in progress so its callbacks stop firing after the screen is gone.
        if(downLoadCall != null && !downLoadCall.isCanceled()){
            downLoadCall.cancel();
        }
        super.onDestroy();
    }


}
