/*
 * Gives a LinearLayout a default translucent background and a shadow along its bottom edge. On API
 * 21 and above the shadow comes from elevation and translationZ. Below that, initView builds a
 * white Paint with a shadow layer, onLayout sizes mRectF and the bottom padding from dy, and
 * onDraw paints that rect. The shouldDrawShadow flag gates both paths.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class PageTitleLinearLayout extends LinearLayout {
    /**
     * Area filled by the pre-21 shadow path. resetShadowPadding sets it on each layout and onDraw
     * reads it, so it stays empty until the first layout.
     */
    private RectF mRectF = new RectF();
    private Paint mPaint;
    /**
     * Offset and blur radius in pixels, set only on the pre-21 path. dx stays zero, so the shadow
     * falls straight down by dy.
     */
    private float dx;
    private float dy;
    private int shadowColor = Color.argb(8, 0, 0, 0);
    private float radius;
    /**
     * Field initializers run before the constructor body, so this is true whenever initView runs,
     * and every new instance starts with a shadow.
     */
    private boolean shouldDrawShadow = true;

    public PageTitleLinearLayout(Context context) {
        super(context);
        initView(context);
        init();
    }

    public PageTitleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor runs initView, so each gets the default background, elevation or shadow
     * paint.
     */
    public PageTitleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        init();
    }

    public boolean isShouldDrawShadow() {
        return shouldDrawShadow;
    }

    /**
     * On API 21+ the change applies at once through elevation. Below that, requestLayout makes
     * onLayout recompute the padding, and onDraw checks the flag on each draw.
     */
    public void setShouldDrawShadow(final boolean shouldDrawShadow) {
        this.shouldDrawShadow = shouldDrawShadow;
        if (Build.VERSION.SDK_INT >= 21) {
            if (shouldDrawShadow && getContext() != null) {
                // Unit 1 is dip, so at density 2.0 this gives 8px of elevation and 4px of
                // translationZ.
                setElevation((float) TypedValue.applyDimension(1, (float) 4, getContext().getResources().getDisplayMetrics()));
                setTranslationZ((float) TypedValue.applyDimension(1, (float) 2, getContext().getResources().getDisplayMetrics()));
            } else {
                setElevation(0);
                setTranslationZ(0);
            }
        } else {
            requestLayout();
        }
    }

    /**
     * Reports the same visibility to VdsAgent as is set on the view; show mirrors this with
     * VISIBLE.
     */
    public void hide() {
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility((View) this, GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility((View) this, VISIBLE);
    }

    private void initView(Context context) {
        // Sets a background only if the XML or style gave none, so a supplied one is kept.
        if (Build.VERSION.SDK_INT >= 21) {
            if (getBackground() == null) {
                setBackgroundColor(Color.argb(62, 255, 255, 255));
            }
            if (shouldDrawShadow) {
                setElevation((float) TypedValue.applyDimension(1, (float) 4, context.getResources().getDisplayMetrics()));
                setTranslationZ((float) TypedValue.applyDimension(1, (float) 2, context.getResources().getDisplayMetrics()));
            }
        } else {
            if (getBackground() == null) {
                setBackgroundColor(Color.parseColor("#08000000"));
            }
            // Before Lollipop the shadow is painted manually in software
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setWillNotDraw(false);
            this.dx = 0;
            this.dy = (float) TypedValue.applyDimension(1, 2, context.getResources().getDisplayMetrics());
            this.radius = (float) TypedValue.applyDimension(1, 4, context.getResources().getDisplayMetrics());
            // Flag 1 is anti-aliasing.
            this.mPaint = new Paint(1);
            this.mPaint.setDither(true);
            this.mPaint.setColor(Color.WHITE);
            this.mPaint.setShadowLayer(this.radius, this.dx, this.dy, shadowColor);
        }
    }

    private void init() {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (Build.VERSION.SDK_INT < 21 && shouldDrawShadow) {
            resetShadowPadding();
        }
    }

    /**
     * With height 100px and dy 4px, mRectF spans (0,0) to (width,96) and the bottom padding is 4,
     * so the children end above the shadow strip. Left, top and right padding are set to zero.
     */
    private void resetShadowPadding() {
        float rectLeft = 0;
        float rectTop = 0;
        int offsetLeft = 0;
        int offsetTop = 0;
        int offsetRight = 0;
        float rectRight = getWidth();
        float rectBottom = getHeight() - this.dy;
        // Leave room at the bottom for the shadow
        int offsetBottom = (int) this.dy;

        this.mRectF.left = rectLeft;
        this.mRectF.top = rectTop;
        this.mRectF.right = rectRight;
        this.mRectF.bottom = rectBottom;
        setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so the white rect and its shadow sit behind them.
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT < 21 && shouldDrawShadow) {
            canvas.drawRect(this.mRectF, this.mPaint);
        }
    }

    public interface IClick {
        void onClick();
    }
}
