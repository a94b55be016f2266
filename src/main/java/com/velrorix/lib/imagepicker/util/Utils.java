/*
 * Computes the sizes of the picker grid from the application's screen metrics, so no activity is
 * needed.
 */
package com.velrorix.lib.imagepicker.util;

import android.content.Context;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.DensityUtils;

/**
 * 选择器网格的尺寸计算。
 */
public class Utils {
    /** 网格每行的列数 */
    public static final int GRID_COLUMNS = 3;
    /** 网格格子之间的间距，dp */
    public static final int GRID_SPACING_DP = 2;

    /**
     * 屏幕宽度减去列间距后平分给每一列的宽度（格子是正方形）。例如 1080px 宽、密度 3 时为
     * (1080 - 2 * 6) / 3 = 356。
     */
    public static int getImageItemWidth() {
        // The application context is used so the width can be computed before any activity view
        // exists.
        Context context = BaseApplication.getInstance();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spacing = dp2px(context, GRID_SPACING_DP);
        return (screenWidth - spacing * (GRID_COLUMNS - 1)) / GRID_COLUMNS;
    }

    /**
     * Thin pass-through to DensityUtils, kept so picker code uses one helper class.
     */
    public static int dp2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }
}
