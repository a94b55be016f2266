/*
 * Base activity that wraps each screen in a common layout holding a title popup, a content frame
 * and a state view for loading, failure and empty results. onCreate applies optional full-screen
 * flags, inflates the subclass layout from getRealContentId into the frame, swaps in any custom
 * title or empty view, then binds views. The changeTo methods switch between showing the frame and
 * showing the state view. A tap on the failed state switches to loading and calls the subclass
 * retry listener.
 */
package com.velrorix.lib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velrorix.lib.R;
import com.velrorix.lib.views.ListEmptyView;

/**
 * 作用：
 */

public abstract class BaseContentActivity extends BaseActivity {

    /**
     * 头部弹出布局
     */
    protected LinearLayout titlePop;
    /**
     * 内容根布局
     */
    protected FrameLayout mRealContent;

    /**
     * 状态布局，用于显示正在加载或失败
     */
    protected ListEmptyView mRootStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below, because Android rejects window features requested
        // after content is set.
        if (showAsFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_common);

        mRealContent = (FrameLayout) findViewById(R.id.fl_content);
        mRootStateView = (ListEmptyView) findViewById(R.id.lev_state);
        titlePop = (LinearLayout) findViewById(R.id.title_pop);
        //获取是哪个layout布局文件
        int resId = getRealContentId();
        //把新的布局文件添加到framelayout中。
        getLayoutInflater().inflate(resId, mRealContent);

        // Only positive ids are applied, so the default -1, or 0, keeps the title popup from the
        // common layout. Existing children are removed so that the custom view replaces them.
        if (getCustomTitlePopViewId() > 0) {
            titlePop.removeAllViews();
            titlePop.addView(LayoutInflater.from(this).inflate(getCustomTitlePopViewId(), titlePop, false));
        }

        // The empty view given by id is applied first; if getCustomRootEmptyView also returns a
        // view, that view replaces it. That method is called twice, so an override that builds a
        // new view on each call has its second view shown.
        if (getCustomRootEmptyViewId() > 0) {
            View mCustomEmptyView = LayoutInflater.from(this).inflate(getCustomRootEmptyViewId(), null);
            mRootStateView.setEmptyView(mCustomEmptyView);
        }
        if (getCustomRootEmptyView() != null) {
            mRootStateView.setEmptyView(getCustomRootEmptyView());
        }

        // Bound after the subclass layout is inflated, so that its views can be found.
        ButterKnife.bind(this);
        setCommonView();
        mRootStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps act only in the Failed state. The view switches to Loading before the retry
                // callback runs, so a callback that fails again can set Failed back.
                if (mRootStateView.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
                    OnStateViewClickListener mOnStateViewClickListener = onStateViewClickListener();
                    if (mOnStateViewClickListener != null) {
                        mOnStateViewClickListener.onFailStateClick();
                    }
                }
            }
        });
    }


    protected boolean isTitlePopShow() {
        return titlePop.isShown();
    }

    protected void hideTitlePopShow() {
        titlePop.setVisibility(View.GONE);
    }

    protected void showTitlePopShow() {
        titlePop.setVisibility(View.VISIBLE);
    }

    public LinearLayout getTitlePop() {
        return titlePop;
    }

    /**
     * Subclasses return true to hide both the title bar and the status bar; openStatusBar then
     * returns false.
     */
    protected boolean showAsFullScreen() {
        return false;
    }


    @Override
    protected boolean openStatusBar() {
        return !showAsFullScreen();
    }


    protected abstract int getRealContentId();

    protected OnStateViewClickListener onStateViewClickListener() {
        return null;
    }

    protected int getCustomRootEmptyViewId() {
        return -1;
    }

    /**
     * 添加新的头部布局
     *
     * @return
     */
    protected int getCustomTitlePopViewId() {
        return -1;
    }

    protected View getCustomRootEmptyView() {
        return null;
    }

    /**
     * Does nothing if called before onCreate has assigned mRealContent.
     */
    public void changeToLoadingState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        }
    }

    public void changeToFailState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    /**
     * Text and image are set before the switch to Failed, so the state view shows them when it
     * changes.
     */
    public void changeToFailState(int failImageResId, String failText) {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setFailedStateText(failText);
            mRootStateView.setFailedStateImageResId(failImageResId);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    /**
     * Uses the UploadAlbum state rather than Failed, so taps on the state view do not trigger the
     * retry listener.
     */
    public void changeToFailActionState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        }
    }

    /**
     * Passing true hides the content and shows the NoData state. Passing false shows the content
     * and hides the state view, whatever state it held.
     */
    public void changeToSuccessState(boolean noneData) {
        if (mRealContent != null) {
            if (noneData) {
                mRealContent.setVisibility(View.GONE);
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
            } else {
                mRealContent.setVisibility(View.VISIBLE);
                mRootStateView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnStateViewClickListener {

        void onFailStateClick();

    }


}
