/*
 * A SmartRefreshLayout header that scrubs a Lottie animation with the pull distance and loops it
 * while refreshing. On success it replaces the animation with a static icon. onMoving also
 * stretches an optional outside view registered through setChangeView, so that view's height
 * follows the drag on top of a base height. onStateChanged brings the animation back at the start
 * of each pull. onFinish stops the animation and sets the result text, and every visibility change
 * on the icon is also passed to VdsAgent.
 */
package com.velrorix.lib.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class IxWhiteCircleHeader extends LinearLayout implements RefreshHeader {

    private TextView mTextView = null;
    private LottieAnimationView lottieAnimationView;
    private View iconView;
    /**
     * Outside view resized during drags; it stays null until setChangeView is called, and while
     * null, onMoving skips the resize.
     */
    private View changeView;
    /**
     * Base height added to the drag offset when changeView is resized.
     */
    private int mHeight;

    public IxWhiteCircleHeader(Context context) {
        super(context);
        initView(context);
    }

    public IxWhiteCircleHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setChangeView(View changeView, int height) {
        this.changeView = changeView;
        mHeight = height;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_refresh_header, this);
        lottieAnimationView = findViewById(R.id.lottie_view);
        mTextView = findViewById(R.id.tv_view);
        iconView = findViewById(R.id.lv_iconview);
        // The icon starts hidden, so only the animation shows before the first result.
        iconView.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(iconView, INVISIBLE);
    }

    /**
     * INFINITE repeats until cancelAnimation is called, while 0 plays once and stops.
     */
    private void setLottieAnimationViewLoop(boolean loop) {
        if (loop) {
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            lottieAnimationView.setRepeatCount(0);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        switch (newState) {
            // Shows the animation and hides the icon again, undoing what a successful onFinish
            // changed.
            case None:
            case PullDownToRefresh:
                lottieAnimationView.setVisibility(VISIBLE);
                iconView.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(iconView, GONE);
                break;
            case Refreshing:
                // The check stops a running animation from restarting; looping is switched on
                // after play so it lasts through the whole refresh.
                if (!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                    setLottieAnimationViewLoop(true);
                }
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedBehind;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset,
                         int height, int maxDragHeight) {
        //拉动高度
        HhixLog.e("onMoving", "offset: " + offset + "  maxDragHeight: " + maxDragHeight
                + " height: " + height);
        // A percent of 1 means the pull has reached the header height; past that, the frame stays
        // at the last value set, since Lottie progress runs from 0 to 1.
        if (percent <= 1) {
            lottieAnimationView.setProgress(percent);
        }
        if (null != changeView) {
            // Negative offsets clamp to 0 so changeView never shrinks below mHeight; with mHeight
            // 200, an offset of 80 gives 280 and an offset of -20 gives 200.
            if (offset < 0) {
                offset = 0;
            }
            ViewGroup.LayoutParams lp = changeView.getLayoutParams();
            lp.height = offset + mHeight;
            changeView.setLayoutParams(lp);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Success hides the animation and shows the icon; failure leaves the stopped animation in
        // view and only changes the text.
        if (success) {
            lottieAnimationView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(iconView, VISIBLE);
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setRepeatCount(0);
            setLottieAnimationViewLoop(false);
            mTextView.setText(StringUtils.getString(R.string.refresh_success));
        } else {
            lottieAnimationView.cancelAnimation();
            setLottieAnimationViewLoop(false);
            mTextView.setText(StringUtils.getString(R.string.refresh_erro));
        }
        // The result stays on screen for 300 ms before SmartRefreshLayout closes the header.
        return 300;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
