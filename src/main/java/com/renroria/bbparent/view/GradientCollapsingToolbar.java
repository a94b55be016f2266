/*
 * Paints a collapsing toolbar's whole area with a diagonal two-colour linear gradient and can
 * overlay a solid band for the status bar. onMeasure rebuilds the gradient for the new size.
 * setGradientColor replaces the colours and the band's top offset and then redraws.
 * setStatuBarHeight turns the band on when given a value above zero.
 */
package com.renroria.bbparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

/**
 * 1、toolbar 自带不会绘制状态栏颜色，这里使用statuBarPaint绘制状态栏区域
 * 2、修改背景颜色渐变smooth
 */

public class GradientCollapsingToolbar extends CollapsingToolbarLayout {
    private int mWidth;
    private int mHeight;
    private Paint paint;
    private Paint statuBarPaint;
    private LinearGradient backGradient;
    private int startColor;
    private int endColor;

    private int statuBarHeight;
    private int toolbarColor;
    private int topOffset;

    public GradientCollapsingToolbar(Context context) {
        this(context, null);
    }

    public GradientCollapsingToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCollapsingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, so clearing this flag is what lets the gradient and
        // band be painted.
        setWillNotDraw(false);
        startColor = Color.parseColor("#00B2FE");
        endColor = Color.parseColor("#00C5FF");
        toolbarColor = Color.TRANSPARENT;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        statuBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statuBarPaint.setDither(true);
        statuBarPaint.setColor(toolbarColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mWidth = this.getMeasuredWidth();
        this.mHeight = this.getMeasuredHeight();
        // Runs on every measure so the gradient spans from the top-left to the bottom-right corner
        // at the current size. Null positions spread the two colours evenly, and CLAMP holds the
        // end colours beyond that line.
        backGradient = new LinearGradient(0, 0, mWidth, mHeight, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(backGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the gradient covers anything the parent paints in its own
        // onDraw. Children are drawn afterwards and stay on top.
        canvas.drawRect(0, 0, mWidth, mHeight, paint);
        if (statuBarHeight > 0) {
            // The band spans the full width from topOffset down statuBarHeight pixels; for
            // example, topOffset 0 and height 24 fills y 0 to 24. It is transparent until
            // setGradientColor gives it a colour.
            canvas.drawRect(0, topOffset, mWidth, topOffset + statuBarHeight, statuBarPaint);
        }
    }

    /**
     * Takes effect at the next draw, because this setter does not invalidate.
     */
    public void setStatuBarHeight(int height) {
        this.statuBarHeight = height;
    }

    public void setGradientColor(int topOffset, int sc, int ec, int tc) {
        this.topOffset = topOffset;
        startColor = sc;
        endColor = ec;
        toolbarColor = tc;
        statuBarPaint.setColor(tc);
        // Uses the size from the last measure; a later onMeasure rebuilds the gradient with these
        // new colours.
        backGradient = new LinearGradient(0, 0, mWidth, mHeight, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(backGradient);
        invalidate();
    }
}
