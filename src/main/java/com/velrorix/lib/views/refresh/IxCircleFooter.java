/*
 * Implements SmartRefreshLayout's RefreshFooter by switching the progress bar and label on each
 * state change and showing a success or failure label in onFinish. mNoMoreData, set through
 * setNoMoreData, overrides both: while it is true the progress bar stays hidden and the
 * no-more-data label is left untouched.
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

import com.velrorix.lib.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 上拉加载的底部视图，IxCircleHeader 的对应：上拉和加载时显示进度条，没有更多数据时只显示提示文字。
 */
public class IxCircleFooter extends LinearLayout implements RefreshFooter {

    private ImageView mIvStatus;
    private TextView mTextView;
    private ProgressBar mLoadingPb;
    private boolean mNoMoreData;

    public IxCircleFooter(Context context) {
        super(context);
        initView(context);
    }

    public IxCircleFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Reuses the header layout and its ids; the status image is hidden since the footer never
        // uses it.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this);
        mLoadingPb = findViewById(R.id.loading_pb);
        mIvStatus = findViewById(R.id.iv_status);
        mTextView = findViewById(R.id.tv_view);
        mIvStatus.setVisibility(GONE);
        mTextView.setText("上拉加载更多");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change updates the views, so repeated calls with the same flag leave the
        // current label alone.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mLoadingPb.setVisibility(GONE);
                mTextView.setText("没有更多数据了");
            } else {
                mLoadingPb.setVisibility(VISIBLE);
                mTextView.setText("上拉加载更多");
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // While no more data is set, state changes leave the final label as it is.
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            // None shares the pull label, so the footer is reset once it has collapsed.
            case None:
            case PullUpToLoad:
                mLoadingPb.setVisibility(VISIBLE);
                mTextView.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                mLoadingPb.setVisibility(VISIBLE);
                mTextView.setText("释放立即加载");
                break;
            case Loading:
                mLoadingPb.setVisibility(VISIBLE);
                mTextView.setText("加载中...");
                break;
            // Any other state keeps whatever label is showing, such as the result written in
            // onFinish.
            default:
                break;
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the footer together with the content as it is pulled up.
        return SpinnerStyle.Translate;
    }

    /**
     * Theme colours from the layout are ignored; the inflated colours stay.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /**
     * Drag progress changes nothing here; only state changes update the views.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            // The progress bar is hidden so only the result text shows; with no more data the
            // label is left alone.
            mLoadingPb.setVisibility(GONE);
            mTextView.setText(success ? "加载完成" : "加载失败");
        }
        // 结果文字停留 200 毫秒再收起
        return 200;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal dragging is not supported, so onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}
