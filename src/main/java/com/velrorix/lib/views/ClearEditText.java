/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties itself when that icon is tapped. init picks the icon (the right compound drawable
 * from the layout, or a drawn circle), fixes its bounds and hides it. The focus listener and text
 * watcher then toggle the icon by swapping the right compound drawable. onTouchEvent treats a
 * release inside the icon's width, measured from the right padding edge, as a tap on the icon. The
 * two listener interfaces pass focus and after-text events through to a single outside listener
 * each.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧带清除按钮的输入框：有焦点且有内容时显示，点一下清空。布局里给了 drawableRight 就用它作按钮，
 * 否则画一个灰底白叉的圆。
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Kept even while hidden, because hiding only takes it out of the compound drawables.
     */
    private Drawable mClearDrawable;
    /**
     * Mirrors focus, so that text changes made while unfocused (for example setText from code)
     * never show the icon.
     */
    private boolean mHasFocus;
    private OnTextChangedListener mOnTextChangedListener;
    private OnEditFoucusChangedListener mOnEditFoucusChangedListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so a layout's drawableRight becomes the clear button.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = new ClearDrawable();
        }
        // Fallback size of 18dp for drawables without an intrinsic size; ClearDrawable reports
        // none. At density 2 this gives a 36×36 px icon.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() > 0 ? mClearDrawable.getIntrinsicWidth() : size,
                mClearDrawable.getIntrinsicHeight() > 0 ? mClearDrawable.getIntrinsicHeight() : size);
        // Starts hidden; only a focus or text change can show it.
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mHasFocus = hasFocus;
                // Focus listeners set through setOnFocusChangeListener would replace this one, so
                // outside code gets focus changes through setOnEditFoucusChangedListener instead.
                setClearIconVisible(hasFocus && length() > 0);
                if (mOnEditFoucusChangedListener != null) {
                    mOnEditFoucusChangedListener.onChanged(hasFocus);
                }
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mHasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.afterTextChanged(s);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is currently shown, so a tap where the hidden
        // icon would be clears nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null && isEnabled()) {
            int right = getWidth() - getPaddingRight();
            // Hit area runs from right minus the icon width up to right, both exclusive. For
            // example, with width 300, right padding 10 and a 36 px icon, x must lie in (254,
            // 290).
            boolean touchable = event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right;
            if (touchable) {
                // Clearing fires the text watcher, which hides the icon because the length is now
                // 0.
                setText("");
            }
        }
        // Always passed to super, so cursor placement and focus handling still happen on the same
        // touch.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    public void setOnEditFoucusChangedListener(OnEditFoucusChangedListener listener) {
        mOnEditFoucusChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void afterTextChanged(Editable s);
    }

    public interface OnEditFoucusChangedListener {
        void onChanged(boolean hasFocus);
    }

    /**
     * 灰色圆底上的白色叉。
     */
    private static class ClearDrawable extends Drawable {
        /**
         * Draws a grey disc with a white cross inside its bounds. The radius is half of the
         * shorter side; the stroke is r/5 with round caps; each arm reaches 0.4r from the centre.
         * At 36 px bounds this gives r=18, a 3.6 px stroke and arms out to 7.2 px.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(r / 5f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because everything outside the disc stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
