/*
 * Shows a paged list of parent-class entries from v1/api/third/pushlist, and opens a tapped
 * entry's H5 page in WebViewActivity with child and fuid query parameters added. initView sets up
 * the state view, refresh layout and adapter, then initData starts the first load with pid "0".
 * Every request goes through getParentClassList. Its callback first settles the refresh layout
 * through finishRefreshAndLoadMore, then picks list or state view in refreshLayoutAfterReq.
 * Load-more pages on from the pid of the last item and pull-to-refresh from the pid of the first,
 * so mDataList, the list handed to the adapter, serves as the cursor for both.
 */
package com.renroria.bbparent.activitys.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.ChildrenInfoHolder;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.adapter.ParentClassAdapter;
import com.renroria.bbparent.model.ParentClassEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentClassActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl)
    SmartRefreshLayout mSmartRefreshBox;
    @BindView(R.id.lev)
    ListEmptyView mStateView;
    /**
     * Backing list given to the adapter; onLoadMore and onRefresh read its first and last items
     * for the next pid.
     */
    List<ParentClassEntity> mDataList = new ArrayList<>();
    ParentClassAdapter mAdapter;

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_pc_page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_parent_class_list);
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_parent_class));
            mPageTitle.hideMoreBtn();
        }
        mStateView.setEmptyText("暂无家长课堂哦～");
        mStateView.setEmptyBackResource(R.drawable.no_classroom_icon);
        // Only a Failed state reacts to taps: it reissues the first-page request and puts the view
        // back into Loading, while taps in other states do nothing.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStateView.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getParentClassList("0", false);
                    mStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        initRefreshLayout();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new ParentClassAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ParentClassEntity>() {
            @Override
            public void onItemClick(int position, ParentClassEntity data) {
                Intent intent = new Intent(ParentClassActivity.this, WebViewActivity.class);
                String url = data.getH5url();
                // The query string is joined with '?' when the H5 url has none and '&' otherwise,
                // e.g. ".../lesson" becomes ".../lesson?chs=…&fid=…" while ".../lesson?id=5"
                // becomes ".../lesson?id=5&chs=…&fid=…".
                intent.putExtra("web_url", url + (url.contains("?") ? "&" : "?") + "chs=" + ChildrenInfoHolder.getChildrenInfoStr() + "&fid=" +
                        ChildrenInfoHolder.getFuidStr());
                ParentClassActivity.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, ParentClassEntity data) {

            }
        });
    }

    private void initRefreshLayout() {
        // Both gestures start disabled; refreshLayoutAfterReq turns them on once a request has
        // shown whether there is any data.
        mSmartRefreshBox.setEnableRefresh(false);
        mSmartRefreshBox.setEnableLoadMore(false);
        mSmartRefreshBox.setRefreshHeader(new IxCircleHeader(this));
        mSmartRefreshBox.setRefreshFooter(new IxCircleFooter(this));
        mSmartRefreshBox.setOnRefreshListener(this);
        mSmartRefreshBox.setOnLoadMoreListener(this);
        mSmartRefreshBox.setEnableFooterFollowWhenLoadFinished(true);
    }

    @Override
    protected void initData() {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        getParentClassList("0", false);
    }

    /**
     * Requests up to 20 entries relative to pid id. isNew is sent as new=1 for pull-to-refresh and
     * new=0 for the first page and load-more, and it also picks how the result is added and which
     * finish call the refresh layout gets.
     */
    private void getParentClassList(final String id, boolean isNew) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pid", id);
        requestParams.put("new", isNew ? "1" : "0");
        requestParams.put("object", "1");
        requestParams.put("limit", "20");
        mCommCall = HttpApiUtils.get("v1/api/third/pushlist",
                requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String message) {
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                List<ParentClassEntity> dataList = JSON.parseObject(data, new TypeReference<List<ParentClassEntity>>() {
                                });
                                // A page shorter than the limit of 20 ends paging: with isNew
                                // false, 12 items call finishLoadMoreWithNoMoreData, while 20
                                // items leave load-more open.
                                finishRefreshAndLoadMore(isNew ? 2 : 3, dataList.size() < 20);
                                if (!isNew) {
                                    // On the plain path only the first page (pid "0") saves its
                                    // top entry as the latest class; a refresh saves its top entry
                                    // whenever it returns any.
                                    if (!dataList.isEmpty() && "0".equals(id)) {
                                        LastParentClassHolder.updateSavedParentClass(JSON.toJSONString(dataList.get(0)));
                                    }
                                    mAdapter.addMoreDatas(dataList);
                                } else {
                                    if (!dataList.isEmpty()) {
                                        LastParentClassHolder.updateSavedParentClass(JSON.toJSONString(dataList.get(0)));
                                    }
                                    mAdapter.addNewDatas(dataList);
                                }
                            } catch (JSONException e) {
                                // A parse failure only finishes the pending gesture, without the
                                // no-more-data mark, and leaves the list as it was before
                                // refreshLayoutAfterReq(false) runs.
                                finishRefreshAndLoadMore(isNew ? 2 : 3, false);
                            }
                        } else {
                            finishRefreshAndLoadMore(isNew ? 2 : 3, false);
                        }
                        refreshLayoutAfterReq(false);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo mCurrentProxy) {
                        finishRefreshAndLoadMore(isNew ? 2 : 3, false);
                        refreshLayoutAfterReq(true);
                    }
                });
    }

    /**
     * Chooses between list and state view by whether the adapter holds any items. With none, a
     * failed request shows Failed with refresh off, so tapping the state view is the retry; an
     * empty success shows NoData with pull-to-refresh on. Load-more stays off in both cases.
     */
    private void refreshLayoutAfterReq(boolean reqError) {
        if (mAdapter.getDatas().isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setLoadingState(reqError ? ListEmptyView.LoadingState.Failed : ListEmptyView.LoadingState.NoData);
            mSmartRefreshBox.setEnableRefresh(!reqError);
            mSmartRefreshBox.setEnableLoadMore(false);
            mStateView.setEmptyViewVisibility(reqError ? View.INVISIBLE : View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mStateView.setVisibility(View.GONE);
            mSmartRefreshBox.setEnableRefresh(true);
            mSmartRefreshBox.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!mDataList.isEmpty()) {
            getParentClassList(mDataList.get(mDataList.size() - 1).getPid(), false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // An empty list has no pid to refresh from, so the header is closed here and the first
        // page is fetched in plain mode, whose callback only finishes load-more.
        if (!mDataList.isEmpty()) {
            getParentClassList(mDataList.get(0).getPid(), true);
        } else {
            mSmartRefreshBox.finishRefresh();
            getParentClassList("0", false);
        }
    }

    /**
     * loadType 2 closes the refresh header and 3 closes the load-more footer, with noMore
     * switching the footer to its no-more-data state.
     */
    private void finishRefreshAndLoadMore(int loadType, boolean noMore) {
        if (loadType == 2 || loadType == 1) {
            mSmartRefreshBox.finishRefresh();
        } else if (loadType == 3) {
            if (noMore) {
                mSmartRefreshBox.finishLoadMoreWithNoMoreData();
            } else {
                mSmartRefreshBox.finishLoadMore();
            }
        }
    }

}
