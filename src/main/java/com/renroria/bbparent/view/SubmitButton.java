/*
 * Centred text button whose usable state comes from the first SubmitButton styleable attribute and
 * can be switched later with setState, which toggles both enabled state and opacity. The default
 * blue background is applied only when no background was set from XML or a style.
 */
package com.renroria.bbparent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.renroria.bbparent.R;

/**
 * @desc 提交按钮
 */

public class SubmitButton extends AppCompatTextView {
    /**
     * Values accepted by setState; any other value behaves like NORMAL.
     */
    public static final int NORMAL = 0;//可用状态
    public static final int UNABLE = 1;//不可用状态

    /**
     * Holds the last resource passed to setBackgroundResource, starting at the default.
     */
    private int bgResourceId = R.drawable.btn_blue;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background given in XML or a style is kept; the default is used only when none was
        // inflated.
        if (getBackground() == null) {
            setBackgroundResource(bgResourceId);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubmitButton);
        // Index 0 is the first attribute of the SubmitButton styleable. When the attribute is
        // absent, the button starts enabled.
        boolean enable = ta.getBoolean(0, true);
        setState(enable ? NORMAL : UNABLE);
        ta.recycle();
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        this.bgResourceId = resId;
    }

    public void setState(int position) {
        switch (position) {
            case NORMAL:
                this.setEnabled(true);
                this.setAlpha(1);
                break;
            case UNABLE:
                this.setEnabled(false);
                // setEnabled(false) stops clicks, and half opacity marks the button as unusable.
                this.setAlpha(0.5f);
                break;
            default:
                this.setEnabled(true);
                this.setAlpha(1);
                break;
        }
    }
}
