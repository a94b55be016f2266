/*
 * Holds the crop-frame shape type; only RECTANGLE is defined.
 */
package com.velrorix.lib.imagepicker.view;

/**
 * 选择器的裁剪框设置：ImagePicker.setStyle 取其中的形状。
 */
public class CropImageView {

    /** 裁剪框的形状 */
    public enum Style {
        RECTANGLE
    }
}
