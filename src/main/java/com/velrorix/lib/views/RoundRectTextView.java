/*
 * A TextView that paints a pill-shaped filled background behind its text, colored according to one
 * of three states. NORMAL uses the theme color, DISABLE uses a gray and disables the view, and
 * CUSTOM, when set from XML, uses the bgColor attribute. init picks the starting color from
 * attributes, and setState and setmBgColor change it at runtime and request a redraw. onDraw fills
 * the measured bounds inside an offscreen layer before the text is drawn.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velrorix.lib.R;

/**
 * 圆角的TextView
 */
public class RoundRectTextView extends AppCompatTextView {

    /**
     * These values match the integer read from the state attribute.
     */
    public static final int NORMAL = 0;
    public static final int DISABLE = 1;
    public static final int CUSTOM = 2;

    private Paint mPaint;
    private RectF rect;

    private int mBgColor = 0;
    private PorterDuffXfermode porterDuffXfermode;
    private Path path;
    private int cusBg = 0;
    private int state = 0;

    public RoundRectTextView(Context context) {
        super(context);
        init(null, context);
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public RoundRectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        mBgColor = ContextCompat.getColor(context, R.color.theme_blue);
        // Both colors start as the theme color, so CUSTOM without a bgColor attribute falls back
        // to it.
        cusBg = ContextCompat.getColor(context, R.color.theme_blue);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectTextView);
            // Without this attribute, state stays NORMAL.
            if (typedArray.hasValue(R.styleable.RoundRectTextView_state))
                state = typedArray.getInteger(R.styleable.RoundRectTextView_state, NORMAL);
            if (typedArray.hasValue(R.styleable.RoundRectTextView_bgColor)) {
                cusBg = typedArray.getColor(R.styleable.RoundRectTextView_bgColor, cusBg);
            }


        }
        // DST_IN keeps the fill already drawn only where the second pass covers it, clipping the
        // layer to the rounded shape.
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        path = new Path();
        rect = new RectF();
        // The color is chosen from the state attribute. An initial DISABLE state also disables
        // the view.
        if (state == CUSTOM) {
            mPaint.setColor(cusBg);
        } else if (state == DISABLE) {
            setEnabled(false);
            mBgColor = ContextCompat.getColor(context, R.color.list_item_gray);
            mPaint.setColor(mBgColor);
        } else
            mPaint.setColor(mBgColor);
    }

    /**
     * Sets the fill color whatever the current state is, then redraws; postInvalidate may be
     * called from any thread.
     */
    public void setmBgColor(int color) {
        mBgColor = color;
        mPaint.setColor(mBgColor);
        postInvalidate();
    }

    public void setState(int state) {
        // Passing the current state does nothing. Each accepted state sets the enabled flag and a
        // fill color through setmBgColor.
        if (this.state != state) {
            this.state = state;
            if (this.state == NORMAL) {
                setEnabled(true);
                setmBgColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
            } else if (this.state == DISABLE) {
                setEnabled(false);
                setmBgColor(ContextCompat.getColor(getContext(), R.color.list_item_gray));
            } else if (this.state == CUSTOM) {
                setEnabled(true);
                setmBgColor(ContextCompat.getColor(getContext(), R.color.list_item_gray));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The background covers the full measured bounds and ignores padding.
        rect.left = 0;
        rect.top = 0;
        rect.right = getMeasuredWidth();
        rect.bottom = getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // A radius of half the height gives round ends, so a 40 px tall view gets 20 px corners.
        // The fill is drawn before super.onDraw so the text lands on top.
        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, mPaint);
        mPaint.setXfermode(porterDuffXfermode);
        path.reset();
        path.addRoundRect(rect, getHeight() / 2, getHeight() / 2, Path.Direction.CW);
        canvas.drawPath(path, mPaint);
        // Clearing the transfer mode before restoring keeps the first fill of the next frame in
        // normal mode.
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        super.onDraw(canvas);
    }


}
