/*
 * Enlarges a header view while the user drags down with the first list item fully visible, then
 * springs it back when the finger lifts. setZoomView must run first to record the view's original
 * pixel size; until that size is known, touches behave as in a plain RecyclerView. onTouchEvent
 * picks the case, doActionMove resizes the layout params through a NORMAL, PULLZOOM, RELEASEZOOM
 * state machine, changeRatio damps the pull as the view grows, and releaseToRetImg animates back
 * to the original height. Scroll callbacks are forwarded to an optional listener.
 */
package com.velrorix.lib.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velrorix.lib.utils.HhixLog;

/**
 * 向下拉动头视图放大的RecyclerView
 */
public class HeadPullZoomRecyclerView extends RecyclerView {
    /**
     * 缩放View
     */
    private View zoomView;
    /**
     * Y of the current move event, compared by doActionMove with preActionDownY.
     */
    float lastActionDownY = 0;
    /**
     * Y of the previous handled move, the anchor for the next distance; 0 means no anchor yet, so
     * the next move only sets it.
     */
    private float preActionDownY;
    private RecyclerView.LayoutManager manager;
    /**
     * Original size of the zoom view in pixels; zero in either disables zooming. It is the lower
     * bound of the zoomed size, and times maxScale the upper bound.
     */
    private int zoomViewWidth, zoomViewHeight;
    private OnHeaderRecyclerViewScrollListener onHeaderRecyclerViewScrollListener;
    private enum ZOOMSTATE {
        PULLZOOM, RELEASEZOOM, NORMAL
    }

    /**
     * NORMAL: no zoom; PULLZOOM: the finger is dragging the view larger; RELEASEZOOM: the
     * spring-back animation runs and touches are swallowed.
     */
    private ZOOMSTATE zoomstate=ZOOMSTATE.NORMAL;
    /**
     * 拉动系数
     */
    private float defaultRatio = 0.7F;
    /**
     * Pixels of growth per pixel of finger travel; changeRatio lowers it from 0.7 toward 0.2 as
     * the view grows, and the end of the spring-back restores it.
     */
    private float ratio = defaultRatio;
    /**
     * 最大缩放倍数
     */
    private float maxScale = 2.5F;

    /**
     * 设置滑动监听
     */
    public void setOnHeaderRecyclerViewScrollListener(OnHeaderRecyclerViewScrollListener onHeaderRecyclerViewScrollListener) {
        this.onHeaderRecyclerViewScrollListener = onHeaderRecyclerViewScrollListener;
    }

    public HeadPullZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HeadPullZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadPullZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered once here; the field is checked on each callback, so a listener set later
        // still receives events.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (onHeaderRecyclerViewScrollListener != null) {
                    onHeaderRecyclerViewScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (onHeaderRecyclerViewScrollListener != null) {
                    onHeaderRecyclerViewScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    public View getZoomView() {
        return zoomView;
    }



    public void setZoomView(final View zoomView) {
        this.zoomView = zoomView;
        final long startTime = System.currentTimeMillis();
        // Width and height are zero before layout, so they are read on the first global layout,
        // after which the listener removes itself.
        zoomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (zoomView.getViewTreeObserver() != null) {
                    zoomViewWidth = zoomView.getWidth();
                    zoomViewHeight = zoomView.getHeight();
                    // Writes the measured size back as explicit pixels, so the += in doActionMove
                    // works on real sizes rather than on MATCH_PARENT or WRAP_CONTENT constants.
                    ViewGroup.LayoutParams mLayoutParams = zoomView.getLayoutParams();
                    if (mLayoutParams != null) {
                        mLayoutParams.width = zoomViewWidth;
                        mLayoutParams.height = zoomViewHeight;
                        zoomView.setLayoutParams(mLayoutParams);
                    }
                    HhixLog.e("HeadPullZoomRecycler","\nzoomViewWidth: "+zoomViewWidth+"\n zoomViewHeight: "+zoomViewHeight+"\n  time: "+(System.currentTimeMillis()-startTime));
                    zoomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Takes the original size from the caller instead of waiting for layout; the layout params are
     * left as they are, and a zero width or height throws after the fields are already assigned.
     */
    public void setZoomView(final View zoomView, int width, int height) {
        this.zoomView = zoomView;
        zoomViewWidth = width;
        zoomViewHeight = height;
        if (zoomViewWidth == 0 || zoomViewHeight == 0)
            throw new IllegalArgumentException("zoomView width and height must > 0");
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        HhixLog.e("HeadPullZoomRecycler","ACTION_ :"+e.toString()+" pre: "+preActionDownY);
        if (zoomView == null||zoomViewWidth==0||zoomViewHeight==0) {//没有拉伸需要放大的视图,返回普通滑动
            return super.onTouchEvent(e);
        }
        if (zoomstate==ZOOMSTATE.RELEASEZOOM) {//回弹动画中,消费事件
            return true;
        }
        if(getLayoutManager()==null){
            return super.onTouchEvent(e);
        }
            // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
            // item is fully visible, which counts as not being at the top.
            int first = 0;
            manager = getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                first = ((GridLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
            } else if (manager instanceof LinearLayoutManager) {
                first = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
            }
            // Zooming only starts when item 0 is fully visible (a pull already in progress goes on);
            // otherwise the anchor is cleared so a later pull starts fresh. Layout managers other
            // than Linear or Grid leave first at 0.
            if((first!=0&&zoomstate!=ZOOMSTATE.PULLZOOM)||zoomstate==ZOOMSTATE.RELEASEZOOM){
                preActionDownY=0;
                HhixLog.e("HeadPullZoomRecycler","first::::::::pre: "+preActionDownY);
                return super.onTouchEvent(e);
            }
        HhixLog.e("HeadPullZoomRecycler","motionEvent: "+e.getY()+"  first Y: "+first);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE://手指移动
                if(zoomstate== ZOOMSTATE.RELEASEZOOM){
                    return true;
                }
                return doActionMove(e, first);
            case MotionEvent.ACTION_UP://手指抬起
            case MotionEvent.ACTION_CANCEL:
                // Only a pull in progress starts the spring-back; missing layout params pass
                // height 0, which skips the animation and sets the state straight to NORMAL.
                if (zoomstate == ZOOMSTATE.PULLZOOM) {
                    zoomstate = ZOOMSTATE.RELEASEZOOM;
                    ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                    releaseToRetImg(lp != null ? lp.height : 0);
                }
                // Clears the anchor so the first move of the next gesture does not measure
                // distance from this one.
                preActionDownY=0;
                HhixLog.e("HeadPullZoomRecycler","preActionDownY : "+preActionDownY);
                break;
        }

        // ACTION_DOWN and the ending events still reach RecyclerView so it can track the gesture.
        return super.onTouchEvent(e);
    }

    /**
     * 拉动视图手指放开的动画
     */
    private void releaseToRetImg(float currentHeight) {
        if (currentHeight == 0) {
            zoomstate=ZOOMSTATE.NORMAL;
            return;
        }
        // Animates the height from the released value to the original over 100 ms; each frame
        // recomputes the width from the height to keep the aspect ratio, e.g. height 600 of an
        // 800x400 view gives width 1200.
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{currentHeight, zoomViewHeight * 1.0F});
        animator.setDuration(100);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // State returns to NORMAL and the ratio resets only when a frame lands exactly on
                // the original height; until then onTouchEvent swallows touches.
                if (value == zoomViewHeight) {
                    zoomstate = ZOOMSTATE.NORMAL;
                    ratio = defaultRatio;
                }
                ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                if (lp != null) {
                    lp.width = (int) (zoomViewWidth * value / zoomViewHeight);
                    lp.height = (int) value;
                    zoomView.setLayoutParams(lp);
                }
            }
        });
        animator.start();
    }

    /**
     * 手指滑动放大
     */
    private boolean doActionMove(@NonNull MotionEvent e, int first) {
        lastActionDownY = e.getY();
        HhixLog.e("HeadPullZoomRecycler","doActionMove preActionDownY: "+preActionDownY+zoomstate.name());
        // The first move of a gesture has no anchor yet, so it takes its own Y and yields distance
        // 0; a positive distance means the finger moved down.
        if (preActionDownY == 0) {//由于处理标志有些问题,顾做此用
            preActionDownY = lastActionDownY;
        }
        float distance = lastActionDownY - preActionDownY;
        HhixLog.e("HeadPullZoomRecycler","doActionMove distance: "+distance+zoomstate.name());

        if (zoomstate == ZOOMSTATE.NORMAL) {//放大
            // Starts a pull: with ratio 0.7 and distance 20 on an 800x400 view, the height grows
            // by 14 and the width by 28; the += truncates fractions to int.
            if (first == 0 && distance > 0) {//在顶部且向下滑动
                preActionDownY = lastActionDownY;
                zoomstate = ZOOMSTATE.PULLZOOM;
                ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                if (lp != null) {
                    lp.width += ratio * distance * zoomViewWidth / zoomViewHeight;
                    lp.height += ratio * distance;
                    changeRatio(lp.height);
                    zoomView.setLayoutParams(lp);
                }
            }else{
                // Moving up at the top, or any move when not at the top, lets the list scroll
                // normally.
                return super.onTouchEvent(e);
            }
        } else {//拉动中,放大或缩小
            // The anchor advances on every move, so each distance is incremental and moving up
            // shrinks the view.
            preActionDownY = lastActionDownY;
            ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
            if (lp != null) {
                lp.width += ratio * distance * zoomViewWidth / zoomViewHeight;
                lp.height += ratio * distance;
                // Clamps the size between the original and maxScale times it, e.g. heights 400 to
                // 1000 for a 400-pixel view.
                if (lp.width < zoomViewWidth) {
                    lp.width = zoomViewWidth;
                }
                if (lp.height < zoomViewHeight) {
                    lp.height = zoomViewHeight;
                }
                if(lp.width>zoomViewWidth*maxScale){
                    lp.width=(int)(zoomViewWidth*maxScale);
                    HhixLog.e("HeadPullZoomRecycler","最大放大倍数");
                }
                if(lp.height>zoomViewHeight*maxScale){
                    lp.height=(int)(zoomViewHeight*maxScale);
                }
                changeRatio(lp.height);
                zoomView.setLayoutParams(lp);
                // Shrunk back to the original size, so the pull ends and this event scrolls the
                // list.
                if (lp.height == zoomViewHeight) {
                    zoomstate = ZOOMSTATE.NORMAL;
                    return super.onTouchEvent(e);
                }
            }else{
               return super.onTouchEvent(e);
            }
        }
        // Consumes the move so the list does not scroll while the view is being resized.
        return true;
    }

    /**
     * 改变拉动的系数
     */
    private void changeRatio(float currentHeight) {
        // Lowers the ratio linearly with growth: for an original height of 400, a height of 600
        // gives 0.7 - 200/1000 = 0.5. Clamping keeps it between 0.2 and 0.7, so heights at or
        // below the original keep 0.7.
        float tempRatio = defaultRatio - (currentHeight - zoomViewHeight) / (maxScale * zoomViewHeight);
        HhixLog.e("HeadPullZoomRecycler","changeRatio: "+tempRatio+"   \ntemp-："+(currentHeight - zoomViewHeight) / (maxScale * zoomViewHeight));
        if (tempRatio < 0.2F) {
            tempRatio = 0.2F;
        }
        if (tempRatio > defaultRatio) {
            tempRatio = defaultRatio;
        }
        ratio = tempRatio;
    }

    /**
     * Receives the scroll callbacks this view forwards from its own OnScrollListener.
     */
    public interface OnHeaderRecyclerViewScrollListener {
        void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState);
    }
}
