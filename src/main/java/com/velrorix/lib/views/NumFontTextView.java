/*
 * Turns on the tabular-figures font feature at construction so every digit takes the same advance
 * width.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示统计数字的 TextView：默认字体，数字用等宽字形（tnum），数值变化时各位对齐、宽度不跳。
 */
public class NumFontTextView extends AppCompatTextView {

    public NumFontTextView(Context context) {
        super(context);
        init();
    }

    public NumFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setFontFeatureSettings exists from API 21, so older devices keep the font's default
        // digit widths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setFontFeatureSettings("tnum");
        }
    }
}
