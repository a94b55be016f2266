/*
 * Gives the picker screens one shared ImagePicker and a common message for when the selection is
 * full. Subclasses read the selection and limits through the imagePicker field. The field is
 * assigned in onCreate before the base activity's own creation runs.
 */
package com.velrorix.lib.imagepicker.ui;

import android.os.Bundle;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;

/**
 * 选择器各界面的基类：持有全局的 ImagePicker，提供选满时的提示。
 */
public abstract class ImageBaseActivity extends BaseActivity {

    protected ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any subclass code reached from the base class's
        // creation already finds the picker set.
        imagePicker = ImagePicker.getInstance();
        super.onCreate(savedInstanceState);
    }

    /**
     * 选满时按搜索类型提示最多可选几张图片、几个视频或几个文件。
     */
    protected void showSelectLimitToast(int searchType, int selectLimit) {
        // The string resource is chosen by search type. Each of the three resources is used as a
        // format pattern that receives the limit number.
        int res;
        if (searchType == SearchTypeEnum.IMAGE) {
            res = R.string.ip_select_limit_file;
        } else if (searchType == SearchTypeEnum.VIDEO) {
            res = R.string.ip_select_limit_video;
        } else {
            res = R.string.ip_select_limit;
        }
        // For example, with VIDEO and a limit of 9, the number 9 is formatted into the video
        // string and shown as a toast.
        ToastUtils.show(String.format(StringUtils.getString(res), selectLimit));
    }
}
