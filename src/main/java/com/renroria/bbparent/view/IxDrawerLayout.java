/*
 * Adds nothing to DrawerLayout. The three constructors pass straight through, so the view can be
 * built in code or inflated from XML with or without a style.
 */
package com.renroria.bbparent.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * 首页切换孩子的侧边栏。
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
}
