/*
 * Draws a pill-shaped track whose colour blends from grey to blue and a white thumb, both
 * following mProgress. setChecked flips mChecked at once and animates mProgress toward 0 or 1;
 * performClick goes through toggle, which also notifies the listener.
 */
package com.velrorix.lib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * iOS 式开关：点一下切换，滑块动画移到另一侧。只有点击切换才通知 OnCheckedChangeListener，
 * 代码里 setChecked 不回调。
 */
public class SwitchButton extends View implements Checkable {
    private static final int COLOR_ON = Color.parseColor("#00B2FE");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /** 滑块位置，0 在左（关），1 在右（开） */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so a tap reaches performClick, which toggles.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp plus padding, which resolveSize replaces for exact specs or caps at
        // the parent's limit.
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // A radius of half the height rounds the ends into semicircles.
        float radius = height / 2;

        mRect.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ColorUtils.blendARGB(COLOR_OFF, COLOR_ON, mProgress));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The thumb sits 6% of the height inside the track: at 93 px high it has radius 46.5 -
        // 5.58 = 40.92.
        float inset = height * 0.06f;
        float thumbRadius = radius - inset;
        // The centre runs from left + radius at progress 0 to right - radius at 1; a 153 by 93
        // track moves it 60 px.
        float cx = left + radius + (right - left - height) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged state returns early, so no animation restarts.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        animateTo(checked ? 1f : 0f);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
        // Only the user's toggle is reported: screens set the state themselves to show what they loaded
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    private void animateTo(float target) {
        // Cancelling first keeps two animators from fighting; starting from the current mProgress
        // lets a mid-way reversal turn back smoothly.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Off window there are no frames to animate, so the thumb jumps to its end position.
        if (!isAttachedToWindow()) {
            mProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
