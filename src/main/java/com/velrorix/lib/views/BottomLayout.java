/*
 * A RelativeLayout for bottom bars that casts a shadow. From Lollipop on, it uses 8dp of elevation
 * and translationZ and a translucent white default background. On older versions it draws its own
 * shadow: a 1dp strip along the top edge, painted with a shadow layer in a software layer. Top
 * padding of the same height keeps children from covering that strip.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * @description : 底部栏容器
 */

public class BottomLayout extends RelativeLayout {
    private Paint mPaint;
    private RectF mRectF = new RectF();
    private float dx, dy, radius;

    @ColorInt
    private int shadowColor = Color.argb(8, 0, 0, 0);

    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // init runs after the super constructor has applied XML attributes, so a background
            // set in the layout is kept and this is only a default.
            if (getBackground() == null) {
                setBackgroundColor(Color.argb(62, 255, 255, 255));
            }
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
            setTranslationZ(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        } else {
            if (getBackground() == null) {
                setBackgroundColor(Color.parseColor("#08000000"));
            }
            // Paint.setShadowLayer on shapes only renders in a software layer on these older
            // versions.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // ViewGroups skip onDraw by default; this enables the custom strip drawing.
            setWillNotDraw(false);
            dx = 0;
            dy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setDither(true);
            mPaint.setColor(Color.parseColor("#08000000"));
            mPaint.setShadowLayer(radius, dx, dy, shadowColor);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The strip needs the final width, which is only known after layout, so it is rebuilt on
        // every layout pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            resetShadowPadding();
        }

    }

    private void resetShadowPadding() {
        float left = 0;
        float right = getWidth();
        float top = 0;
        // The strip spans the full width from y = 0 down to dy (1dp), which is the same height as
        // the top padding set below.
        float bottom = dy;
        mRectF.left = left;
        mRectF.top = top;
        mRectF.right = right;
        mRectF.bottom = bottom;
        setPadding(0, (int) dy, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On Lollipop and later, mPaint is never created, so the strip must only be drawn on the
        // older path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRect(mRectF, mPaint);
        }
    }
}
