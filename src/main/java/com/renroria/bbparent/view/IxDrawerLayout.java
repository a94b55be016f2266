package com.renroria.bbparent.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页切换孩子的侧边栏。多指触摸时 DrawerLayout 偶尔因手指序号越界抛 IllegalArgumentException，
 * 这里吞掉该异常，把这次触摸当作未处理。
 */
public class IxDrawerLayout extends DrawerLayout {

    public IxDrawerLayout(Context context) {
        super(context);
    }

    public IxDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
