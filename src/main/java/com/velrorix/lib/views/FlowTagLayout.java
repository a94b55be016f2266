/*
 * A ViewGroup that wraps tag chips into rows and shows at most MAX_LINES rows. setTags replaces
 * the tag views, inserting them before the permanent "…" view. onMeasure measures every child,
 * then lowers mShownCount until the tags plus "…" fit, and records mShowEnd. onLayout places only
 * the shown views, using the same wrapping rule as rowsFor, and collapses the rest to zero size.
 * Taps go to OnTagItemClick with the tag's position and text, or to onEndItemClick for "…".
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签行，最多 MAX_LINES 行。放不下时只显示放得下的标签，末尾加一个"…"项。
 * 点标签回调 onNormalItemClick(位置, 标签)，点"…"回调 onEndItemClick()。
 */
public class FlowTagLayout extends ViewGroup {
    private static final int MAX_LINES = 2;

    /**
     * 8dp gap, both between chips in a row and between rows.
     */
    private final int mSpacing;
    private final List<TextView> mTagViews = new ArrayList<>();
    /**
     * Added once in the constructor and never removed, so it always sits after the tag views in
     * child order.
     */
    private TextView mEndView;
    /**
     * Number of leading tags shown; written by onMeasure and read by onLayout.
     */
    private int mShownCount;
    /**
     * Whether "…" is shown; it is true only when the full tag list needs more than MAX_LINES rows.
     */
    private boolean mShowEnd;
    private OnTagItemClick mOnTagItemClick;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
        mEndView = createTagView("…");
        mEndView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagItemClick != null) {
                    mOnTagItemClick.onEndItemClick();
                }
            }
        });
        addView(mEndView);
    }

    public void setOnTagItemClick(OnTagItemClick onTagItemClick) {
        mOnTagItemClick = onTagItemClick;
    }

    public void setTags(List<String> tags) {
        for (TextView view : mTagViews) {
            // Removes only the old tag views; "…" stays attached.
            removeView(view);
        }
        mTagViews.clear();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // The index and tag are captured per view, so a click reports the tag it was made
                // for.
                final int position = i;
                final String tag = tags.get(i);
                TextView view = createTagView(tag);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagItemClick != null) {
                            mOnTagItemClick.onNormalItemClick(position, tag);
                        }
                    }
                });
                mTagViews.add(view);
                // Inserting at index i keeps the tags ahead of "…", which stays last.
                addView(view, i);
            }
        }
        requestLayout();
    }

    private TextView createTagView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#666666"));
        view.setPadding(dp(8), dp(3), dp(8), dp(3));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(dp(10));
        view.setBackground(background);
        return view;
    }

    private int dp(float value) {
        return DensityUtils.dp2px(getContext(), value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // AT_MOST caps a long chip at the row width; as single-line text views, they can't grow
        // taller than one line.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // 先试全部放下；放不下就减少标签，直到标签加"…"能放进 MAX_LINES 行
        mShownCount = mTagViews.size();
        mShowEnd = false;
        if (rowsFor(mShownCount, false, maxWidth) > MAX_LINES) {
            mShowEnd = true;
            // Can go down to 0, leaving "…" as the only item.
            while (mShownCount > 0 && rowsFor(mShownCount, true, maxWidth) > MAX_LINES) {
                mShownCount--;
            }
        }
        int rows = rowsFor(mShownCount, mShowEnd, maxWidth);
        // Every row uses the "…" view's height, since all chips share createTagView's style.
        int rowHeight = mEndView.getMeasuredHeight();
        // For example, two 30 px rows with an 8 px gap give 2×30 + 8 = 68.
        int height = rows == 0 ? 0 : rows * rowHeight + (rows - 1) * mSpacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * 前 count 个标签（withEnd 时再加"…"）依次排下去占几行。
     */
    private int rowsFor(int count, boolean withEnd, int maxWidth) {
        int rows = 0;
        int x = 0;
        int total = count + (withEnd ? 1 : 0);
        for (int i = 0; i < total; i++) {
            // The views are counted in the same order onLayout places them, so the count matches
            // the final layout.
            View view = i < count ? mTagViews.get(i) : mEndView;
            int w = view.getMeasuredWidth();
            // x includes the spacing after the previous chip. With maxWidth 100, gap 8 and chips
            // 40 px wide: the first chip makes x 48, the second fits (88 ≤ 100) and makes x 96,
            // and the third (136 > 100) opens row 2.
            if (rows == 0 || x + w > maxWidth) {
                rows++;
                x = w + mSpacing;
            } else {
                x += w + mSpacing;
            }
        }
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        boolean first = true;
        for (int i = 0; i < mTagViews.size() + 1; i++) {
            View view = i < mTagViews.size() ? mTagViews.get(i) : mEndView;
            boolean shown = i < mShownCount || (view == mEndView && mShowEnd);
            if (!shown) {
                // Hidden views are given zero bounds, which keeps them invisible and untouchable
                // without removing them.
                view.layout(0, 0, 0, 0);
                continue;
            }
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // The same test as rowsFor, so the layout wraps exactly where the measurement assumed.
            if (!first && x + w > maxWidth) {
                x = 0;
                // Advances by the current view's height; this matches the row height used in
                // onMeasure only while all chips are equally tall.
                y += h + mSpacing;
            }
            first = false;
            view.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + mSpacing;
        }
    }

    public interface OnTagItemClick {
        void onNormalItemClick(int position, String tag);

        void onEndItemClick();
    }
}
