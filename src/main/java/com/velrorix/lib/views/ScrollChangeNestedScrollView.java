/*
 * Classifies each scroll change as top, middle or bottom and forwards it with the raw positions to
 * the listener.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 滚动时把位置和所处状态（顶部、中间、底部）告诉 OnScrollChangedViewListener。
 */
public class ScrollChangeNestedScrollView extends NestedScrollView {
    public static final int STATE_TOP = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_BOTTOM = 2;

    private OnScrollChangedViewListener mListener;

    public ScrollChangeNestedScrollView(Context context) {
        super(context);
    }

    public ScrollChangeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedViewListener(OnScrollChangedViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calls super first so NestedScrollView's own handling runs before the listener.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            int state;
            // Top is tested first, so content too short to scroll reports STATE_TOP, never
            // STATE_BOTTOM.
            if (t <= 0) {
                state = STATE_TOP;
            } else if (!canScrollVertically(1)) {
                state = STATE_BOTTOM;
            } else {
                state = STATE_MIDDLE;
            }
            mListener.onScrollChanged(state, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedViewListener {
        void onScrollChanged(int state, int l, int t, int oldl, int oldt);
    }
}
