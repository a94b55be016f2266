package com.renroria.bbparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.velrorix.lib.utils.HhixLog;

/**
 * @desc 重写HorizontScrollView 解决滑动回弹问题
 */
public class OverHorizontalScrollView extends HorizontalScrollView {

    private static final float SCROLL_RATIO = 0.3f;// 阻尼系数,越小阻力就越大.
    private static final int MAX_SCROLL = 200;

    public OverHorizontalScrollView(Context context) {
        this(context, null);
    }


    public OverHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(true);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        HhixLog.e(String.format("deltaX : %d    scrollX:  %d   scrollRangeX:  %d     maxOverScrollX:  %d  ", deltaX, scrollX, scrollRangeX, maxOverScrollX));
        HhixLog.e("child " + getChildAt(0).getWidth() + "  width " + getWidth());
        boolean nextScroll;
        // When a fling or settle reaches either edge, the view scrolls back instead of
        // overscrolling further; a step from the left edge that moves right goes to the right end.
        if (getChildAt(0) != null && (scrollX <= 0 || scrollX >= scrollRangeX) && !isTouchEvent) {//触摸时状态结束时按偏移量自动滚到
            if (scrollX < 0 || scrollX + deltaX <= 0) {
                this.smoothScrollTo(0, 0);
            } else {
                // scrollRangeX is the right end of the reachable range.
                this.smoothScrollTo(scrollRangeX, 0);
            }
            nextScroll = true;
        } else {
            // Touch drags past an edge move only 30%: a delta of 10 becomes 3, giving resistance.
            int newDeltaX = (scrollX < 0 || scrollX > scrollRangeX) ? (int) (deltaX * SCROLL_RATIO) : deltaX;
            // A delta that lands exactly on an edge keeps full size so the content can reach it
            // exactly.
            if (scrollX + deltaX == 0 || (scrollX - scrollRangeX + deltaX == 0)) {
                newDeltaX = deltaX;
            }
            HhixLog.e("isTouchEvent :  " + isTouchEvent + "    newDeltaX:   " + newDeltaX);
            // Overscroll distance is capped at MAX_SCROLL pixels instead of the passed limit.
            nextScroll = super.overScrollBy(newDeltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, MAX_SCROLL, maxOverScrollY, isTouchEvent);
        }
        return nextScroll;
    }
}
