/*
 * Decorates a vertical list with grouped rows, drawing a 40dp header band above the first row of
 * each group and a pinned header at the top of the list. OnAdapterInfoListener supplies which rows
 * start a group, their names, which rows are hidden, and an optional formatted count shown on the
 * right. getItemOffsets reserves the band and onDraw paints it beneath the header rows. onDrawOver
 * then paints a pinned header that shrinks as the next group's header scrolls up. onDrawOver casts
 * the layout manager to LinearLayoutManager. Rows whose group name is empty get no band anywhere.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * 说明: 头部栏
 */
public class StickHeaderDecoration2 extends RecyclerView.ItemDecoration {

    private Paint mItemHeaderPaint;
    private Paint mTextPaint, mRightTextPaint;
    private Rect mTextRect, mRightTextRect;
    /**
     * Height of each header band in pixels, 40dp converted by dp2px (for example 80 px at density
     * 2).
     */
    private int mItemHeaderHeight;
    private int mTextPaddingLeft;
    private int mTextPaddingRight;
    private OnAdapterInfoListener onAdapterInfoListener;

    public StickHeaderDecoration2(Context context, OnAdapterInfoListener onAdapterInfoListener) {
        this.onAdapterInfoListener = onAdapterInfoListener;
        mItemHeaderHeight = dp2px(context, 40);
        mTextPaddingLeft = mTextPaddingRight = dp2px(context, 16);
        mTextRect = new Rect();
        mRightTextRect = new Rect();
        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(Color.parseColor("#f5f6fa"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(dp2px(context, 14));
        mTextPaint.setColor(Color.parseColor("#606372"));

        mRightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRightTextPaint.setTextSize(dp2px(context, 12));
        mRightTextPaint.setColor(Color.parseColor("#9296A6"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (onAdapterInfoListener != null) {
            // Only the attached children are visited, so bands are drawn just for rows currently
            // on screen.
            int itemCount = parent.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View itemView = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(itemView);
                boolean isHideGroup = onAdapterInfoListener.isItemHeader(position);
                String groupName = onAdapterInfoListener.getGroupName(position);
                // This loop skips only rows without a group name. hideItem is not consulted here,
                // so a hidden header row still gets a band painted above its top.
                if (TextUtils.isEmpty(groupName)) {
                    continue;
                }
                String rightTxt = memberNumText(groupName);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (isHideGroup) {
                    //画headerView的背景 f5f6fa
                    c.drawRect(left, itemView.getTop() - mItemHeaderHeight, right, itemView.getTop(), mItemHeaderPaint);
                    //画字
                    mTextPaint.getTextBounds(groupName, 0, groupName.length(), mTextRect);
                    // The baseline is the band's top plus half the band plus half the text height,
                    // which centres the label. With an 80 px band and 28 px text it sits 26 px
                    // above the row's top.
                    c.drawText(
                            groupName,
                            mTextPaddingLeft + left,
                            itemView.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2,
                            mTextPaint);

                    mRightTextPaint.getTextBounds(rightTxt, 0, rightTxt.length(), mRightTextRect);
                    // The right text ends mTextPaddingRight before the right edge. Its baseline
                    // uses the left label's height, so both texts line up.
                    c.drawText(
                            rightTxt,
                            right - mRightTextRect.right - mTextPaddingRight,
                            itemView.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2,
                            mRightTextPaint);
                }
            }
        }

    }

    /**
     * Returns "" when the right text is off. Otherwise the rightTxt() pattern receives one int:
     * the parent count for the exact group name "全部家长", the teacher count for every other name.
     */
    private String memberNumText(String groupName) {
        if (!onAdapterInfoListener.showRightTxt())
            return "";

        if ("全部家长".equals(groupName)) {
            return String.format(onAdapterInfoListener.rightTxt(), onAdapterInfoListener.getParentNum());
        } else {
            return String.format(onAdapterInfoListener.rightTxt(), onAdapterInfoListener.getTeacherNum());
        }

    }

    /**
     * headerView刷新，在onDraw后执行
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (onAdapterInfoListener != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            //得到当前可见item的position
            int position = layoutManager.findFirstVisibleItemPosition();
            // When no view holder is bound at the first visible position, nothing is pinned for
            // this frame.
            if (parent.findViewHolderForAdapterPosition(position) == null) return;
            View itemView = parent.findViewHolderForAdapterPosition(position).itemView;

            //得到当前分组的名称
            String groupName = onAdapterInfoListener.getGroupName(position);

            //判断位置+ 1有没有不同的分组名称，是的话刷新当前悬浮banner的高度
            boolean isHideGroup = onAdapterInfoListener.isItemHeader(position + 1);

            //需要考虑padding的影响，需要记录top值
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Both texts are measured before the empty-name check that follows.
            mTextPaint.getTextBounds(groupName, 0, groupName.length(), mTextRect);

            String rightTxt = memberNumText(groupName);
            mRightTextPaint.getTextBounds(rightTxt, 0, rightTxt.length(), mRightTextRect);

            if (!TextUtils.isEmpty(groupName)) {
                if (isHideGroup) {
                    //取分组高度与拥有相同分组的最后一个item的底部边界的最小值。如果在滑动过程中不想header被顶上去，需要设置header的高度为最小值
                    int minHeaderHeight = Math.min(mItemHeaderHeight, itemView.getBottom());
                    c.drawRect(left, itemView.getTop() + top - mItemHeaderHeight, right, top + minHeaderHeight, mItemHeaderPaint);
                    c.drawText(groupName,
                            mTextPaddingLeft + left,
                            mItemHeaderHeight / 2 + top + mTextRect.height() / 2 - (mItemHeaderHeight - minHeaderHeight),
                            mTextPaint);
                    c.drawText(rightTxt,
                            right - mRightTextRect.right - mTextPaddingRight,
                            mItemHeaderHeight / 2 + top + mTextRect.height() / 2 - (mItemHeaderHeight - minHeaderHeight),
                            mRightTextPaint);
                } else {
                    //同一分组
                    c.drawRect(left, top, right, mItemHeaderHeight + top, mItemHeaderPaint);
                    c.drawText(groupName,
                            mTextPaddingLeft + left,
                            mItemHeaderHeight / 2 + top + mTextRect.height() / 2,
                            mTextPaint);
                    c.drawText(rightTxt,
                            right - mRightTextRect.right - mTextPaddingRight,
                            mItemHeaderHeight / 2 + top + mTextRect.height() / 2,
                            mRightTextPaint);
                }
                c.save();
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (onAdapterInfoListener != null) {
            int position = parent.getChildLayoutPosition(view);
            // Hidden rows and rows with no group name return early, leaving outRect as
            // RecyclerView passed it, which is all zeros, so they get no gap.
            if (onAdapterInfoListener.hideItem(position) || TextUtils.isEmpty(onAdapterInfoListener.getGroupName(position))) {
                return;
            }
            boolean isHideGroup = onAdapterInfoListener.isItemHeader(position);
            if (!isHideGroup || TextUtils.isEmpty(onAdapterInfoListener.getGroupName(position))) {
                // Non-header rows get a 1px gap and header rows get the full band height, which
                // onDraw then fills.
                outRect.top = 1;
            } else {
                outRect.top = mItemHeaderHeight;
            }
        }
    }

    private int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The value is rounded to the nearest pixel by adding 0.5 before truncating: 14dp at
        // density 2.75 gives 38.5 and then 39.
        return (int) (dpVal * scale + 0.5f);
    }

    public interface OnAdapterInfoListener {
        /**
         * Positions are adapter positions. onDrawOver also queries isItemHeader with position + 1,
         * which may be one past the last row.
         */
        boolean isItemHeader(int position);

        String getGroupName(int position);

        boolean hideItem(int position);

        boolean showRightTxt();

        String rightTxt();

        int getParentNum();

        int getTeacherNum();
    }
}
