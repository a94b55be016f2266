/*
 * Shows a swipeable preview of images or videos and lets the user toggle each item's selection
 * before handing that selection back to the caller. initView reads the intent extras, takes the
 * pager's items either from the passed list or from the folder list kept in DataHolder, and binds
 * the views. initData sizes the status spacer, installs the page listener and reads the limit from
 * ImagePicker. selectImages is the working selection shared by the counter badge, the finish
 * button and the original-size label, which imageCountToggle refreshes together. Both exits return
 * selectImages with code 1005, and only the finish button adds isFinish.
 */
package com.velrorix.lib.imagepicker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.imagepicker.DataHolder;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.adapter.ImagePageAdapter;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends ImageBaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView mTitleCount;

    private ImagePageAdapter mAdapter;
    private ViewPagerFixed mViewPager;
    private View view_status;
    private CheckBox cbImgCheckedSize;
    private TextView tvImgCheckedCount, tvFinish;
    private RelativeLayout re_original;

    private ArrayList<ImageItem> mImageItems = new ArrayList<>(); //跳转进ImagePreviewActivity的图片文件夹
    private int mCurrentPosition = 0;        //跳转进ImagePreviewActivity时的序号，第几个图片
    private boolean isFromItems = false; // 点击item时进行的预览
    /**
     * Working selection, seeded from the passed items and returned as extra_result_items; in item
     * preview it holds the same ImageItem objects the pager shows.
     */
    private ArrayList<ImageItem> selectImages = new ArrayList<>();
    private boolean tvCountChecked; // 当前选中项的位置，是否已经添加
    private int searchTypeEnum;// 图片搜索或视频搜索
    private int selectLimitCount;// 最大可以选择图片或者视频的的数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_imagepicker_preview);
        //状态栏颜色
        setStatuBarColorAndMode(false);

    }

    @Override
    protected boolean openStatusBar() {
        // 预览图片的页面不用改变状态栏的渲染颜色
        return false;
    }

    @Override
    protected void initView() {
        // The passed list serves twice: it seeds the selection and, when isFromItems is true, it
        // is also the list the pager pages through.
        ArrayList<ImageItem> tempList = null;
        if (getIntent() != null) {
            searchTypeEnum = getIntent().getIntExtra("search_type_enum", SearchTypeEnum.IMAGE);
            mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
            isFromItems = getIntent().getBooleanExtra("extra_from_items", false);
            tempList = getIntent().getParcelableArrayListExtra("extra_image_items");
        }
        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        if (tempList != null && !tempList.isEmpty()) {
            selectImages.addAll(tempList);
        }
        if (isFromItems) {
            mImageItems = tempList;
        } else {
            // Outside item preview the pager shows the current folder stored in DataHolder under
            // this key; a missing entry falls back to an empty list below.
            mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        }
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        re_original = findViewById(R.id.re_original);
        mTitleCount = (TextView) findViewById(R.id.tv_count);
        mViewPager = (ViewPagerFixed) findViewById(R.id.view_pager);
        view_status = findViewById(R.id.view_status);
        ivBack = findViewById(R.id.iv_img_preview_back);
        cbImgCheckedSize = findViewById(R.id.cb_img_preview_origin);
        tvFinish = findViewById(R.id.tvFinish);
        tvImgCheckedCount = findViewById(R.id.tv_img_preview_checked_count);

        tvImgCheckedCount.setOnClickListener(this);
        cbImgCheckedSize.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // An out-of-range start position leaves tvCountChecked false, so the badge starts
        // unchecked and the first tap would check the item.
        if (!mImageItems.isEmpty() && mCurrentPosition >= 0 && mCurrentPosition < mImageItems.size()) {
            final ImageItem imageItem = mImageItems.get(mCurrentPosition);
            tvCountChecked = imageItem.checked;
        }
        imageCountToggle(tvCountChecked);


        //返回按钮的监听
        ivBack.setOnClickListener(this);
        // The original-size row is hidden for video search, and VdsAgent is told of each
        // visibility change.
        if (searchTypeEnum == SearchTypeEnum.VIDEO) {
            re_original.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(re_original, View.GONE);
        } else {
            re_original.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(re_original, View.VISIBLE);
        }

        //初始化图片列表
        mAdapter = new ImagePageAdapter(getSupportFragmentManager(), mImageItems);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        // Jumps straight to the tapped item without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, which leaves the result 0.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int statusBarHeight;

    /**
     * Reads view_status, mTitleCount and mViewPager, so initView must already have bound them.
     */
    @Override
    protected void initData() {
        //处理状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_status.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getStatusBarHeight(ImagePreviewActivity.this);
        } else {
            statusBarHeight = 0;
        }
        // The status spacer takes the status bar height, or 0 below KitKat.
        layoutParams.height = statusBarHeight;
        // The title gets a 1-based position and the total; for example, index 0 of 5 items passes
        // 1 and 5.
        mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems == null ? 0 : mImageItems.size()));
        //滑动ViewPager的时候，根据外界的数据改变当前的选中状态和当前的图片的位置描述文本
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mCurrentPosition = i;
                mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
                // The item's stored state is passed in, and imageCountToggle sets the pending
                // flag to its opposite.
                imageCountToggle(mImageItems.get(mCurrentPosition).checked);
            }
        });

        // Clicks on the counter compare the selection size against this value.
        selectLimitCount = ImagePicker.getInstance().getSelectLimit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_img_preview_back) {
            backWithData();
        } else if (v.getId() == R.id.tv_img_preview_checked_count) {
            if (mImageItems == null || mImageItems.isEmpty()) {
                return;
            }
            ImageItem imageItem = mImageItems.get(mCurrentPosition);
            // Items over this size constant are refused with a toast before any limit check, so
            // they cannot be selected here.
            if (imageItem.size > 838860800L) {
                ToastUtils.show(StringUtils.getString(R.string.ip_select_video_size));
                return;
            }
            int selectLimit = selectLimitCount;
            // At or above the limit only deselection goes through: if the tap would check, the
            // badge is reset to unchecked and a toast names the limit for the search type;
            // otherwise the item leaves the selection and the badge refreshes. Example: limit 9
            // with 9 selected, tapping an unselected item shows the toast and the selection stays
            // at 9.
            if (selectImages.size() >= selectLimit) {
                if (tvCountChecked) {
                    tvImgCheckedCount.setBackgroundResource(R.drawable.album_shape_bg_round_trans);
                    tvImgCheckedCount.setText("");
                    if (searchTypeEnum == SearchTypeEnum.IMAGE) {
                        ToastUtils.show(String.format(StringUtils.getString(R.string.ip_select_limit_file), selectLimit));
                    } else if (searchTypeEnum == SearchTypeEnum.VIDEO) {
                        ToastUtils.show(String.format(StringUtils.getString(R.string.ip_select_limit_video), selectLimit));
                    } else {
                        ToastUtils.show(String.format(StringUtils.getString(R.string.ip_select_limit), selectLimit));
                    }
                } else {
                    if (imageItem != null && selectImages.contains(imageItem)) {
                        selectImages.remove(imageItem);
                    }
                    // 达到上限时仍允许取消选中，并刷新选中状态
                    imageItem.checked = tvCountChecked;
                    imageCountToggle(tvCountChecked);
                }
            } else {
                // Below the limit the pending flag is applied: it is stored on the item and
                // mirrored into selectImages without duplicates, then the refresh flips the flag
                // again. Example: 2 selected and flag true, the item is added, the badge shows 3,
                // and the flag becomes false.
                imageItem.checked = tvCountChecked;
                if (tvCountChecked) {
                    if (!selectImages.contains(imageItem)) {
                        selectImages.add(imageItem);
                    }
                } else {
                    if (selectImages.contains(imageItem)) {
                        selectImages.remove(imageItem);
                    }
                }
                imageCountToggle(tvCountChecked);
            }
        } else if (v.getId() == R.id.tvFinish) {
            finishWithData();
        } else if (v.getId() == R.id.cb_img_preview_origin) {
            // The checkbox toggles its own checked state, so only the label needs recomputing.
            setOriginalPhotoSize();
        }
    }

    /**
     * 改变选取张数
     */
    private void imageCountToggle(boolean checkedCount) {
        //根据外界的数据改变当前的选中状态
        if (checkedCount) {
            // The badge shows the selection size, not this item's rank: with three selected and
            // the current item checked it reads 3.
            tvImgCheckedCount.setBackgroundResource(R.drawable.album_shape_bg_round_blue);
            tvImgCheckedCount.setText(selectImages.size() + "");
        } else {
            tvImgCheckedCount.setBackgroundResource(R.drawable.album_shape_bg_round_trans);
            tvImgCheckedCount.setText("");
        }

        // With an empty selection the finish button is disabled and dimmed to 0.6 alpha; otherwise
        // its label carries the count, e.g. 完成(2).
        if (selectImages.size() > 0) {
            tvFinish.setText("完成(" + selectImages.size() + ")");
        } else {
            tvFinish.setText("完成");
        }
        tvFinish.setEnabled(selectImages.size() > 0);
        tvFinish.setAlpha(selectImages.size() > 0 ? 1.0f : 0.6f);
        // The flag is set to the opposite of the shown state after every refresh, so tvCountChecked
        // holds the state a tap on the counter would apply next, not the current one; callers pass
        // the current state and rely on this.
        tvCountChecked = !checkedCount;
        // Each refresh also recomputes the original-size label, since the selection may have
        // changed.
        setOriginalPhotoSize();
    }

    /**
     * 计算图片大小
     */
    private void setOriginalPhotoSize() {
        if (selectImages == null) {
            return;
        }
        long selectedPhotoTotalSize = 0;
        for (ImageItem image : selectImages) {
            if (image == null) {
                continue;
            }
            // Only images count toward the original size; selected videos add nothing.
            if (image.isImage()) {
                selectedPhotoTotalSize += image.size;
            }
        }
        // The total appears only while the original box is checked, formatted by
        // StringUtils.getSizeDesc.
        if (cbImgCheckedSize.isChecked()) {
            cbImgCheckedSize.setText(String.format(" 原图(%1$s)", StringUtils.getSizeDesc(selectedPhotoTotalSize)));
        } else {
            cbImgCheckedSize.setText(" 原图");
        }
    }

    /**
     * 返回键的操作
     */
    private void backWithData() {
        //返回选中的数据
        Intent intent = new Intent();
        // Back and finish return the same list under code 1005; the caller tells them apart by the
        // isFinish extra.
        intent.putParcelableArrayListExtra("extra_result_items", selectImages);
        setResult(1005, intent);
        finish();
    }

    /**
     * 完成的操作
     */
    private void finishWithData() {
        //点击确认按钮,返回选中的数据
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_result_items", selectImages);
        // Present only on this path, it marks the result as a confirmed selection rather than a
        // back press.
        intent.putExtra("isFinish", true);
        setResult(1005, intent);
        finish();
    }

    //物理返回键同样带回选中的数据
    @Override
    public void onBackPressed() {
        backWithData();
        super.onBackPressed();
    }
}
