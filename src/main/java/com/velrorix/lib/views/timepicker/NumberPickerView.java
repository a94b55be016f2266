/*
 * Keeps the wheel's position in mScrollY, in pixels from the first row, and derives everything
 * from it: onDraw lays rows around the centre, touch handling drags it directly or hands it to the
 * Scroller, and computeScroll copies the Scroller's position back each frame. When the Scroller
 * finishes, onScrollSettled turns the row nearest the centre into mValue. setValue and the range
 * setters jump straight to a row and stop any running scroll, so they never reach onScrollSettled.
 */
package com.velrorix.lib.views.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择器，接口同 NumberPicker：值域 [minValue, maxValue]，第 i 个值显示 displayedValues[i]
 * （没有时显示数字本身）。一次显示 5 行，中间一行是选中值；拖动、甩动后停在最近的一行，点上下的行
 * 滚到那一行。滚动停下且值变了才回调 OnValueChangeListener，setValue 不回调。
 */
public class NumberPickerView extends View {
    /**
     * With 5 rows, SHOWN_COUNT / 2 = 2 rows sit above and below the selected one.
     */
    private static final int SHOWN_COUNT = 5;

    /**
     * Index 0 belongs to mMinValue, so entry i labels value mMinValue + i.
     */
    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private OnValueChangeListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final float mSelectedTextSize;
    private final float mNormalTextSize;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;

    /**
     * Zero until onSizeChanged, so a setValue before layout leaves mScrollY at 0 until the size
     * arrives and recomputes it.
     */
    private int mItemHeight;
    /** 滚轮位置：选中第 i 行时为 i * mItemHeight */
    private float mScrollY;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mSelectedTextSize = 18 * scaledDensity;
        mNormalTextSize = 15 * scaledDensity;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.parseColor("#E5E5E5"));
        mDividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        invalidate();
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        setValue(mValue);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setValue(mValue);
    }

    /**
     * 直接停在 value 所在的行（超出值域时取最近的端点），不回调。
     */
    public void setValue(int value) {
        // When max is below min the range is empty and the value falls back to mMinValue.
        if (getCount() <= 0) {
            mValue = mMinValue;
        } else {
            mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        }
        mScroller.forceFinished(true);
        // With min 1, value 4 and 120 px rows this is 360.
        mScrollY = (mValue - mMinValue) * mItemHeight;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mMaxValue - mMinValue + 1;
    }

    private String getText(int index) {
        // Indices past the end of displayedValues fall back to the number itself.
        if (mDisplayedValues != null && index < mDisplayedValues.length) {
            return mDisplayedValues[index];
        }
        return String.valueOf(mMinValue + index);
    }

    private int maxScroll() {
        // 12 values at 100 px rows give 1100, the scroll of the last row.
        return Math.max(0, getCount() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (80 * density), widthMeasureSpec);
        // Defaults to 80 dp wide and five 40 dp rows tall, unless the spec says otherwise.
        int height = resolveSize((int) (SHOWN_COUNT * 40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At least 1 so divisions by mItemHeight never divide by zero; 600 px of content gives 120
        // px rows.
        mItemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / SHOWN_COUNT);
        // Rescales the scroll to the new row height so the same value stays centred.
        mScrollY = (mValue - mMinValue) * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count <= 0 || mItemHeight <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Draws one extra row on each side for rows partly in view: scroll 250 with 100 px rows
        // gives first max(0, 2 - 2 - 1) = 0 and last 3 + 2 + 1 = 6, capped at count - 1.
        int first = Math.max(0, (int) Math.floor(mScrollY / mItemHeight) - SHOWN_COUNT / 2 - 1);
        int last = Math.min(count - 1, (int) Math.ceil(mScrollY / mItemHeight) + SHOWN_COUNT / 2 + 1);
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            // 离中间越近字越大越深
            float fraction = Math.min(1f, Math.abs(itemCenter - centerY) / mItemHeight);
            // The fraction is capped at 1 one row away: an offset of 60 px on 120 px rows gives
            // 0.5 and a size of 16.5 sp.
            mTextPaint.setTextSize(mSelectedTextSize + (mNormalTextSize - mSelectedTextSize) * fraction);
            mTextPaint.setColor(ColorUtils.blendARGB(Color.parseColor("#333333"), Color.parseColor("#AAAAAA"), fraction));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so this puts the glyphs' vertical middle exactly on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(getText(i), centerX, baseline, mTextPaint);
        }
        float half = mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows or no size yet, the touch is declined and never tracked.
        if (getCount() <= 0 || mItemHeight <= 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mDragging = false;
                // Stops scrolling parents from intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Motion within touch slop counts as a tap; the distance moved before dragging
                // starts is not scrolled because mLastY follows every move.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger down lowers mScrollY, bringing smaller values toward the
                    // centre; the result is clamped to the rows.
                    mScrollY = Math.max(0, Math.min(maxScroll(), mScrollY - (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Pixels per second, capped at the system maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Velocity is negated because the wheel scrolls against the finger; the
                        // fling's end is then moved to the nearest row so it stops aligned.
                        mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, 0, maxScroll());
                        mScroller.setFinalY(nearestScroll(mScroller.getFinalY()));
                        invalidate();
                    } else {
                        scrollToIndex(Math.round(mScrollY / mItemHeight));
                    }
                } else {
                    // 点中间上下的行就滚到那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // A tap 250 px below centre with 120 px rows gives round(2.08) = 2 rows down;
                    // scrollToIndex clamps the result.
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    scrollToIndex(Math.round(mScrollY / mItemHeight) + steps);
                    performClick();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to a row so the wheel never rests between
                // values.
                scrollToIndex(Math.round(mScrollY / mItemHeight));
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int nearestScroll(int scroll) {
        // Scroll 370 with 100 px rows rounds to row 4, giving 400.
        int index = Math.round((float) scroll / mItemHeight);
        index = Math.max(0, Math.min(getCount() - 1, index));
        return index * mItemHeight;
    }

    private void scrollToIndex(int index) {
        int target = Math.max(0, Math.min(getCount() - 1, index)) * mItemHeight;
        // Always a 200 ms scroll, even for zero distance, so onScrollSettled still runs when it
        // ends.
        mScroller.startScroll(0, (int) mScrollY, 0, target - (int) mScrollY, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; invalidating keeps frames coming until the Scroller reports
        // finished, which is seen on its last true return.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) {
                onScrollSettled();
            }
        }
    }

    private void onScrollSettled() {
        // Clamped to the rows and turned into a value; the listener hears only real changes, with
        // the old and new value.
        int index = Math.max(0, Math.min(getCount() - 1, Math.round(mScrollY / mItemHeight)));
        int newValue = mMinValue + index;
        if (newValue != mValue) {
            int oldValue = mValue;
            mValue = newValue;
            if (mListener != null) {
                mListener.onValueChange(this, oldValue, newValue);
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
