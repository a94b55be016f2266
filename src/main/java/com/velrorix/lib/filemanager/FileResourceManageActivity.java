/*
 * Entry screen of a file browser, with two storage entries and four file-type shortcuts. Each
 * opens another activity and passes along pd_id and file_free_space. initView binds the views and
 * click listeners. initData reads those two values from the incoming intent and fills in the title
 * and storage labels, and since it uses views bound in initView, initView must run first. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and it closes itself
 * when a successful FileUploadEvent arrives.
 */
package com.velrorix.lib.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.FileUploadEvent;
import com.velrorix.lib.utils.SDCardUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileResourceManageActivity extends BaseActivity {
    private View layout_sd, layout_down;
    private TextView tvName, tvPath, tvName2, tvPath2;
    private PageTitleView pageTitleView;

    private TextView tvPic, tvAudio, tvVideo, tvDoc;

    /**
     * initData overwrites this with the intent's "pd_id" extra, which is null when that extra is
     * absent; the value is passed on unchanged to every screen opened from here.
     */
    private String pd_id = "0";
    /**
     * Free-space value from the intent, defaulting to 0; it is only forwarded as "file_free_space"
     * and never computed here.
     */
    private long fileFreeSize = 0;


    @Override
    protected void initView() {
        layout_down = (View) findViewById(R.id.layout_down);
        layout_sd = (View) findViewById(R.id.layout_sd);

        pageTitleView = (PageTitleView) findViewById(R.id.page_title);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPath = (TextView) findViewById(R.id.tv_path);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvPath2 = (TextView) findViewById(R.id.tv_path2);

        tvPic = (TextView) findViewById(R.id.tv_pic);
        tvAudio = (TextView) findViewById(R.id.tv_audio);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvDoc = (TextView) findViewById(R.id.tv_doc);

        // The storage entry opens FileManagerActivity rooted at the external storage directory,
        // but only when SDCardUtils reports the card usable; otherwise it shows an error toast.
        layout_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SDCardUtils.isSDCardEnable()) {
                    Intent intent = new Intent(FileResourceManageActivity.this, FileManagerActivity.class);
                    intent.putExtra("pd_id", pd_id);
                    intent.putExtra("file_free_space", fileFreeSize);
                    intent.putExtra("root_path", Environment.getExternalStorageDirectory().getAbsolutePath());
                    startActivity(intent);
                } else {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, "内存卡不可用");
                }
            }
        });

        // Same as the storage entry, but the root is the "hhtdownload" folder under external
        // storage, and this code does not check whether that folder exists.
        layout_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SDCardUtils.isSDCardEnable()) {
                    Intent intent = new Intent(FileResourceManageActivity.this, FileManagerActivity.class);
                    intent.putExtra("pd_id", pd_id);
                    intent.putExtra("root_path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hhtdownload");
                    intent.putExtra("file_free_space", fileFreeSize);
                    startActivity(intent);
                } else {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, "内存卡不可用");
                }
            }
        });


        // The four type shortcuts differ only in the FileType constant passed to goToSearchFile.
        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileResourceManageActivity.this.goToSearchFile(FileType.IMG);
            }
        });

        tvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileResourceManageActivity.this.goToSearchFile(FileType.AUDIO);
            }
        });

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileResourceManageActivity.this.goToSearchFile(FileType.VIDEO);
            }
        });

        tvDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileResourceManageActivity.this.goToSearchFile(FileType.DOC);
            }
        });
    }


    /**
     * 跳转到具体分类的查询文件界面
     *
     * @param type 查询的文件类型
     */
    private void goToSearchFile(int type) {
        // Unlike the storage entries, this opens FileListActivity without checking the card first.
        Intent intent = new Intent(FileResourceManageActivity.this, FileListActivity.class);
        intent.putExtra("file_type", type);
        intent.putExtra("pd_id", pd_id);
        intent.putExtra("file_free_space", fileFreeSize);
        startActivity(intent);
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            // Both extras are read here, after initView has attached the listeners, so clicks use
            // these values rather than the field defaults.
            pd_id = getIntent().getStringExtra("pd_id");
            fileFreeSize = getIntent().getLongExtra("file_free_space", 0);
        }

        pageTitleView.setTitleName(R.string.resource_manager);
        pageTitleView.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                FileResourceManageActivity.this.finish();
            }
        });
        pageTitleView.hideMoreBtn();

        tvName.setText(R.string.internal_storage);
        // The second storage label shows one of two fixed names, chosen by the application's type.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            tvName2.setText("banBan");
        } else {
            tvName2.setText("jinJiang");
        }

        if (SDCardUtils.isSDCardEnable()) {
            // This call must come first, because the next line reads the mFreeBytes and
            // mTotalBytes values it fills; the storage string receives the free size first, then
            // the total.
            FileResourceManager.calcStorageSizeByRootFile();
            tvPath.setText(String.format(StringUtils.getString(R.string.storage), StringUtils.getSizeSting(FileResourceManager.mFreeBytes), StringUtils.getSizeSting(FileResourceManager.mTotalBytes)));
            tvPath2.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hhtdownload");
        } else {
            // Without a usable card, both path labels are cleared rather than showing stale
            // values.
            tvPath.setText("");
            tvPath2.setText("");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are received for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        setContentViewResId(R.layout.activity_file_resouce_manage);
    }

    /**
     * Priority 1 delivers this before lower-priority subscribers, and MAIN mode runs it on the UI
     * thread, where finish may be called.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onFileUploadEvent(FileUploadEvent fileUploadEvent) {
        if (fileUploadEvent == null) {
            return;
        }
        // Only a Success upload closes the screen; any other upload type is ignored.
        if (FileUploadEvent.FileUploadType.Success == fileUploadEvent.fileUploadType) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
