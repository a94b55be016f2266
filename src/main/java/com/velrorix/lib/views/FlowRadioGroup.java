/*
 * Lays out radio buttons left to right and wraps them onto new rows when the width runs out, with
 * gaps of 8dp between buttons and 12dp between rows. onMeasure walks the children to count rows
 * and takes the row height from the first child. onLayout walks them again to place each one. Both
 * passes skip GONE children and measure each child with unspecified specs, so a child takes its
 * natural size.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.velrorix.lib.utils.DensityUtils;

public class FlowRadioGroup extends RadioGroup {
    private int mHorizontalGap = 0;
    private int mVerticalGap = 0;

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    // 从布局文件创建时使用的构造
    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalGap = DensityUtils.dp2px(context, 8);
        mVerticalGap = DensityUtils.dp2px(context, 12);

    }

    // 计算View的高度和宽度
    // widthMeasureSpec ：父容器传递给View的宽度参数 heightMeasureSpec:父容器传递给View的高度参数
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = 0; // 当前 使用的宽度
        // An empty group has zero rows, which gives a measured height of 0.
        int lineCount = getChildCount() > 0 ? 1 : 0; // 行数

        // 遍历ViewGroup的子View
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(0, 0);

            // 获得子View的宽度、高度
            int childW = child.getMeasuredWidth();
            totalWidth += childW + mHorizontalGap;

            // 单独一行也放不下的子View不再换行，避免死循环
            if (totalWidth > sizeWidth && totalWidth > childW + mHorizontalGap) {
                totalWidth = 0; // 换行，当前使用的宽度重新赋为0
                lineCount++; // 行数+1
                index-- ;
                continue;
            }
        }
        // 设置这个ViewGroup的宽度和高度
        setMeasuredDimension(sizeWidth,
                getChildCount() > 0 ? getChildAt(0).getMeasuredHeight()
                        * lineCount + (lineCount - 1) * mVerticalGap : 0);
    }

    // 对当前ViewGroup的所有子Child进行布局
    // changed: 当有大小变化时值为true ; l : Left position, relative to parent t : Top
    // position, relative to parent r : Right position, relative to parent b : Bottom
    // position, relative to parent
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int sizeWidth = r - l;
        int totalWidth = 0;
        int lineCount = getChildCount() > 0 ? 1 : 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(0, 0);

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // A child starts a new row when its own width, without a trailing gap, would pass the
            // right edge.
            if (totalWidth + childW > sizeWidth) {
                totalWidth = 0;
                lineCount++;
            }
            // 计算子Child的上下左右
            int left = totalWidth;
            // The row offset is computed from the current child's height, so rows are evenly
            // spaced when all buttons share one height.
            int top = ((lineCount - 1) * (mVerticalGap + childH));
            int right = totalWidth + childW;
            int bottom = ((lineCount - 1) * (mVerticalGap + childH)) + childH;
            // 对当前child 进行布局
            child.layout(left, top, right, bottom);
            // 已经使用的宽度
            totalWidth += childW + mHorizontalGap;
        }
    }
}
