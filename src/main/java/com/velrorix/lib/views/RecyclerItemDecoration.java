/*
 * Adds a gap of itemHeight dp below RecyclerView items and paints that gap with a rectangle using
 * the configured paint. getItemOffsets reserves the space and onDraw fills it, and both apply the
 * same rule per adapter position. The last item gets a gap only when lastHasDiv is true, and any
 * other position gets one unless the sparse array maps it to false. The set methods return this so
 * they can be chained, and they change the shared paint that onDraw reads.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private float itemHeight;
    private Paint mPaint;
    private Context context;
    private boolean lastHasDiv = false;
    private SparseArrayCompat<Boolean> sparseArrayCompat;
    private int l;
    private int r;
    private int color = Color.WHITE;
    private float paintWidth;
    private Paint.Style style = Paint.Style.FILL;
    private Shader shader;
    private RecyclerItemDecoration() {
    }

    public RecyclerItemDecoration(Context context, float itemHeight, boolean lastHasDiv) {
        this(context, itemHeight, lastHasDiv, null);
    }


    /**
     * A null map is replaced by an empty one, so every position without an explicit entry gets a
     * gap.
     */
    public RecyclerItemDecoration(Context context, float itemHeight, boolean lastHasDiv, SparseArrayCompat<Boolean> sparseArrayCompat) {
        this.sparseArrayCompat = sparseArrayCompat;
        this.context = context;
        this.itemHeight = itemHeight;
        this.lastHasDiv = lastHasDiv;
        /**
         * 设置画笔的颜色和样式
         */
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        if (this.sparseArrayCompat == null) {
            this.sparseArrayCompat = new SparseArrayCompat<>();
        }
    }



    public RecyclerItemDecoration setRect(int l, int r) {
        // Insets are given in dp and stored in pixels. They narrow the painted rectangle on each
        // side but do not change the reserved gap.
        this.l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, l, context.getResources().getDisplayMetrics());
        this.r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r, context.getResources().getDisplayMetrics());
        return this;
    }

    public RecyclerItemDecoration setColor(int color) {
        this.color = color;
        mPaint.setColor(color);
        return this;
    }

    public RecyclerItemDecoration setPaintWidth(int paintWidth) {
        this.paintWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paintWidth, context.getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(paintWidth);
        return this;
    }

    public RecyclerItemDecoration setPaintStyle(Paint.Style style) {
        this.style = style;
        mPaint.setStyle(style);
        return this;
    }

    public RecyclerItemDecoration setShader(Shader shader) {
        this.shader = shader;
        mPaint.setShader(shader);
        return this;
    }

    /**
     * 这里的view类似Textview等控件
     * outRect类似于View的Padding属性
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        int count = parent.getAdapter().getItemCount();
        if (position == count - 1) {
            if (lastHasDiv) {
                // itemHeight is converted from dp on every call, so 1 dp at density 3 gives a 3 px
                // bottom offset. The int cast drops fractional pixels.
                outRect.set(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, context.getResources().getDisplayMetrics()));
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            // Only an explicit false entry removes the gap; a missing entry or true keeps it.
            if (sparseArrayCompat.get(position) != null && !sparseArrayCompat.get(position)) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, context.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * 可以绘制内容在RecyclerView的item上方
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn over the items; only the base behaviour runs.
        super.onDrawOver(c, parent, state);
    }

    /**
     * 可以绘制内容在RecyclerView的item下
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The painted rectangle spans the parent's content width minus the dp insets from setRect.
        final int left = parent.getPaddingLeft() + l;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - r;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // A rectangle is drawn under every attached child whose offset is not zero, using
            // the same rules as getItemOffsets.
            final int position = parent.getLayoutManager().getPosition(child);
            if (position == parent.getAdapter().getItemCount() - 1 ? !lastHasDiv
                    : sparseArrayCompat.get(position) != null && !sparseArrayCompat.get(position)) {
                continue;
            }
            // The rectangle starts below the child's bottom margin and is as tall as the reserved
            // offset, so it fills the gap made by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = (int) (top + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, context.getResources().getDisplayMetrics()));
            /**
             * 设置在item下方要绘制的内容
             */
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

}
