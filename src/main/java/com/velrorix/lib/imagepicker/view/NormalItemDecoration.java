/*
 * Reserves spacing around RecyclerView items in getItemOffsets and paints those same gaps with one
 * solid-colour drawable in onDrawOver, for vertical grids and for vertical or horizontal linear
 * lists. Both passes pick a branch by layout manager type and orientation, then read the same
 * constructor-set fields: gap sizes, first/last flags, the grid edge flag and the footer flags.
 * The offset pass decides how much room each item gets, and the draw pass recomputes matching
 * rectangles from child bounds and decoration widths so that the colour fills that room. Grid
 * helpers locate rows through the SpanSizeLookup group index, and isLastRow compares it with the
 * group of the last adapter item.
 */
package com.velrorix.lib.imagepicker.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 模拟通用效果
 * 可定制分割线高度、首个尾巴是否有间距、可分割封面是否包含间距效果（网格布局）
 */
public class NormalItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "TAG";
    /**
     * A single drawable is reused for every painted rectangle, so each draw is preceded by
     * setBounds.
     */
    private Drawable mDivider;//分割线
    /**
     * In vertical layouts these flags control the gap above the first item or row and below the
     * last; in horizontal lists they control the left and right ends.
     */
    private boolean firstHas, lastHas;//首尾是否带有间距
    private boolean includeEdge;//网格是否包含封边间距
    /**
     * For example, with topGap 0 and topBottom 8, the first item's top offset falls back to 8.
     */
    private int topGap, bottomGap;//首项顶部、末项底部间距，大于0时使用，否则取topBottom
    private int leftRight, topBottom;//每个容器项的左右间隔、上下间隔

    private boolean hasFooter;//是否包含footer，用于防止footer前出现一条多余的线
    /**
     * When false, the last real item also gets no bottom gap and no drawn strip, so no line sits
     * directly above the footer.
     */
    private boolean footerUpDecorationShow;//footer上方是否显示间隔
    /**
     * Read only by the no-argument constructor; every other constructor builds the drawable from
     * its own color parameter.
     */
    private int color = Color.RED;

    /**
     * All gaps stay zero and all flags false, so items get no offsets and the painted rectangles
     * have zero size.
     */
    public NormalItemDecoration() {
        mDivider = new ColorDrawable(color);
    }

    /**
     * Leaves hasFooter false, so vertical lists take the lastHas/bottomGap path for the final
     * item.
     */
    public NormalItemDecoration(int topGap, int bottomGap,
                                int leftRight, int topBottom,
                                boolean firstHas, boolean lastHas, boolean includeEdge, int color) {
        this.topGap = topGap;
        this.bottomGap = bottomGap;
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.firstHas = firstHas;
        this.lastHas = lastHas;
        this.includeEdge = includeEdge;
        mDivider = new ColorDrawable(color);
    }

    public NormalItemDecoration(int topGap, int bottomGap,
                                int leftRight, int topBottom,
                                boolean firstHas, boolean lastHas, boolean includeEdge, boolean hasFooter, boolean footerUpDecorationShow, int color) {
        this.topGap = topGap;
        this.bottomGap = bottomGap;
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.firstHas = firstHas;
        this.lastHas = lastHas;
        this.includeEdge = includeEdge;
        this.footerUpDecorationShow = footerUpDecorationShow;
        this.hasFooter = hasFooter;
        mDivider = new ColorDrawable(color);
    }

    /**
     * 注意：该方法在间隔一致的情况下使用
     */
    public NormalItemDecoration(int leftRight,
                                int topBottom,
                                boolean firstHas, boolean lastHas, boolean includeEdge, boolean hasFooter, boolean footerUpDecorationShow, int color) {
        // Zero topGap and bottomGap make the first and last gaps fall back to topBottom.
        this(0, 0, leftRight, topBottom, firstHas, lastHas, includeEdge, hasFooter, footerUpDecorationShow, color);
    }


    /**
     * 注意：该方法在间隔一致的情况下使用
     */
    public NormalItemDecoration(int leftRight,
                                int topBottom,
                                boolean firstHas, boolean lastHas, boolean includeEdge, int color) {
        this(0, 0, leftRight, topBottom, firstHas, lastHas, includeEdge, color);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int childPosition = parent.getChildAdapterPosition(view);
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids
            // would take the linear branch.
            if (layoutManager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                // Children of a GridLayoutManager carry GridLayoutManager.LayoutParams, which give
                // the span index and span size used for column offsets.
                setGridItemOffset((GridLayoutManager) layoutManager, outRect, parent, (GridLayoutManager.LayoutParams) lp, childPosition, spanCount);
            } else if (layoutManager instanceof LinearLayoutManager) {
                Log.i(TAG, "getItemOffsets: ");
                setLinearItemOffset((LinearLayoutManager) layoutManager, childPosition, outRect, parent);
            }
        }
    }

    private void setLinearItemOffset(LinearLayoutManager layoutManager, int childPosition, Rect outRect, RecyclerView parent) {
        if (parent.getAdapter() == null) return;
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            Log.i(TAG, "setLinearItemOffset: 上下");
            //recycler view 是上下滑动的
            if (firstHas && childPosition == 0) {//第一项
                outRect.top = topGap > 0 ? topGap : topBottom;
            } else {
                outRect.top = 0;
            }
            if (hasFooter) {
                if (footerUpDecorationShow) {//显示footer上面的边距
                    // Example with 10 adapter items (9 real plus footer): this branch zeroes only
                    // position 9, while the else branch's ">= 8" zeroes both the last real item
                    // and the footer.
                    if (childPosition > parent.getAdapter().getItemCount() - 2) {//footer不要绘制间距
                        outRect.bottom = 0;
                    } else {
                        outRect.bottom = topBottom;
                    }
                } else {
                    if (childPosition >= parent.getAdapter().getItemCount() - 2) {//footer或最后一张，都不要绘制间距
                        outRect.bottom = 0;
                        //不设置的话，会有一条多余的线顶在footer的前面
                    } else {
                        outRect.bottom = topBottom;
                    }
                }
            } else {
                // Without a footer, only the true last item can differ, and lastHas decides
                // whether it keeps a bottom gap.
                if (childPosition == parent.getAdapter().getItemCount() - 1) {//最后一项
                    if (lastHas) {
                        outRect.bottom = bottomGap > 0 ? bottomGap : topBottom;
                    } else {
                        outRect.bottom = 0;
                    }
                } else {
                    outRect.bottom = topBottom;
                }
            }
            // Vertical lists inset every item by leftRight on both sides; the draw pass paints
            // these strips when leftRight is positive.
            outRect.left = leftRight;
            outRect.right = leftRight;
        } else {//LinearLayoutManager.HORIZONTAL
            Log.i(TAG, "setLinearItemOffset: 左右");
            //recycler view 是左右滑动的
            if (firstHas && childPosition == 0) {//第一项
                outRect.left = leftRight;
            } else {
                outRect.left = 0;
            }
            // Every item gets a right gap except the last one when lastHas is false.
            if (childPosition == parent.getAdapter().getItemCount() - 1) {//最后一项
                if (lastHas) {
                    outRect.right = leftRight;
                } else {
                    outRect.right = 0;
                }
            } else {
                outRect.right = leftRight;
            }
            //LinearLayoutManager ,上下等间隔
            outRect.top = topBottom;
            outRect.bottom = topBottom;
        }
    }

    /**
     * Only vertical grids are handled here; for horizontal grids outRect keeps the zeros set by
     * the superclass call.
     */
    private void setGridItemOffset(GridLayoutManager layoutManager, Rect outRect, RecyclerView parent, GridLayoutManager.LayoutParams lp, int childPosition, int spanCount) {
        if (layoutManager.getSpanSizeLookup() == null) return;
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Group index 0 is the first row, whatever span sizes the lookup reports.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount) == 0) {//第一行
                if (firstHas) {
                    outRect.top = topGap > 0 ? topGap : topBottom;
                } else {
                    outRect.top = 0;
                }
                // The first row always keeps a bottom gap, so a grid with a single row never
                // reaches the lastHas branch.
                outRect.bottom = topBottom;

            } else {
                if (isLastRow(layoutManager, parent, childPosition, spanCount)) {//最后一行
                    //底部间隔
                    if (lastHas) {
                        outRect.bottom = bottomGap > 0 ? bottomGap : topBottom;
                    } else {
                        outRect.bottom = 0;
                    }
                    outRect.top = 0;
                } else {
                    outRect.bottom = topBottom;
                    outRect.top = 0;
                }
            }
            //通过GridLayoutManager.LayoutParams lp中的getSpanIndex()获取每个item占了第几列
            if (lp.getSpanSize() == spanCount) {
                outRect.left = 0;//全屏幕宽度
                outRect.right = 0;
            } else {
                if (includeEdge) {//包含封边间距
                    // Example, leftRight 12 and spanCount 3: columns 0, 1 and 2 get left/right of
                    // 12/4, 8/8 and 4/12, so outer edges are 12, inner gaps are 4+8=12, and each
                    // item loses 16 px.
                    outRect.left = leftRight - (lp.getSpanIndex() * leftRight / spanCount);
                    outRect.right = (lp.getSpanIndex() + 1) * leftRight / spanCount;
                } else {//不包含封边间距
                    //为了使得每个item的宽度相同，不能使得item和容器边对其，设计可能会出现尺寸相差1的现象。
                    outRect.left = (int) Math.ceil(lp.getSpanIndex() * 1.0 * leftRight / spanCount);
                    outRect.right = (int) Math.floor(leftRight - outRect.left - (1.0 / spanCount) * leftRight);
                }

            }
        }
    }

    /**
     * Painting runs after the children are drawn, so rectangles that overlap an item appear on top
     * of it.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                drawGridItem((GridLayoutManager) layoutManager, parent, c);
            } else if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                    drawLinearItem(layoutManager, parent, c);
                } else if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    drawLinearHorizontalItem(layoutManager, parent, c);
                }
            }
        }
    }

    /**
     * Loops over the attached children only; each child in column 0 draws its row's top strip,
     * last-row children draw a bottom strip, and every child draws vertical strips beside it.
     */
    private void drawGridItem(GridLayoutManager layoutManager, RecyclerView parent, Canvas c) {
        if (mDivider == null) return;
        if (layoutManager.getChildCount() == 0) return;
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanCount = layoutManager.getSpanCount();
        int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int bottomMargin = (layoutManager.getBottomDecorationHeight(child) + 1 - topBottom) / 2;
                int childPosition = parent.getChildAdapterPosition(child);
                int itemSpanSize = lookup.getSpanSize(childPosition);
                // 获取该item对应的列号
                int spanIndex = lookup.getSpanIndex(childPosition, layoutManager.getSpanCount());
                boolean isLineHeader = layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount) == 0;//判断是否是第一行
                int left, right, top, bottom;
                //dealWithHorizontal start
                //每行第一列绘制整行上方的分割线
                if (!firstHas && !isLineHeader || firstHas) {
                    if (spanIndex == 0) {
                        if (includeEdge) {
                            // With edges, column 0's left decoration equals leftRight (12 in the
                            // example above), so left becomes 0 and right becomes the full parent
                            // width.
                            left = layoutManager.getLeftDecorationWidth(child) - leftRight;//-封边
                            right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child) + leftRight;//+封边
                        } else {
                            left = layoutManager.getLeftDecorationWidth(child);
                            right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                        }
                        // The strip fills the topBottom pixels above the child; for later rows
                        // that is the previous row's bottom offset.
                        top = child.getTop() - topBottom;//上
                        bottom = top + topBottom;
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }
                }
                //处理底部
                if (isLastRow(layoutManager, parent, childPosition, spanCount) && lastHas) {
                    if (includeEdge) {
                        left = layoutManager.getLeftDecorationWidth(child) - leftRight;
                    } else {
                        left = layoutManager.getLeftDecorationWidth(child);
                    }
                    right = child.getRight() + leftRight;
                    top = child.getBottom();
                    bottom = top + topBottom;//下

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                //dealWithHorizontal end

                //dealWith 垂直部分计算 start
                boolean isRight = spanIndex + itemSpanSize == spanCount;
                if (includeEdge) {//网格图片包含封边间距
                    if (spanIndex == 0) {//画第一列封边间距
                        // Column 0's left decoration equals leftRight here, so this paints the
                        // left edge strip from x = 0.
                        left = layoutManager.getLeftDecorationWidth(child) - leftRight;//左
                        right = left + leftRight;
                        top = child.getTop();
                        bottom = child.getBottom();
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }
                    //每一列右侧的间距
                    left = child.getRight();
                    right = left + leftRight;
                    top = child.getTop();
                    bottom = child.getBottom();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                } else {//网格图片不包含封边间距
                    //最后一列不绘制右侧分割线
                    if (!isRight) {
                        left = child.getRight();//左
                        right = left + leftRight;
                        top = child.getTop();
                        bottom = child.getBottom();
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }
                }
                //dealWith 垂直部分计算 end
            }
        }

    }

    /**
     * Returns false when the lookup or adapter is missing; otherwise it compares span group
     * indexes. Example: spanCount 3 with 7 single-span items puts the last item in group 2, so
     * only position 6 matches.
     */
    private boolean isLastRow(GridLayoutManager layoutManager, RecyclerView parent, int childPosition, int spanCount) {
        if (layoutManager.getSpanSizeLookup() == null || parent.getAdapter() == null) return false;
        int lastRowGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, spanCount);
        Log.e(TAG, lastRowGroupIndex + " <--> " + layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount));
        return layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount) == lastRowGroupIndex;
    }

    /**
     * Each painted strip is bounded horizontally by the parent's padding, not by the child's own
     * edges.
     */
    private void drawLinearItem(RecyclerView.LayoutManager layoutManager, RecyclerView parent, Canvas c) {
        if (mDivider == null) return;
        if (layoutManager.getChildCount() == 0) return;
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        //如果包含footer的话，最后两个不需要绘制上下分割线；显示footer上方边距时只跳过footer
        int childCount = parent.getChildCount();
        // Skips the footer, and also the last real item when no gap shows above the footer, by
        // adapter position, so children scrolled away from the footer are still drawn.
        int skipFrom = Integer.MAX_VALUE;
        if (hasFooter && parent.getAdapter() != null) {
            if (footerUpDecorationShow) {//显示footer上面的边距
                // Example with 10 items: 9 skips only the footer, and 8 also skips the last real
                // item, matching the thresholds used in setLinearItemOffset.
                skipFrom = parent.getAdapter().getItemCount() - 1;
            } else {
                skipFrom = parent.getAdapter().getItemCount() - 2;
            }
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= skipFrom) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom strip starts below the child's bottom margin and is topBottom tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + topBottom;//下
            // 第一个绘制上分割线
            if (firstHas && i == 0) {
                mDivider.setBounds(left, child.getTop() - topBottom, right, child.getTop());
                mDivider.draw(c);
            }
            mDivider.setBounds(left, top, right, bottom);//下分割线
            mDivider.draw(c);
            // The side strips sit just inside the padded edges, over the leftRight insets that
            // getItemOffsets gives each item.
            if (leftRight > 0) {//左右两侧分割线
                //左
                mDivider.setBounds(left, child.getTop(), left + leftRight, child.getBottom());
                mDivider.draw(c);
                //右
                mDivider.setBounds(right - leftRight, child.getTop(), right, child.getBottom());
                mDivider.draw(c);
            }
        }
    }

    /**
     * Mirrors drawLinearItem with the axes swapped and without footer handling; vertical bounds
     * come from the parent's padding.
     */
    private void drawLinearHorizontalItem(RecyclerView.LayoutManager layoutManager, RecyclerView parent, Canvas c) {
        if (mDivider == null) return;
        if (layoutManager.getChildCount() == 0) return;
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A right strip is painted after every attached child, including the last item when
            // lastHas is false.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + leftRight;
            // 第一个绘制左分割线
            if (firstHas && i == 0) {
                mDivider.setBounds(child.getLeft() - leftRight, top, child.getLeft(), bottom);
                mDivider.draw(c);
            }
            mDivider.setBounds(left, top, right, bottom);//右
            mDivider.draw(c);
            // The top and bottom strips span only the child's width and sit just inside the
            // parent's padded top and bottom edges.
            if (topBottom > 0) {//上下两侧分割线
                //上
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + topBottom);
                mDivider.draw(c);
                //下
                mDivider.setBounds(child.getLeft(), bottom - topBottom, child.getRight(), bottom);
                mDivider.draw(c);
            }
        }
    }

}
