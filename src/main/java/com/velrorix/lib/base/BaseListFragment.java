/*
 * Fragment version of the paged-list base. initView looks up the views in mRootView, can switch
 * the state view to a custom empty view, then sets up refresh, adapter and dividers the same way
 * as the activity version. Every use of mRefreshSrl is null-guarded, so a layout without the
 * refresh view still lists items and updates state. Subclasses fetch pages in onRefresh or
 * onLoadMore and pass each result to dealStateAfterRefreshOrLoadMore, which updates the adapter,
 * the refresh footer and the success or fail state.
 */
package com.velrorix.lib.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T, S extends CommonRecyclerAdapter<T>> extends BaseContentFragment implements OnRefreshListener, OnLoadMoreListener {
    protected RecyclerView mListRv;
    protected RecyclerView.LayoutManager mLayoutManager;

    protected SmartRefreshLayout mRefreshSrl;
    protected S mCRAdapter;
    protected ArrayList<T> mDataList = new ArrayList<>();
    protected int mLoadPageLimit = 20;
    /**
     * Looked up in initView; nothing in this class reads it after that.
     */
    protected NestedScrollView layout_empty;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void initView() {
        layout_empty = (NestedScrollView) mRootView.findViewById(R.id.layout_empty);
        // With a custom empty view, mRootStateView is replaced by the ListEmptyView under id empty
        // and made visible, and that visibility change is reported to VdsAgent.
        if (isCustomerEmpty()) {
            mRootStateView = (ListEmptyView) mRootView.findViewById(R.id.empty);
            mRootStateView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mRootStateView, View.VISIBLE);
        }
        mRefreshSrl = (SmartRefreshLayout) mRootView.findViewById(R.id.srl_refresh);
        mListRv = (RecyclerView) mRootView.findViewById(R.id.rv_list);

        initRefreshLayout();
        initAdapter();

        // dividerConfig() is re-evaluated for every read, so an override must return the same
        // values each time; with the default all-zero config no decoration is added.
        if (dividerConfig().topGap > 0 || dividerConfig().bottomGap > 0 || dividerConfig().verticalDividerHeight > 0 || dividerConfig().horizontalDividerWidth > 0) {
            mListRv.addItemDecoration(new NormalItemDecoration(dividerConfig().topGap, dividerConfig().bottomGap, dividerConfig().horizontalDividerWidth, dividerConfig().verticalDividerHeight, dividerConfig().topGap > 0, dividerConfig().bottomGap > 0
                    , false, 0));
        }
    }

    private void initRefreshLayout() {
        if (mRefreshSrl != null) {
            // Header and footer get their context from getActivity(), so this needs the fragment
            // attached.
            mRefreshSrl.setRefreshHeader(new IxCircleHeader(getActivity()));
            mRefreshSrl.setRefreshFooter(new IxCircleFooter(getActivity()));

            mRefreshSrl.setOnRefreshListener(this);
            mRefreshSrl.setOnLoadMoreListener(this);

            mRefreshSrl.setEnableRefresh(enablePullToRefresh());
            mRefreshSrl.setEnableLoadMore(enablePullToLoadMore());

            mRefreshSrl.setEnableFooterFollowWhenLoadFinished(true); // 加载完毕是否跟随Footer
        }
    }

    private void initAdapter() {
        // 定义列表显示样式
        if (getLayoutManager() != null && getAdapter() != null) {
            // getLayoutManager() and getAdapter() each run twice, so the kept objects are the
            // second ones; a null from either leaves mCRAdapter null, and
            // dealStateAfterRefreshOrLoadMore needs it.
            mLayoutManager = getLayoutManager();
            mListRv.setLayoutManager(mLayoutManager);

            mCRAdapter = getAdapter();
            mListRv.setAdapter(mCRAdapter);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Built from getActivity(), so it also needs the fragment attached.
        return new LinearLayoutManager(getActivity());
    }

    protected abstract S getAdapter();

    protected DividerConfig dividerConfig() {
        return new DividerConfig();
    }

    /**
     * Chainable holder whose private fields the enclosing class reads directly; every size
     * defaults to 0.
     */
    public class DividerConfig {
        private int topGap;
        private int bottomGap;
        private int verticalDividerHeight;
        private int horizontalDividerWidth;

        public DividerConfig topGap(int topGap) {
            this.topGap = topGap;
            return this;
        }

        public DividerConfig bottomGap(int bottomGap) {
            this.bottomGap = bottomGap;
            return this;
        }

        public DividerConfig verticalDividerHeight(int verticalDividerHeight) {
            this.verticalDividerHeight = verticalDividerHeight;
            return this;
        }

        public DividerConfig horizontalDividerWidth(int horizontalDividerWidth) {
            this.horizontalDividerWidth = horizontalDividerWidth;
            return this;
        }

    }

    /**
     * Off by default; enabling it only helps when onRefresh or onLoadMore is overridden to fetch a
     * page.
     */
    protected boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    protected boolean enablePullToLoadMore() {
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Example with mLoadPageLimit 20 and isRefresh true: a page of 25 items goes in through
     * addNewDatas, the list scrolls to 0, and setNoMoreData(false) keeps load-more open. A null
     * page adds nothing, ends the refresh and also sets no-more-data to false.
     */
    protected void dealStateAfterRefreshOrLoadMore(@Nullable List<T> dataList, boolean needClear, boolean isRefresh, boolean needRefreshLatestItem) {
        if (needClear) {
            mCRAdapter.clear();
            if (mRefreshSrl != null) {
                mRefreshSrl.setNoMoreData(false);
            }
        }

        // 判断下拉加载是否有下一页
        boolean isNoneData = false;
        // A null page is never counted as the last one, so after a failed load the footer stays
        // open.
        if (dataList != null && dataList.size() < mLoadPageLimit) {
            isNoneData = true;
        }

        if (isRefresh) {
            if (dataList != null && !dataList.isEmpty()) {
                mCRAdapter.addNewDatas(dataList);
                mListRv.smoothScrollToPosition(0);
            }

            if (mRefreshSrl != null) {
                mRefreshSrl.finishRefresh();

                if (isNoneData) {
                    mRefreshSrl.setNoMoreData(true);
                } else {
                    mRefreshSrl.setNoMoreData(false);
                }
            }
        } else {

            if (dataList != null && !dataList.isEmpty()) {
                mCRAdapter.addMoreDatas(dataList, needRefreshLatestItem);
            }
            // Without a refresh layout the adapter still receives the page, but no footer state is
            // kept.
            if (mRefreshSrl != null) {
                if (isNoneData) {
                    // 延迟结束加载并标记没有更多数据
                    mRefreshSrl.finishLoadMore(300, true, true);
                } else {
                    mRefreshSrl.finishLoadMore();
                }
            }

        }

        // On failure the fail state appears only when mDataList is empty; a non-null page reports
        // success with whether mDataList is empty.
        if (dataList == null) {
            if (mDataList.isEmpty()) {
                changeToFailState();
            }
        } else {
            changeToSuccessState(mDataList.isEmpty());
        }
    }
}
