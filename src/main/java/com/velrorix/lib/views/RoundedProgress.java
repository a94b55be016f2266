/*
 * Draws a horizontal bar with rounded ends, filled from the left up to the current progress and
 * left light grey for the rest. setProgress clamps the value and asks for a redraw. onSizeChanged
 * records the view size, and onDraw calls calculate to split that width into the filled part and
 * the background part. The size and progress also go into a Bundle when state is saved, so the bar
 * comes back with the same value after restore.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 说明: 圆角进度条
 */
public class RoundedProgress extends View {
    /**
     * Set in onSizeChanged and read by calculate and by the corner radius in onDraw, so the first
     * draw depends on a layout pass having run.
     */
    private int width;
    private int height;

    // 进度条颜色
    private int bgColor = Color.parseColor("#F5F6FA");
    private int progressColor = Color.parseColor("#00B2FE");
    private int progressColorRed = Color.parseColor("#FF6C6C");
    // 进度
    private float progress = 0;
    /**
     * Nothing reassigns max, so it stays 100, and calculate's progress/100 gives the filled
     * fraction of the width.
     */
    private float max = 100;

    private Paint bgPaint;
    private Paint progressPaint;

    private RectF bgRect,progressRect;

    public RoundedProgress(Context context) {
        this(context, null);
    }

    public RoundedProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initialize
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setDither(true);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true);

        bgRect = new RectF();
        progressRect = new RectF();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressColorRed() {
        return progressColorRed;
    }

    /**
     * resColor is passed straight to setColor, so it must be a colour int, not a resource id. The
     * colour stays on the paint for later setProgress(float) calls, and getProgressColor keeps
     * returning the original field.
     */
    public void setProgress(float progress,int resColor) {
        progressPaint.setColor(resColor);
        setProgress(progress);
    }

    /**
     * The argument is clamped to the range 0..max: -5 is stored as 0 and 150 as 100. invalidate
     * may only run on the UI thread, so other threads go through postInvalidate.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (progress < 0)
            this.progress = 0;

        if (progress > max)
            this.progress = max;

        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * The keys written here must match the ones read back in onRestoreInstanceState.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superData = super.onSaveInstanceState();
        bundle.putParcelable("super_data", superData);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("progress", progress);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super_data");
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        progress = bundle.getFloat("progress");
        super.onRestoreInstanceState(superData);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangles are rebuilt on every frame from the current progress and size, so no
        // separate update step is needed after setProgress.
        calculate();
        // At 0 only the background is drawn and at max only the fill, so no rounded sliver of the
        // other colour shows. In between, both pieces are drawn with corner radius height/2
        // (integer division: a height of 25 gives a radius of 12).
        if(progress==0) {
            canvas.drawRoundRect(bgRect, height / 2, height / 2, bgPaint);
        } else if(progress==max) {
            canvas.drawRoundRect(progressRect,  height / 2, height / 2, progressPaint);
        } else {
            canvas.drawRoundRect(bgRect, height / 2, height / 2, bgPaint);
            canvas.drawRoundRect(progressRect,  height / 2, height / 2, progressPaint);
        }
    }

    /**
     * The two rectangles meet at progress/100*width. With width 200 and progress 30, the fill
     * covers 0..60 and the background covers 60..200.
     */
    private void calculate() {
        bgRect.left = progress/100*width;
        bgRect.top = 0;
        bgRect.bottom = height;
        bgRect.right = width;

        progressRect.left = 0;
        progressRect.top = 0;
        progressRect.bottom = height;
        progressRect.right = progress/100*width;
    }

}
