/*
 * Draws a row of equal rounded bars and a second, differently coloured bar that marks the current
 * page, acting as a pager navigator driven by page scroll callbacks. prepareLineRects builds the
 * bar rectangles from padding, bar size and spacing on every layout and on notifyDataSetChanged.
 * onDraw paints the bars and then the marker rectangle mIndicatorX on top of them. While following
 * touch, onPageScrolled slides the marker between two neighbouring bars by the scroll offset;
 * otherwise onPageSelected jumps it straight to a bar. When touchable, a tap that stays within the
 * touch slop is mapped to the bar under it and reported to the click listener.
 */
package com.velrorix.lib.views.indication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 绘制线指示器
 */
public class LineNavigator extends View implements IPagerNavigator {

    /**
     * Number of bars. setLineCount only stores it, so the bars change on the next layout or
     * notifyDataSetChanged.
     */
    private int mTotalCount;
    /**
     * One rectangle per bar, from left to right, rebuilt in place by prepareLineRects; it stays
     * empty until the first rebuild with a positive count.
     */
    private List<RectF> rectFS;

    private Paint mPaint;
    /**
     * Selected page. prepareLineRects places the marker on this bar, so it must be below
     * mTotalCount whenever the bars are rebuilt.
     */
    private int mCurrentIndex;
    private int mSpace;
    private int mRadius;//指示器的圆角

    private int mSelectColor;//选择的颜色
    private int mNormalColor;//没有被选择的颜色

    private Interpolator mStartInterpolator;

    private boolean mFollowTouch = true;//是否跟随手指滑动
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    private boolean mTouchable;//是否可以被点击，进而滑动
    private OnLineClickListener mOnLineClickListener;
    private int indicationWidth;
    private int indicationHeight;
    /**
     * Marker rectangle drawn in the select colour. It is either one of the list's own rectangles
     * or a new one built while scrolling, and it is unset until bars exist.
     */
    private RectF mIndicatorX;

    public interface OnLineClickListener {
        void onClick(int index);
    }

    public LineNavigator(Context context) {
        super(context);
        mNormalColor = Color.parseColor("#33ffffff");
        mSelectColor = Color.parseColor("#ffffff");
        rectFS = new ArrayList<>();
        //插值器
        mStartInterpolator = new LinearInterpolator();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    private void init(Context context) {
        // The slop is the largest finger movement, in pixels, that onTouchEvent still counts as a
        // tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//允许认作为拖动的距离值
        //默认值 dip2px dp转px
        mRadius = UIUtil.dip2px(context, 1.5f);
        indicationWidth = UIUtil.dip2px(context, 5);
        indicationHeight = UIUtil.dip2px(context, 3f);
        mSpace = UIUtil.dip2px(context, 4);//单位为dp
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置宽和高
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Bars plus the gaps between them plus horizontal padding. For example, three bars
                // 10px wide with 8px spacing and no padding give 3*10 + 2*8 = 46px.
                result = mTotalCount * indicationWidth + (mTotalCount - 1) * mSpace + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Reserves twice the bar height. The bars sit at the top padding, so the lower
                // half stays empty.
                result = indicationHeight * 2 + getPaddingBottom() + getPaddingTop();
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制普通的
        drawLines(canvas);
        //绘制滑动的
        drawIndicator(canvas);
    }

    private void drawLines(Canvas canvas) {
        mPaint.setColor(mNormalColor);//设置线的颜色
        int total = rectFS.size();
        for (int i = 0; i < total; i++) {
            RectF rectF = rectFS.get(i);
            canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
        }
    }

    private void drawIndicator(Canvas canvas) {
        mPaint.setColor(mSelectColor);
        // The marker is drawn only once bars exist, because mIndicatorX is unset before the first
        // rebuild with a positive count.
        if (rectFS.size() > 0) {
            canvas.drawRoundRect(mIndicatorX, mRadius, mRadius, mPaint);
        }
    }

    private void prepareLineRects() {
        rectFS.clear();
        if (mTotalCount > 0) {
            int startX = getPaddingLeft();
            int endX = startX + indicationWidth;
            int startY = getPaddingTop();
            int endY = startY + indicationHeight;
            for (int i = 0; i < mTotalCount; i++) {
                RectF rectF = new RectF(startX, startY, endX, endY);
                rectFS.add(rectF);
                // Each bar starts one spacing after the previous bar ends, so bar i starts at
                // paddingLeft + i * (width + spacing).
                startX = endX + mSpace;
                //自增
                endX = startX + indicationWidth;
            }
            // Rebuilding resets the marker onto the selected bar and drops any in-between scroll
            // position until the next scroll callback.
            mIndicatorX = rectFS.get(mCurrentIndex);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (mFollowTouch) {
            if (rectFS.isEmpty()) {
                return;
            }
            //当前方块的index
            int currentPosition = Math.min(rectFS.size() - 1, position);
            //只是下一个点的index
            int nextPosition = Math.min(rectFS.size() - 1, position + 1);
            RectF currentRect = rectFS.get(currentPosition);
            RectF nextRect = rectFS.get(nextPosition);
            //onDraw -> drawIndicator: 根据positionOffset和前后圆块的x 坐标设置当前的x坐标
            float leftX = currentRect.left + (nextRect.left - currentRect.left) * mStartInterpolator.getInterpolation(positionOffset);
            mIndicatorX = new RectF(leftX, currentRect.top, leftX + currentRect.width(), currentRect.bottom);
            invalidate();//设置好每次刷新地位置
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Stored even when the marker is not moved here, so a later rebuild places the marker on
        // this page.
        mCurrentIndex = position;
        if (!mFollowTouch && mCurrentIndex < rectFS.size()) {
            // Without touch following the indicator jumps straight to the selected slot once the
            // rectangles exist; before that the next rebuild places it.
            mIndicatorX = rectFS.get(mCurrentIndex);
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The bars depend on padding, so they are rebuilt on every layout pass.
        prepareLineRects();
    }


    @Override
    public void notifyDataSetChanged() {

        prepareLineRects();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true only when touchable is what makes the view receive the later
                // ACTION_UP; otherwise the default handling decides.
                if (mTouchable) {
                    mDownX = x;
                    mDownY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mOnLineClickListener != null) {
                    // A press and release counts as a tap only when both stay within the slop in
                    // both directions.
                    if (Math.abs(x - mDownX) <= mTouchSlop && Math.abs(y - mDownY) <= mTouchSlop) {
                        float minX = Float.MAX_VALUE;
                        int index = -1;
                        for (int i = 0; i < rectFS.size(); i++) {
                            RectF p = rectFS.get(i);
                            float measuredX = Math.abs(p.left - x);
                            // A bar is hit only when x lies strictly between its left and right
                            // edges, so taps in the gaps or on an edge select nothing. For
                            // example, with bars at 0..10 and 18..28, x=20 maps to index 1 and
                            // x=14 maps to none.
                            if (p.left - x < 0 && p.right - x > 0) {
                                if (measuredX < minX) {
                                    minX = measuredX;
                                    index = i;
                                }
                            }
                        }
                        // Also rejects a hit on a bar left over from an earlier, larger count
                        // until the next rebuild.
                        if (index >= 0 && index < mTotalCount) {
                            mOnLineClickListener.onClick(index);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
        // Rebuilds the bars and then redraws; the radius itself is used only when drawing.
        prepareLineRects();
        invalidate();
    }

    public int getRadius() {
        return this.mRadius;
    }

    public void setmSelectColor(int mSelectColor) {
        this.mSelectColor = mSelectColor;
        invalidate();
    }

    public int getmSelectColor() {
        return this.mSelectColor;
    }

    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
        invalidate();
    }

    public int getmNormalColor() {
        return this.mNormalColor;
    }

    public void setLineSpacing(int mSpace) {
        this.mSpace = mSpace;
        prepareLineRects();
        invalidate();
    }

    public int getLineSpacing() {
        return this.mSpace;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator mStartInterpolator) {
        this.mStartInterpolator = mStartInterpolator;
        // Null falls back to a linear interpolator, so onPageScrolled can always call it.
        if (this.mStartInterpolator == null) {
            this.mStartInterpolator = new LinearInterpolator();
        }
    }

    public int getLineCount() {
        return mTotalCount;
    }


    public void setLineCount(int mCount) {
        this.mTotalCount = mCount;
    }

    public boolean isTouchable() {
        return mTouchable;
    }

    public void setTouchable(boolean mTouchable) {
        this.mTouchable = mTouchable;
    }

    public boolean isFollowTouch() {
        return mFollowTouch;
    }

    public void setFollowTouch(boolean mFollowTouch) {
        // Changing this does not move the marker; the new mode applies from the next scroll or
        // selection callback.
        this.mFollowTouch = mFollowTouch;
    }

    public OnLineClickListener getmOnLineClickListener() {
        return mOnLineClickListener;
    }

    public void setmOnLineClickListener(OnLineClickListener mOnLineClickListener) {
        // Setting a listener also enables touch, so ACTION_DOWN is consumed and taps can reach the
        // listener. Passing null leaves touch enabled.
        if (!mTouchable) {
            mTouchable = true;
        }
        this.mOnLineClickListener = mOnLineClickListener;
    }
}
