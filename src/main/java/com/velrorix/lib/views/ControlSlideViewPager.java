/*
 * A ViewPager whose swiping can be turned off, either with the cvp_scrollable XML attribute or
 * with setScrollable. When swiping is off, the pager neither intercepts nor handles touches, so
 * its children still get them. It also catches IllegalArgumentException thrown by the pager's own
 * touch handling.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velrorix.lib.R;

/**
 * @describe : 可控制是否允许滑动的 ViewPager，并捕获触摸处理中的 IllegalArgumentException
 */
public class ControlSlideViewPager extends ViewPager {

    private boolean scrollable = true;

    public ControlSlideViewPager(Context context) {
        this(context, null);
    }

    public ControlSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ControlSlideViewPager);
            scrollable = typedArray.getBoolean(R.styleable.ControlSlideViewPager_cvp_scrollable, scrollable);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With scrollable false the && short-circuits, so super is never called and the event
            // is left to the children.
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Only reached if super threw, which requires scrollable to be true, so the event is
        // reported as intercepted.
        return scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // As above, reached only after super threw while scrollable was true, so the touch is
        // reported as consumed.
        return scrollable;
    }
}
