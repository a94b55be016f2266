/*
 * Catches the IllegalArgumentException that ViewPager's touch handling can throw and reports the
 * event as not handled instead of letting it propagate.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 预览大图用的 ViewPager：双指缩放时 ViewPager 会因手指序号越界抛 IllegalArgumentException，
 * 这里吞掉该异常，把这次触摸当作未处理。
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false from interception leaves the event for the child views.
            return false;
        }
    }
}
