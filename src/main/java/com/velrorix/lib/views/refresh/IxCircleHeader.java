/*
 * A SmartRefreshLayout pull-to-refresh header that shows a progress bar and a loading label while
 * pulling or refreshing. When the refresh ends, it swaps in a success or failure icon with a
 * matching message. initView inflates the layout and caches its three child views, which
 * onStateChanged and onFinish then toggle. Every visibility change on the progress bar is also
 * passed to VdsAgent. The custom progress and result drawables are used only when given a positive
 * id; otherwise the current or built-in drawables stay.
 */
package com.velrorix.lib.views.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class IxCircleHeader extends LinearLayout implements RefreshHeader {

    private ImageView mIvStatus = null;
    private TextView mTextView = null;
    private ProgressBar mLoadingPb = null;
    /**
     * Zero, the initial value, makes onFinish fall back to the built-in loading_suss or
     * loading_fail drawable.
     */
    private int loadingSuccessImgRes, loadingFailedImgRes;

    public IxCircleHeader(Context context) {
        super(context);
        initView(context);
    }

    public IxCircleHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Does nothing if the layout had no tv_view.
     */
    public void setmTextColor(int textColor) {
        if (mTextView != null) {
            mTextView.setTextColor(textColor);
        }
    }

    public void setLoadingFailedImg(int loadingFailedImgRes) {
        this.loadingFailedImgRes = loadingFailedImgRes;
    }

    public void setLoadingSuccessImg(int loadingSuccessImgRes) {
        this.loadingSuccessImgRes = loadingSuccessImgRes;
    }

    public void setProgressImg(int progressImgRes) {
        if (mLoadingPb == null) {
            return;
        }
        // Ids of 0 or below are ignored, and the bar keeps its current indeterminate drawable.
        if (progressImgRes > 0) {
            mLoadingPb.setIndeterminateDrawable(getResources().getDrawable(progressImgRes));
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this);
        mLoadingPb = findViewById(R.id.loading_pb);
        mIvStatus = findViewById(R.id.iv_status);
        mTextView = findViewById(R.id.tv_view);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only these three states change the views; any other state leaves them as the last call
        // set them.
        switch (newState) {
            case None:
            case PullDownToRefresh:
            case Refreshing:
                mIvStatus.setVisibility(GONE);
                mLoadingPb.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(mLoadingPb, VISIBLE);
                // The label is a literal here, while the finish messages come from string
                // resources through StringUtils.
                mTextView.setText("加载中...");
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
        // Keeps the header fixed behind the content, which slides down to reveal it.
        return SpinnerStyle.FixedBehind;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Both branches hide the progress bar and show the icon; they differ only in which icon
        // and message they set.
        if (success) {
            mLoadingPb.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLoadingPb, GONE);
            mIvStatus.setVisibility(VISIBLE);
            if (loadingSuccessImgRes > 0) {
                mIvStatus.setImageResource(loadingSuccessImgRes);
            } else {
                mIvStatus.setImageResource(R.drawable.loading_suss);
            }
            mTextView.setText(StringUtils.getString(R.string.refresh_success));
        } else {
            mLoadingPb.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLoadingPb, GONE);
            mIvStatus.setVisibility(VISIBLE);
            if (loadingFailedImgRes > 0) {
                mIvStatus.setImageResource(loadingFailedImgRes);
            } else {
                mIvStatus.setImageResource(R.drawable.loading_fail);
            }
            mTextView.setText(StringUtils.getString(R.string.refresh_erro));
        }
        // SmartRefreshLayout holds the finished state for this many milliseconds before closing
        // the header.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With horizontal drag unsupported, onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
