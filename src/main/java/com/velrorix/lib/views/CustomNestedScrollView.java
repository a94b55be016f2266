/*
 * A NestedScrollView that takes over a touch gesture only after it has moved mostly vertically by
 * more than the touch slop. Down and pointer-down events record the active pointer and its rounded
 * start position. Move events compare that pointer's current position with the start position.
 * Every other action is handed straight to NestedScrollView's own interception logic.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomNestedScrollView extends NestedScrollView {
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Id of the pointer whose movement is tracked; each ACTION_DOWN or ACTION_POINTER_DOWN
     * replaces it, so the newest finger becomes the reference for later moves.
     */
    private int mScrollPointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    private int mTouchSlop;

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5f before the int cast rounds non-negative coordinates to the nearest
                // pixel, and move events use the same rounding so the deltas are consistent.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                intercept= super.onInterceptTouchEvent(e);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                mInitialTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                intercept=super.onInterceptTouchEvent(e);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                // The tracked pointer is not in this event, so nothing is intercepted and false is
                // returned.
                if (index < 0) {
                    break;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                int dx = x - mInitialTouchX;
                int dy = y - mInitialTouchY;

                // Example with a slop of 8: dx 20 and dy 15 is more horizontal, so the gesture
                // stays with the child; dx 5 and dy 12 qualifies, since 12 > 8 and 12 >= 5.
                boolean startScroll = false;

                // 只在以竖直方向为主的滑动超过阈值时拦截
                if (Math.abs(dy) > mTouchSlop&&Math.abs(dy)>=Math.abs(dx)) {
                    startScroll = true;
                }

                // Even a qualifying move is taken over only if NestedScrollView itself agrees to
                // intercept it. A move that does not qualify is never passed to super, and the
                // method returns false.
                if (startScroll && super.onInterceptTouchEvent(e)) {
                    return true;
                }

                break;
            }

            default:
                intercept= super.onInterceptTouchEvent(e);
        }

        return intercept;
    }
}
