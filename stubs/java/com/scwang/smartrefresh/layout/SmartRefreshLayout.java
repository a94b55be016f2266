/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): a ViewGroup holding a
 * content view (the list), a refresh header and a load-more footer (given in XML as children that
 * implement RefreshHeader / RefreshFooter, or by setRefreshHeader / setRefreshFooter). Pulling the
 * content down past the header fires the OnRefreshListener, pulling it up past the footer (or
 * scrolling the list to its end, with auto load-more on) fires the OnLoadMoreListener; finishRefresh
 * and finishLoadMore end those states: the header/footer shows its result for the time its onFinish
 * returns, then closes. The no-more-data flag is the private field mFooterNoMoreData, which the
 * app reads by reflection (RefreshLayoutUtil).
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    /** How far past its own height a header or footer may be dragged. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /**
     * SmartRefreshLayout's rebound duration defaults to 300 ms and can be set with
     * setReboundDuration; here it is a fixed 250 ms.
     */
    private static final int ANIMATION_DURATION = 250;

    private View mContentView;
    /**
     * With no header or footer given, none shows here; SmartRefreshLayout builds its default ones,
     * or those from its static creators, instead.
     */
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** Set once setEnableLoadMore is called; before that, a load-more listener turns load-more on. */
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableFooterFollowWhenLoadFinished = false;
    private boolean mDisableContentWhenRefresh = false;
    private boolean mDisableContentWhenLoading = false;
    private boolean mFooterNoMoreData = false;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: above 0 the header shows, below 0 the footer shows. */
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private ValueAnimator mAnimator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RefreshKernel mKernel = new RefreshKernel() {
    };
    private final List<RecyclerView> mWatchedLists = new ArrayList<>();

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // Layout attributes such as srlEnableRefresh or srlEnableLoadMore are not read here, so
        // every setting keeps its field default until a setter runs; SmartRefreshLayout applies
        // them from XML.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View headerView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                headerView = child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        // the header is drawn first, behind the content
        if (headerView != null && indexOfChild(headerView) != 0) {
            removeView(headerView);
            addView(headerView, 0);
        }
    }

    // ---- settings ----

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderHeight = 0;
        if (header != null) {
            addView(header.getView(), 0, childParams(header.getView()));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterHeight = 0;
        if (footer != null) {
            addView(footer.getView(), childParams(footer.getView()));
            footer.setNoMoreData(mFooterNoMoreData);
        }
        return this;
    }

    private LayoutParams childParams(View view) {
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // Passing null turns load-more off again here, whereas SmartRefreshLayout only ORs the
            // listener into the flag, so clearing the listener leaves load-more on.
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        if (!enabled && mState == RefreshState.None && mSpinner < 0) {
            animateSpinner(0, null);
        }
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        if (noMoreData && mState == RefreshState.Loading) {
            finishLoadMore();
        } else if (!noMoreData && mState == RefreshState.None && mSpinner < 0) {
            animateSpinner(0, null);
        }
        return this;
    }

    // ---- refresh ----

    private void startRefresh() {
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * The state ends at once here; SmartRefreshLayout's no-argument finishRefresh waits out a
     * short minimum time since the header opened.
     */
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeTo(RefreshState.RefreshFinish);
            }
        }, Math.max(delay, 0));
        return this;
    }

    // ---- load more ----

    private void startLoadMore() {
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, mFooterHeight, maxDrag(mFooterHeight));
        }
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, null);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, maxDrag(mFooterHeight));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Delay 0 here; SmartRefreshLayout's no-argument form also waits out a short minimum open
        // time.
        return finishLoadMore(0, true, false);
    }

    /** Ends loading after delayMs; with noMoreData, records that there is no more data. */
    public SmartRefreshLayout finishLoadMore(int delayMs, final boolean success, final boolean noMoreData) {
        if (noMoreData) {
            mFooterNoMoreData = true;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData && mRefreshFooter != null) {
                    mRefreshFooter.setNoMoreData(true);
                }
                if (mState != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int delay = mRefreshFooter != null ? mRefreshFooter.onFinish(SmartRefreshLayout.this, success) : 0;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeTo(RefreshState.LoadFinish);
                    }
                }, Math.max(delay, 0));
            }
        }, Math.max(delayMs, 0));
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    // ---- state and movement ----

    /** Closes the header or footer and goes back to None, if still in the given finish state. */
    private void closeTo(final RefreshState finishState) {
        if (mState != finishState) {
            return;
        }
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                if (mState == finishState) {
                    setState(RefreshState.None);
                }
            }
        });
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            moveSpinner(target, false);
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!mCancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        int last = mSpinner;
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        // Every style but FixedBehind moves with the content here; SmartRefreshLayout instead
        // stretches Scale headers to the spinner and keeps FixedFront ones in place over the
        // content.
        if (mRefreshHeader != null && mRefreshHeader.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
            mRefreshHeader.getView().setTranslationY(spinner);
        }
        if (mRefreshFooter != null && mRefreshFooter.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
            mRefreshFooter.getView().setTranslationY(spinner);
        }
        invalidate();
        if (mRefreshHeader != null && (spinner > 0 || last > 0)) {
            int offset = Math.max(spinner, 0);
            mRefreshHeader.onMoving(dragging, mHeaderHeight > 0 ? offset / (float) mHeaderHeight : 0f,
                    offset, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (mRefreshFooter != null && (spinner < 0 || last < 0)) {
            int offset = Math.max(-spinner, 0);
            mRefreshFooter.onMoving(dragging, mFooterHeight > 0 ? offset / (float) mFooterHeight : 0f,
                    offset, mFooterHeight, maxDrag(mFooterHeight));
        }
    }

    // ---- touch ----

    private boolean contentDisabled() {
        return (mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading);
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return mEnableRefresh && mState == RefreshState.None && mSpinner >= 0
                && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return mEnableLoadMore && mState == RefreshState.None && mSpinner <= 0
                && (!mFooterNoMoreData || (mEnableFooterFollowWhenLoadFinished && mRefreshFooter != null))
                && (target == null || !target.canScrollVertically(1));
    }

    /** Starts a drag once the finger has moved past the slop in a direction that can be pulled. */
    private boolean tryStartDrag(float x, float y) {
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(x - mDownX)) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mPullingDown = true;
        } else if (dy < 0 && canPullUp()) {
            mPullingDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        return true;
    }

    /**
     * Only touch interception is used; SmartRefreshLayout is also a NestedScrollingParent, so
     * nested-scrolling lists can hand it their overscroll, which this stub never receives.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentDisabled()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || tryStartDrag(ev.getX(), ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentDisabled()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !tryStartDrag(ev.getX(), ev.getY())) {
                    return true;
                }
                onDrag(ev.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(float dy) {
        int offset = (int) (dy * DRAG_RATE);
        if (mPullingDown) {
            offset = Math.max(0, Math.min(offset, maxDrag(mHeaderHeight)));
            moveSpinner(offset, true);
            setState(offset >= mHeaderHeight && mHeaderHeight > 0
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            offset = Math.min(0, Math.max(offset, -maxDrag(mFooterHeight)));
            moveSpinner(offset, true);
            setState(-offset >= mFooterHeight && mFooterHeight > 0 && !mFooterNoMoreData
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    // ---- the list scrolling to its end ----

    /** The view that scrolls: the content itself, or the first scrolling view inside it. */
    private View scrollTarget() {
        View target = findScrolling(mContentView);
        if (target instanceof RecyclerView && !mWatchedLists.contains(target)) {
            RecyclerView list = (RecyclerView) target;
            mWatchedLists.add(list);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onContentScrolled(recyclerView, dy);
                }
            });
        }
        return target != null ? target : mContentView;
    }

    private static View findScrolling(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void onContentScrolled(View list, int dy) {
        if (mState != RefreshState.None || mDragging || !mEnableLoadMore) {
            return;
        }
        if (dy > 0 && !list.canScrollVertically(1)) {
            if (!mFooterNoMoreData && mEnableAutoLoadMore) {
                startLoadMore();
            } else if (mFooterNoMoreData && mEnableFooterFollowWhenLoadFinished && mRefreshFooter != null
                    && mSpinner == 0) {
                // the footer follows the end of the list, showing that there is no more data
                animateSpinner(-mFooterHeight, null);
            }
        } else if (dy < 0 && mSpinner < 0) {
            animateSpinner(0, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isEdge(child)) {
                LayoutParams lp = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        getChildMeasureSpec(unspecified, 0, lp.height));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private boolean isEdge(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                int ht = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top - h;
                child.layout(left, ht, left + w, ht + h);
                if (h != mHeaderHeight) {
                    mHeaderHeight = h;
                    mRefreshHeader.onInitialized(mKernel, h, maxDrag(h));
                }
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int ft = mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind ? bottom - h : bottom;
                child.layout(left, ft, left + w, ft + h);
                if (h != mFooterHeight) {
                    mFooterHeight = h;
                    mRefreshFooter.onInitialized(mKernel, h, maxDrag(h));
                }
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // the header shows only in the gap above the content, the footer only in the gap below it
        if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
            if (mSpinner <= 0) {
                return false;
            }
            canvas.save();
            canvas.clipRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mSpinner);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }
        if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
            if (mSpinner >= 0) {
                return false;
            }
            int bottom = getHeight() - getPaddingBottom();
            canvas.save();
            canvas.clipRect(0, bottom + mSpinner, getWidth(), bottom);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
