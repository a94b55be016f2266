/*
 * Lays out one horizontal row of equally sized items, each overlapping the one before it by a
 * fixed amount. onLayoutChildren measures position 0 once and treats that size as the size of
 * every item. It then fills offsetList with each item's left edge. layoutItems places only the
 * items whose edge, shifted by the accumulated scroll mOffsetX, falls inside the widened window
 * that outOfRange checks. scrollHorizontallyBy adds to mOffsetX and re-runs layoutItems, but
 * canScrollHorizontally returns false, so RecyclerView does not route horizontal scrolls to it.
 */
package com.velrorix.lib.views.like;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.velrorix.lib.utils.HhixLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  点赞快速弹幕的manager
 */
public class LikeManager extends LinearLayoutManager {

    /**
     * Added to childWidth to get the step between neighbouring left edges; the negative default
     * makes each item cover the previous one by 36 px.
     */
    private int pileUpWidth = -36;//两边堆叠宽度
    private int pileUpHeight = 0;//两边堆叠高度
    /**
     * Rebuilt on every onLayoutChildren; entry i is the unscrolled left edge of position i, and
     * layoutItems reads an entry for every adapter position.
     */
    private List<Integer> offsetList = new ArrayList<>();//每个位置的偏移量
    int total;//item总宽度
    /**
     * Taken from position 0 only on the first layout, when no children are attached, and then used
     * as the size of every item.
     */
    int childWidth, childHeight;
    /**
     * Grows by each dx passed to scrollHorizontallyBy and is never reset, so the scroll survives a
     * relayout.
     */
    float mOffsetX;//滚动偏移

    public LikeManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public LikeManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAutoMeasureEnabled(true);
    }

    public LikeManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    public LikeManager(Context context, int orientation, boolean reverseLayout, int pileUpWidth) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
        this.pileUpWidth = pileUpWidth;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        // 当数据源个数大于0时才进行测量itemview的尺寸
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
        } else {
            if (getChildCount() == 0) { //第一次加载
                // The view is added only so it can be measured and is scrapped at once; later
                // layouts reuse these sizes without measuring again.
                View scrap = recycler.getViewForPosition(0);
                addView(scrap);
                measureChildWithMargins(scrap, 0, 0);
                childWidth = getDecoratedMeasuredWidth(scrap);
                childHeight = getDecoratedMeasuredHeight(scrap);
                detachAndScrapView(scrap, recycler);
            }

            int total = 0;
            offsetList.clear();
            // Example: childWidth 100 and pileUpWidth -36 give a step of 64, so the offsets are 0,
            // 64, 128 and so on.
            for (int i = 0; i < getItemCount(); i++) {
                offsetList.add(total);
                total += childWidth + pileUpWidth;
            }

            //初始化位置
            detachAndScrapAttachedViews(recycler);
            // Everything is scrapped first so layoutItems can rebind from scrap at the current
            // mOffsetX; a dx of 0 selects the forward pass.
            layoutItems(recycler, state, 0);
        }
    }

    /**
     * 放置item
     */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state, int dx) {
        //先remove 去除需要滑出屏幕的
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int pos = getPosition(view);

            HhixLog.e("pos: --> " + pos);
            if (outOfRange(offsetList.get(pos) - mOffsetX)) {
                removeAndRecycleView(view, recycler);
            }
        }

        //从缓存中取出后放入需要显示的
        detachAndScrapAttachedViews(recycler);
        // Both branches leave the children in ascending position order: the forward pass appends,
        // and the backward pass inserts each earlier position at index 0.
        if (dx >= 0) {
            for (int i = 0; i < getItemCount(); i++) {
                int offset = offsetList.get(i);
                if (outOfRange(offset - mOffsetX)) {
                    continue;
                }
                View scrap = recycler.getViewForPosition(i);
                measureChildWithMargins(scrap, 0, 0);
                addView(scrap);
                // Top is always 0 and bottom is childHeight; left is the stored edge minus the
                // scroll, truncated to int.
                layoutDecorated(scrap, (int) (offset - mOffsetX), 0, (int) (offset + childWidth - mOffsetX), childHeight);
            }
        } else {
            for (int i = (getItemCount() - 1); i >= 0; i--) {
                int offset = offsetList.get(i);
                if (outOfRange(offset - mOffsetX)) {
                    continue;
                }
                View scrap = recycler.getViewForPosition(i);
                measureChildWithMargins(scrap, 0, 0);
                addView(scrap, 0);
                layoutDecorated(scrap, (int) (offset - mOffsetX), 0, (int) (offset + childWidth - mOffsetX), childHeight);
            }
        }
    }

    /**
     * 判断下一个需要放置的item是否超出范围，超出的话就不需要再放置了,优化绘制
     */
    private boolean outOfRange(float targetOffSet) {
        // Keeps one step of margin past each edge so a partly visible item is still placed; with
        // 500 px of space and a 64 px step, edges from -64 to 564 count as in range.
        if (targetOffSet > getHorizontalSpace() + childWidth + pileUpWidth
                || targetOffSet < -(childWidth + pileUpWidth)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        int itemCount = getItemCount();
        HhixLog.e("canScrollHorizontally" + itemCount);
        // Always false, whatever the item count, which is only logged.
        return false;
    }

    private int getHorizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The whole dx is consumed and returned, with no bound at the first or last item.
        int willScroll = dx;
        mOffsetX += willScroll;
        layoutItems(recycler, state, dx);
        return willScroll;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return super.computeHorizontalScrollExtent(state);
    }
}
