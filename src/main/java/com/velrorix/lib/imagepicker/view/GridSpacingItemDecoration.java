/*
 * Splits the spacing so that each cell gets the same total left and right inset. With 3 columns,
 * spacing 6 and no edge, the columns get left/right insets of 0/4, 2/2 and 4/0: every column loses
 * 4, and neighbouring gaps add up to 6. With includeEdge, the insets are 6/2, 4/4 and 2/6, so each
 * column loses 8.
 */
package com.velrorix.lib.imagepicker.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距：每列分得的左右间距之和相同，所以各列等宽。includeEdge 为 true 时四周边缘也留出
 * spacing，否则只在格子之间留。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position (negative). It is left with zero offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // In edge mode only the first row gets top spacing, and every row gets bottom spacing.
            // Without edges, every row but the first gets top spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
