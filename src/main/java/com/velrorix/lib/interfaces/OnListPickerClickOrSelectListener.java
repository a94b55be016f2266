/*
 * Callback that receives either the chosen item as a string or a cancellation.
 */
package com.velrorix.lib.interfaces;

/**
 * 列表对话框选择接口
 */

public interface OnListPickerClickOrSelectListener {

    void selectItem(String s);

    void onCancel();
}
