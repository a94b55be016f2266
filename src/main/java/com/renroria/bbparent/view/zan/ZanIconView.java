/*
 * Draws a heart path sized to the view's content box and chooses fill or outline from mChecked on
 * every draw. setChecked redraws only on a real change. zanAnimation scales the view itself and
 * does not touch the drawn state, so callers set the state and start the animation separately.
 */
package com.renroria.bbparent.view.zan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点赞的心形图标：未赞时画灰色空心，已赞时画红色实心；zanAnimation() 放大再回弹一次。
 */
public class ZanIconView extends View {
    private static final int COLOR_CHECKED = Color.parseColor("#FF5A5F");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * One Paint serves both states, so the style, and for the outline also the width, are set
     * again on every draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mChecked;

    public ZanIconView(Context context) {
        this(context, null);
    }

    public ZanIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20dp plus padding, and resolveSize lets the parent's limit win. At density 2
        // with no padding the request is 40px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The heart fits the shorter side. stroke is a twelfth of it, and s leaves one stroke on
        // each side: a 40×40 box gives stroke ≈3.3 and s ≈33.3, centred.
        float size = Math.min(w, h);
        float stroke = size / 12f;
        float s = size - stroke * 2;
        float left = getPaddingLeft() + (w - s) / 2;
        float top = getPaddingTop() + (h - s) / 2;

        mPath.reset();
        // Starts at the bottom tip and curves up the left lobe to the top notch at a quarter
        // height, then down the right lobe back to the tip. Control points outside 0..s make the
        // lobes bulge.
        mPath.moveTo(left + s / 2, top + s * 0.95f);
        mPath.cubicTo(left - s * 0.25f, top + s * 0.45f, left + s * 0.15f, top - s * 0.15f, left + s / 2, top + s * 0.25f);
        mPath.cubicTo(left + s * 0.85f, top - s * 0.15f, left + s * 1.25f, top + s * 0.45f, left + s / 2, top + s * 0.95f);
        mPath.close();

        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_CHECKED);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(COLOR_NORMAL);
        }
        canvas.drawPath(mPath, mPaint);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    /**
     * 放大到 1.3 倍再回到原大小。
     */
    public void zanAnimation() {
        AnimatorSet set = new AnimatorSet();
        // Each call starts a new 300ms set on scaleX and scaleY together.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }
}
