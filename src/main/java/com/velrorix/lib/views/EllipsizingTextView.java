/*
 * Uses EllipsizeTextView's truncation unchanged and adds only the three standard view
 * constructors.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文件名用的截断 TextView，截法同 EllipsizeTextView（布局里 android:ellipsize="middle" 时保留扩展名所在的结尾）。
 */
public class EllipsizingTextView extends EllipsizeTextView {

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
