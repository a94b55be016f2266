/*
 * Base fragment that places the subclass layout inside the common layout's content frame, beside a
 * state view for loading, failure and empty results. onCreateView inflates that shell and inflates
 * getRealContentId into the frame. It then binds views and calls initView and initData, and only
 * after that attaches any custom empty view and the retry click handler. When isCustomerEmpty
 * returns true the state view is never looked up, and the state methods then only toggle the
 * content frame.
 */
package com.velrorix.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.velrorix.lib.R;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;

/**
 * 作用：
 */

public abstract class BaseContentFragment extends BaseFragment {

    /**
     * 内容根布局
     */
    protected FrameLayout mRealContent;
    /**
     * 状态布局，用于显示正在加载或失败
     */
    protected ListEmptyView mRootStateView;
    /**
     * 根布局
     */
    protected View mRootView;

    /**
     * Looked up from the shell layout and kept for subclasses to use.
     */
    protected PageTitleView pageTitle;

    protected boolean isCustomerEmpty() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout attributes from the XML are not applied
        // as layout params.
        mRootView = inflater.inflate(R.layout.activity_common, null);
        pageTitle = (PageTitleView) mRootView.findViewById(R.id.page_title);
        mRealContent = (FrameLayout) mRootView.findViewById(R.id.fl_content);

        // When this lookup is skipped, mRootStateView stays null, which the null checks in the
        // state methods guard against.
        if (!isCustomerEmpty()) {
            mRootStateView = (ListEmptyView) mRootView.findViewById(R.id.lev_state);
        }

        inflater.inflate(getRealContentId(), mRealContent);
        // Binding is scoped to mRealContent, so only views inside the subclass layout are bound.
        ButterKnife.bind(this, mRealContent);
        // initView and initData run before the custom empty view and the retry listener are
        // attached, so any state set inside initData uses the default empty view until the code
        // below replaces it.
        initView();
        initData();

        if (getCustomRootEmptyViewId() > 0) {
            View mCustomEmptyView = inflater.inflate(getCustomRootEmptyViewId(), null);
            if (mRootStateView != null) {
                mRootStateView.setEmptyView(mCustomEmptyView);
            }
        }

        if (mRootStateView != null) {
            mRootStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a tap in the Failed state has an effect; it shows Loading before
                    // calling the subclass retry listener.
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
        return mRootView;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getRealContentId();

    protected OnStateViewClickListener onStateViewClickListener() {
        return null;
    }

    protected int getCustomRootEmptyViewId() {
        return -1;
    }

    /**
     * With no state view, the content is hidden and nothing is shown in its place.
     */
    protected void changeToLoadingState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            if (mRootStateView != null) {
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
            }
        }
    }

    public void changeToFailState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            if (mRootStateView != null) {
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }
    }

    /**
     * Passing true hides the content and shows NoData. Passing false shows the content and hides
     * the state view, when one exists.
     */
    protected void changeToSuccessState(boolean noneData) {
        if (mRealContent != null) {
            if (noneData) {
                mRealContent.setVisibility(View.GONE);
                if (mRootStateView != null) {
                    mRootStateView.setVisibility(View.VISIBLE);
                    mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
                }
            } else {
                mRealContent.setVisibility(View.VISIBLE);
                if (mRootStateView != null) {
                    mRootStateView.setVisibility(View.GONE);
                }
            }
        }
    }


    // =========== inner class =========== //


    public interface OnStateViewClickListener {

        void onFailStateClick();

    }

}
