/*
 * Puts a gap of mSpace pixels on the left of every item except adapter position 0; an item without
 * an adapter position (-1) also gets none.
 */
package com.velrorix.lib.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表项之间留 space 像素的间隔，第一项左边不留。
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HorizontalItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(parent.getChildAdapterPosition(view) > 0 ? mSpace : 0, 0, 0, 0);
    }
}
