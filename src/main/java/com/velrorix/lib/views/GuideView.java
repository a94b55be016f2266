/*
 * Builds a full-window overlay through Builder, adds it to the activity's decor view on show() and
 * removes it on hide(). Each layout, draw and down event re-reads the target's window position
 * into mTargetRect, which decides where the hole is cut, where the guide content goes and which
 * touches pass through. show() waits one posted frame if the target has no width yet, and hide()
 * detaches the guide content so a later show() can add it again.
 */
package com.velrorix.lib.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 首次使用的引导蒙层：铺满界面的半透明底色上，在目标 View 处挖出圆形或圆角矩形的亮区，
 * 引导内容摆在目标下方（再按 offset 偏移）。show() 加到界面最上层，hide() 移除。
 * clickInView 为 true 时点亮区的触摸交给下面的目标，否则蒙层吃掉所有触摸。
 */
public class GuideView extends FrameLayout {

    public enum Direction {
        BOTTOM
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    private View mTargetView;
    private View mCustomGuideView;
    private boolean mClickInView;
    private int mOffsetX;
    private int mOffsetY;
    private Direction mDirection = Direction.BOTTOM;
    private MyShape mShape = MyShape.CIRCULAR;
    private int mRoundRectRadius;
    private int mBgColor = 0xb2000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mTargetRect = new RectF();
    private final int[] mLocation = new int[2];

    private GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw unless this is cleared; clickable makes the overlay consume the
        // touches that reach it.
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * 加到所在界面的最上层。目标还没量好尺寸时等它布局完再显示。
     */
    public void show() {
        if (mTargetView == null || getParent() != null) {
            return;
        }
        // A zero width means the target has not been laid out; the posted retry shows only if it
        // has a width by then and otherwise gives up.
        if (mTargetView.getWidth() == 0) {
            mTargetView.post(new Runnable() {
                @Override
                public void run() {
                    if (mTargetView != null && mTargetView.getWidth() > 0) {
                        show();
                    }
                }
            });
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only added when it has no parent; onLayout then skips placing content attached
        // elsewhere.
        if (mCustomGuideView != null && mCustomGuideView.getParent() == null) {
            addView(mCustomGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Detaching the guide content lets show() add it again, since it checks for a parent
        // first.
        removeAllViews();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a context that is not a
        // wrapper yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 目标在本蒙层坐标里的位置。
     */
    private void updateTargetRect() {
        mTargetView.getLocationInWindow(mLocation);
        int targetX = mLocation[0];
        int targetY = mLocation[1];
        // Both positions are in window coordinates, so subtracting the overlay's gives
        // overlay-local ones: a target at (100, 300) with the overlay at (0, 50) maps to (100,
        // 250).
        getLocationInWindow(mLocation);
        float left = targetX - mLocation[0];
        float top = targetY - mLocation[1];
        mTargetRect.set(left, top, left + mTargetView.getWidth(), top + mTargetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTargetView == null || mCustomGuideView == null || mCustomGuideView.getParent() != this) {
            return;
        }
        updateTargetRect();
        int w = mCustomGuideView.getMeasuredWidth();
        int h = mCustomGuideView.getMeasuredHeight();
        int x = (int) mTargetRect.left + mOffsetX;
        // The guide content starts at the circle's bottom edge or the rectangle's bottom, then
        // shifts by the offset.
        int y = (int) (mShape == MyShape.CIRCULAR ? mTargetRect.centerY() + circleRadius() : mTargetRect.bottom) + mOffsetY;
        // 不超出右边
        x = Math.max(0, Math.min(x, getWidth() - w));
        mCustomGuideView.layout(x, y, x + w, y + h);
    }

    private float circleRadius() {
        // Half the longer side: a 200 by 100 target gets radius 100.
        return Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTargetView == null) {
            return;
        }
        updateTargetRect();
        mPath.reset();
        // Even-odd filling leaves the area covered by both the full rectangle and the target shape
        // unpainted, which cuts the hole.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mShape == MyShape.CIRCULAR) {
            mPath.addCircle(mTargetRect.centerX(), mTargetRect.centerY(), circleRadius(), Path.Direction.CCW);
        } else {
            mPath.addRoundRect(mTargetRect, mRoundRectRadius, mRoundRectRadius, Path.Direction.CCW);
        }
        mPaint.setColor(mBgColor);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mClickInView && mTargetView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            updateTargetRect();
            // Returning false for the down event makes the parent offer the gesture to the views
            // beneath, so the target receives it and the overlay sees none of that gesture's later
            // events.
            if (mTargetRect.contains(ev.getX(), ev.getY())) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The GuideView constructor is private, so this Builder is the only way to create one; its
     * setters write the fields directly.
     */
    public static class Builder {
        private final GuideView mGuideView;

        private Builder(Context context) {
            mGuideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            mGuideView.mTargetView = target;
            return this;
        }

        /** 点亮区时是否把触摸交给目标 */
        public Builder setClickInView(boolean clickInView) {
            mGuideView.mClickInView = clickInView;
            return this;
        }

        /** 引导内容相对默认位置的偏移，像素 */
        public Builder setOffset(int x, int y) {
            mGuideView.mOffsetX = x;
            mGuideView.mOffsetY = y;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            mGuideView.mCustomGuideView = view;
            return this;
        }

        /** 引导内容在目标的哪一侧 */
        public Builder setDirction(Direction direction) {
            mGuideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            mGuideView.mShape = shape;
            return this;
        }

        public Builder setRoundRectRadius(int radius) {
            mGuideView.mRoundRectRadius = radius;
            return this;
        }

        public Builder setBgColor(int color) {
            mGuideView.mBgColor = color;
            return this;
        }

        /**
         * Returns the same instance on every call, so repeated builds share one overlay.
         */
        public GuideView build() {
            return mGuideView;
        }
    }
}
