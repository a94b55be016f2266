/*
 * Shows a parent's leave requests in a paged list that can be filtered by child through a
 * drop-down under the page title. initData builds both adapters, asks the presenter for the child
 * list and loads page 1. onGetMyChildListSuccess fills the selector and adds an "all" entry with
 * user_id "-1" when there is more than one child. Every load goes through getRequestList, which
 * sends the page and child id, then fills mDatas, calls finishRefresh and switches between the
 * list and the empty view. The page field is shared by all load paths: fresh loads reset it to 1,
 * load-more increments it and a failed load-more rolls it back.
 */
package com.renroria.bbparent.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.reconsitution.present.user.MyChildListPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.ChildSelectorAdapter;
import com.renroria.bbparent.adapter.RequestAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.LeaveRequestEntity;
import com.renroria.bbparent.model.RefreshDataEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRequestActivity extends BaseActivity implements PageTitleView.IClick, View.OnClickListener,
        UserContract.IGetMyChildListView<List<ChildInfoEntity>> {
    /**
     * Largest number of rows the child drop-down grows to before its height is capped; each row is
     * counted as 50dp.
     */
    private static final int MAX_CHILD_HEIGHT = 5;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.status_list)
    RecyclerView statusList;
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RequestAdapter mAdapter;
    /**
     * Children shown in the selector, with the "all" entry at index 0 when it is added; the same
     * list is handed to CreateRequestActivity.
     */
    private ArrayList<ChildInfoEntity> mDataList = new ArrayList<ChildInfoEntity>();
    private ChildSelectorAdapter childAdapter = null;
    /**
     * "-1" stands for all children, and getRequestList then sends no chid. It is replaced by the
     * child_uid extra in initData and by taps in the selector.
     */
    private String currentChildId = "-1";
    /**
     * Rows behind mAdapter: load types 1 and 2 replace them on success, and type 3 appends to
     * them.
     */
    private List<LeaveRequestEntity> mDatas = new ArrayList<>();
    /**
     * One-based page number sent as curpage; it must be set before each getRequestList call,
     * because the request reads it when the request is built.
     */
    private int page = 1;
    private String currentChildName;
    private MyChildListPresent childListPresent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_my_request);
        // Paired with unregister in onDestroy; without it onRefreshList is never called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        childListPresent = new MyChildListPresent(this);
        // Registered as a lifecycle observer; the presenter's replies arrive in
        // onGetMyChildListSuccess or onGetMyChildListFailed.
        addLifeCyclerObserver(childListPresent);

        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_leave_request));
            mPageTitle.setMoreText(R.drawable.leave_icon, getString(R.string.str_leave));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    BehaviourUtils.track("leave_page_qjt");
                    int count = 0;
                    for (int i = 0; i < mDataList.size(); i++) {
                        ChildInfoEntity entity = mDataList.get(i);
                        if (entity.class_info == null || TextUtils.isEmpty(entity.class_info.class_id)) {
                            count = count + 1;
                            break;
                        }
                    }

                    if (count != mDataList.size()) {
                        Intent intent = new Intent(MyRequestActivity.this, CreateRequestActivity.class);
                        // Passes the whole selector list, including the "all" entry when there is
                        // one.
                        intent.putParcelableArrayListExtra("child_info", mDataList);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.your_child_has_jioned_class_not_yet);
                    }

                }
            });
            mPageTitle.setTitleListener(this);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        loadingPanel.setEmptyText("暂时还没有孩子的请假信息哦～");
        loadingPanel.setEmptyBackResource(R.drawable.no_leave_icon);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps react only in the Failed state, so the NoData view ignores them. A retry
                // restarts at page 1 as a type 1 load.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    page = 1;
                    getRequestList(currentChildId, 1);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        // Load-more runs only on an explicit pull up, not when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging, and a type 2 success clears mDatas before
                // adding the new page.
                page = 1;
                getRequestList(currentChildId, 2);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ignored while the list is empty, so page is not advanced past a page that showed
                // nothing.
                if (mDatas != null && !mDatas.isEmpty()) {
                    page = page + 1;
                    getRequestList(currentChildId, 3);
                }
            }
        });
    }

    /**
     * loadType 1 is an initial or filter load, 2 is a pull-to-refresh and 3 is a load-more. Type 1
     * resets the load-more state in the same way as type 2.
     */
    private void finishRefresh(int loadType, boolean hasNoData) {
        if (loadType == 2 || loadType == 1) {
            refreshLayout.finishRefresh();
            // A short first page turns load-more off completely. The next refresh or load with a
            // full page turns it back on.
            if (hasNoData) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (loadType == 3) {
            // For load-more, a short page only marks the footer as finished, and load-more itself
            // stays enabled.
            if (hasNoData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }


    private void showPopTopWithDarkBg() {
        // Works as a toggle: an open drop-down is closed, a closed one is sized and opened, and
        // the title arrow flips to match.
        if (statusLayout.getVisibility() == View.VISIBLE) {
            statusLayout.setVisibility(View.GONE);
            mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, currentChildName);
        } else {
            ViewGroup.LayoutParams layoutParams = statusList.getLayoutParams();
            // Height is the row count times 50dp, capped at MAX_CHILD_HEIGHT rows. For example, 3
            // entries give 150dp and 8 entries give 250dp, each converted to pixels.
            if (mDataList.size() > MAX_CHILD_HEIGHT) {
                layoutParams.height = DensityUtils.dp2px(app, 50.0F) * MAX_CHILD_HEIGHT;
                statusList.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = mDataList.size() * DensityUtils.dp2px(app, 50.0F);
                statusList.setLayoutParams(layoutParams);
            }
            statusLayout.setVisibility(View.VISIBLE);
            mPageTitle.setTitleDrawRight(R.drawable.header_arrow_up, currentChildName);
        }
        // Taps on the dimmed area around the list reach onClick(View), which closes the drop-down.
        statusLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A child_uid extra preselects that child; it is matched against the child list once that
        // list arrives.
        String  childUID = getIntent().getStringExtra("child_uid");
        if (!TextUtils.isEmpty(childUID)) {
            currentChildId = childUID;
        }
        childAdapter = new ChildSelectorAdapter(mDataList, onItemClickListener);
        statusList.setLayoutManager(new LinearLayoutManager(this));
        statusList.setAdapter(childAdapter);
        // The child list and the first page are requested one after the other without waiting, so
        // their replies can arrive in either order.
        getChildList();

        mDatas.clear();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RequestAdapter(mDatas);
        recyclerview.setAdapter(mAdapter);
        page = 1;
        // Loads with the preselected id or "-1", before the selector has been filled.
        getRequestList(currentChildId, 1);
    }


    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Drops taps whose position no longer fits the list, for example after the list was
            // replaced.
            if (mDataList == null || mDataList.isEmpty() || position < 0 || position >= mDataList.size()) {
                return;
            }
            for (ChildInfoEntity childInfoEntity : mDataList) {
                childInfoEntity.isChecked = false;
            }
            ChildInfoEntity childInfoEntity = mDataList.get(position);
            childInfoEntity.isChecked = true;
            childAdapter.notifyDataSetChanged();
            page = 1;
            // Uses the tapped id directly, because currentChildId is only updated on the next
            // line.
            getRequestList(childInfoEntity.user_id, 1);
            currentChildId = childInfoEntity.user_id;
            currentChildName = childInfoEntity.real_name;
            // The drop-down is open while an item is tapped, so this call closes it and puts the
            // new name in the title.
            showPopTopWithDarkBg();
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    public void getChildList() {
        childListPresent.getMyChildList();
    }

    @Override
    public void onGetMyChildListSuccess(List<ChildInfoEntity> tmpDatas) {
        // A null reply leaves the selector as it was, but the adapter is still notified.
        if (tmpDatas != null) {
            mDataList.clear();
            mDataList.addAll(tmpDatas);
            // Only several children get the "all" entry and a tappable title. A single child
            // becomes the plain title, and the title listener is removed.
            if (tmpDatas.size() > 1) {
                // “全部”选项，user_id 为 -1
                ChildInfoEntity childInfoEntity = new ChildInfoEntity();
                childInfoEntity.user_id = "-1";
                childInfoEntity.real_name = StringUtils.getString(R.string.sort_by_total);
                childInfoEntity.isChecked = true;
                mDataList.add(0, childInfoEntity);
                mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, childInfoEntity.real_name);
                currentChildName = childInfoEntity.real_name;
                mPageTitle.setTitleListener(this);
                for (ChildInfoEntity tmpData : tmpDatas) {
                    // Matches the preselected id: unchecks "all", shows the child's name in the
                    // title and reloads page 1 filtered to that child.
                    if (currentChildId.equals(tmpData.user_id) && !"-1".equals(currentChildId)) {
                        childInfoEntity.isChecked = false;
                        mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, tmpData.real_name);
                        tmpData.isChecked = true;
                        page = 1;
                        getRequestList(currentChildId, 1);
                    }
                }
            } else if (!tmpDatas.isEmpty()) {
                mPageTitle.setTitleListener(null);
                ChildInfoEntity child = tmpDatas.get(0);
                child.isChecked = true;
                page = 1;
                mPageTitle.setTitleName(child.real_name);
                // Reloads with currentChildId, which is still "-1" unless an extra set it, so no
                // chid is sent in that case.
                getRequestList(currentChildId, 1);
            }
        }
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMyChildListFailed(int resultCode, String message) {
        // Only shows a toast; the selector keeps its earlier contents.
        ToastUtils.show(message);
    }

    private void getRequestList(String uid, final int loadType) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // An empty id or "-1" leaves out chid, which lists requests for all children.
        if (!TextUtils.isEmpty(uid) && !"-1".equals(uid)) {
            requestParams.put("chid", uid);
        }
        // Page size 20 must match the dataSize < 20 test below, which decides whether more pages
        // exist.
        requestParams.put("limit", String.valueOf(20));
        requestParams.put("curpage", String.valueOf(page));
        mCommCall = HttpApiUtils.get("v1/api/note/notespar",
                requestParams, new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String result, String responseDesc) {
                        if (!StringUtils.isEmpty(result)) {
                            List<LeaveRequestEntity> tmpDatas = JSONObject.parseArray(result, LeaveRequestEntity.class);
                            if (tmpDatas != null) {
                                int dataSize = tmpDatas.size();
                                if (loadType == 2 || loadType == 1) {
                                    // Only fresh loads (types 1 and 2) replace the rows; load-more
                                    // appends after the existing ones.
                                    mDatas.clear();
                                }

                                // A short page is taken as the last one. For example, 20 rows keep
                                // load-more on, while 13 rows mark no more data.
                                finishRefresh(loadType, dataSize < 20);
                                mDatas.addAll(tmpDatas);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                finishRefresh(loadType, true);
                            }
                        } else {
                            finishRefresh(loadType, true);
                        }
                        // An empty or missing result body is treated as having no more data. The
                        // empty view is updated below.
                        if (mDatas == null || mDatas.isEmpty()) {
                            loadingPanel.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            // The refresh layout is hidden along with the list, so only the empty
                            // view is on screen.
                            refreshLayout.setVisibility(View.GONE);
                            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                        } else {
                            loadingPanel.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, String errorMsg, Throwable error, ProxyInfo info) {
                        // Undoes the increment made in onLoadMore, so the next pull asks for the
                        // same page again.
                        if (loadType == 3) {
                            page = page - 1;
                        }
                        // Passes false so the refresh state is cleared without marking no more
                        // data, and load-more stays available for another try.
                        finishRefresh(loadType, false);
                        ToastUtils.showIconCenter(R.drawable.wrong_toast,errorMsg);
                        // The Failed state is set only when the empty view is showing; tapping it
                        // then retries page 1.
                        if(loadingPanel.getVisibility() == View.VISIBLE){
                            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onRefreshList(RefreshDataEvent event) {
        // Other event names are ignored; a new leave request reloads page 1 for the current
        // filter.
        if (event.event.equals("create_leave_request")) {
            page = 1;
            getRequestList(currentChildId, 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick() {
        showPopTopWithDarkBg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the dimmed status layout is handled; it closes the drop-down and restores the
            // down arrow.
            case R.id.status_layout:
                statusLayout.setVisibility(View.GONE);
                mPageTitle.setTitleDrawRight(R.drawable.header_arrow_down, currentChildName);
                break;
        }
    }

}
