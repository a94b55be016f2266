/*
 * Abstract list fragment that drives a shared empty-state container through loading, no-data and
 * failed states, or hides it. It also inflates a footer view in initView. Each state change sets
 * layout_empty and mRootStateView to the same visibility and reports each change to VdsAgent.
 * Nothing happens unless both views exist. The listener callbacks are empty here, and the isInit
 * and shouldRequest flags are declared for subclasses without being read in this class.
 */
package com.pt.common.event.ptstatisticdetail;

import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.BaseListFragment;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTClockInListDetailBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.views.ListEmptyView;
import com.pt.common.R;

public abstract class PTStatisticDetailListFragment<T, S extends CommonRecyclerAdapter<T>> extends BaseListFragment<T, S> implements OnStatisticDetailDataListener {

    /**
     * Null until initView runs.
     */
    protected View footerView;
    protected boolean isInit;
    protected boolean shouldRequest;

    @Override
    protected void initView() {
        super.initView();
        // mListRv only supplies layout parameters; with attachToRoot false the footer is created
        // but not added to any parent here.
        footerView = LayoutInflater.from(app).inflate(R.layout.pt_list_no_dada_footer, mListRv, false);

    }

    @Override
    protected void changeToLoadingState() {
        if (mRootStateView != null && layout_empty != null) {
            layout_empty.setVisibility(View.VISIBLE);
            // Each setVisibility is paired with a VdsAgent call reporting the same value, so keep
            // the pairs in step when editing.
            VdsAgent.onSetViewVisibility(layout_empty, View.VISIBLE);
            mRootStateView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRootStateView, View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        }
    }

    @Override
    protected void changeToSuccessState(boolean isDataEmpty) {
        // Empty data shows the container in NoData state, while non-empty data hides both views
        // without changing their loading state.
        if (isDataEmpty) {
            if (mRootStateView != null && layout_empty != null) {
                layout_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_empty, View.VISIBLE);
                mRootStateView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRootStateView, View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
            }
        } else {
            if (mRootStateView != null && layout_empty != null) {
                layout_empty.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_empty, View.GONE);
                mRootStateView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mRootStateView, View.GONE);
            }
        }
    }

    @Override
    public void changeToFailState() {
        // Failure shows the same container in Failed state and leaves it visible until another
        // state change.
        if (mRootStateView != null && layout_empty != null) {
            layout_empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_empty, View.VISIBLE);
            mRootStateView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRootStateView, View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    @Override
    public void initPageData(String class_id, String ann_id, int clockState, int is_receive, int isRemind, boolean is_all, int order) {

    }

    @Override
    public void onChangeClass(PTStatisticDetailBean.ClassesBean classesBean) {

    }

    @Override
    public void onChangeOrder(int index) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void getLoadMoreData(PTClockInListDetailBean data, boolean isTeacher) {

    }

}
