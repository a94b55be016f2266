/*
 * Shows the assistant message list, paged from "v1/api/common/msgcenter" 20 entries at a time,
 * using the id of the last loaded message as the cursor. Load type 1 is the first load, 2 is
 * pull-to-refresh or retry, and 3 is load-more; for types 1 and 2 callers reset lastId to 0 first,
 * and the list is cleared when the reply arrives. Tapping an entry opens either a web page, after
 * fetching a token, or a native screen looked up in Router.noticeHelperMap. Long-pressing opens a
 * popup and then a bottom sheet that deletes the entry, and the list is topped up when fewer than
 * 5 remain. After each change, dealNoDataThings swaps the list and the empty panel.
 */
package com.renroria.bbparent.activitys.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.CustomPopWindow;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.adapter.NoticeHelperAdapter;
import com.renroria.bbparent.consts.Router;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.AssistantMessageEntity;
import com.renroria.bbparent.model.RouterBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 小助手消息列表
 */

public class NoticeHelperActivity extends BaseActivity {
    @BindView(R.id.data_list)
    RecyclerView dataList;

    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Paging cursor sent as "msgid": 0 asks for the first page, otherwise it holds the m_id of the
     * last entry loaded.
     */
    private int lastId = 0;
    private NoticeHelperAdapter mAdapter;
    private List<AssistantMessageEntity> mDatas = new ArrayList<>();
    /**
     * Rebuilt on every long press and dismissed when its delete entry is tapped.
     */
    private CustomPopWindow mCustomPopWindow = null;
    /**
     * Index of the long-pressed entry, written before the popup opens and read later by the delete
     * path; -1 until the first long press.
     */
    private int curPosition = -1;
    /**
     * Copied from the last finishRefresh call; while true, a delete does not trigger a top-up
     * load.
     */
    private boolean noMoreData = false;

    /**
     * Bounds-checks the adapter position against mDatas, then navigates only when the entry has a
     * web URL or its m_gocode is one of the listed values; any other tap is ignored.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mDatas == null || position < 0 || position >= mDatas.size()
                    ) {
                return;
            }
            AssistantMessageEntity entity = mDatas.get(position);
            if (entity != null &&
                    (!TextUtils.isEmpty(entity.m_h5url) || entity.m_gocode == 11
                            || entity.m_gocode == 13 || entity.m_gocode == 21
                            || entity.m_gocode == 23 || entity.m_gocode == 42
                            || entity.m_gocode == 51 || entity.m_gocode == 31
                            || entity.m_gocode == 33 || entity.m_gocode == 101
                            || entity.m_gocode == 103 || entity.m_gocode == 25
                            || entity.m_gocode == 131 || entity.m_gocode == 133
                            || entity.m_gocode == 102010)) {
                gotoDetail(entity);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (mDatas == null || position < 0 || position >= mDatas.size()) {
                return;
            }
            AssistantMessageEntity entity = mDatas.get(position);
            if (entity != null) {
                curPosition = position;
                showDelPopWindow(view);
            }
        }
    };

    /**
     * Tapping the popup's delete entry closes the popup and opens the bottom confirm sheet, which
     * is where the delete actually starts.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            showBottomDelDialog();
        }
    };

    /**
     * Handles the bottom sheet's buttons; both close the sheet, and remove rechecks that
     * curPosition is still inside mDatas, since the list can be reloaded between the long press
     * and this tap.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_remove:
                    mProgressDialog.dissMissCustomDialog();
                    if (mDatas != null && curPosition >= 0 && curPosition < mDatas.size()) {
                        AssistantMessageEntity messageEntity = mDatas.get(curPosition);
                        if (messageEntity != null) {
                            gotoDelHelperMsg(messageEntity);
                        }
                    }
                    break;
                case R.id.tool_cancel:
                    mProgressDialog.dissMissCustomDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_helper_list);
    }

    @Override
    protected void initView() {
        if (null != mPageTitle) {
            mPageTitle.setTitleName(getString(R.string.str_assistant));
            mPageTitle.hideMoreBtn();
        }

        loadingPanel.setEmptyText("暂无小助手消息哦～");
        loadingPanel.setEmptyBackResource(R.drawable.no_banban_icon);
        // Retry on tap: it acts only in the Failed state, reloads from the first page as a refresh
        // (type 2), and shows the Loading state while the request runs.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    lastId = 0;
                    getRequestDataFromServer(2);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        initRefresh();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(llm);
    }

    @Override
    protected void initData() {
        mDatas.clear();
        mAdapter = new NoticeHelperAdapter(mDatas, mOnItemClickListener);
        dataList.setAdapter(mAdapter);
        lastId = 0;
        getRequestDataFromServer(1);
    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        // With automatic load-more off, the next page is requested only when the user pulls the
        // footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastId = 0;
                getRequestDataFromServer(2);
            }
        });
        // Load-more runs only when entries exist, and it continues from the current lastId as type
        // 3.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mDatas == null || mDatas.isEmpty()) {
                    return;
                }
                getRequestDataFromServer(3);
            }
        });
    }

    /**
     * Types 1 and 2 end the header refresh and set the footer's no-more flag, closing the footer
     * at once when nothing is left; type 3 ends the footer load, marking it finished when noMore
     * is true. Any other type only updates noMoreData.
     */
    private void finishRefresh(int loadType, boolean noMore) {
        noMoreData = noMore;
        if (loadType == 2 || loadType == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(noMore);
            if (noMoreData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else if (loadType == 3) {
            if (noMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Anchors a small delete popup to the pressed item view; its one entry leads to
     * showBottomDelDialog.
     */
    private void showDelPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_helper_del, null);
        TextView tv_del = (TextView) contentView.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(menuClickListener);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();

        //显示PopupWindow
        int xOff = (view.getWidth() - mCustomPopWindow.getWidth()) / 2;//显示在中间
        // The popup is shown below the item's bottom edge, so this negative offset lifts it by the
        // item height plus the popup height, minus 12dp. Its bottom then sits 12dp below the
        // item's top, overlapping it slightly. Example: for a 200px item and a 100px popup at 3x
        // density, yOff is -(200 + 100 - 36) = -264.
        int yOff = -(view.getHeight() + mCustomPopWindow.getHeight() -
                DensityUtils.dp2px(app, 12.0f));
        mCustomPopWindow.showAsDropDown(view, xOff, yOff);
    }

    /**
     * The sheet is shown through mProgressDialog, and both of its buttons route to
     * onClickListener.
     */
    private void showBottomDelDialog() {
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popup_helper_remove, null);
        TextView removeTeacher = (TextView) moreLayout.findViewById(R.id.btn_remove);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);
        removeTeacher.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_assistant_page";
    }

    /**
     * Posts the entry's mj_id to the delete endpoint. On success it removes whatever sits at
     * curPosition, so the index captured at the long press must still match that entry.
     */
    private void gotoDelHelperMsg(AssistantMessageEntity entity) {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("msgid", entity.mj_id);
        mCommCall = HttpApiUtils.post("v1/api/common/delmsg", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                if (mDatas != null && mAdapter != null && curPosition >= 0 && curPosition < mDatas.size()) {
                    mDatas.remove(curPosition);
                    mAdapter.notifyDataSetChanged();
                }
                // Runs before the top-up check so that an empty list switches to the NoData panel
                // right away.
                dealNoDataThings();
                //列表数据不足时，继续加载
                if (!noMoreData && mDatas != null && mDatas.size() < 5) {
                    // Resets the cursor from the remaining tail, because the deleted entry may
                    // have been the last one loaded. Example: 4 entries left, the last with m_id
                    // 87, so the next type 3 request sends msgid 87. With an empty list, lastId
                    // keeps its old value.
                    int size = mDatas.size();
                    if (size > 0) {
                        lastId = mDatas.get(size - 1).m_id;
                    }
                    getRequestDataFromServer(3);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Asks "v1/api/userstep/workcode" for a token of the entry's type, and opens WebViewActivity
     * with the URL, the token and the type only when the returned token is non-empty; a failure
     * shows only a toast.
     */
    private void getTokenDataFromServer(String weburl, int type) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", type + "");

        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    Intent intent = new Intent(NoticeHelperActivity.this, WebViewActivity.class);
                    intent.putExtra("web_url", weburl);
                    intent.putExtra("web_token", data);
                    intent.putExtra("webview_token_type", type);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * A non-empty m_h5url takes priority over m_gocode. Otherwise the gocode selects a RouterBean
     * holding a target class and the names of the extras it accepts. Codes without a router entry
     * do nothing.
     */
    private void gotoDetail(AssistantMessageEntity entity) {
        if (!TextUtils.isEmpty(entity.m_h5url)) { //跳转到h5页面
            getTokenDataFromServer(entity.m_h5url, entity.m_type);
        } else {
            RouterBean routerBean = Router.noticeHelperMap.get(entity.m_gocode);
            if (routerBean != null) {
                Intent intent = new Intent(this, routerBean.Class);
                // Each case fills only the parameter names it recognises, from m_goid, mj_chid or
                // mj_cid, so any other listed name is left unset. A code that has a router entry
                // but no case here starts its screen with no extras.
                switch (entity.m_gocode) {
                    case 11:
                    case 13:
                    case 21:
                    case 23:
                    case 25:
                    case 101:
                    case 103:
                    case 102010:
                        for (String param : routerBean.params) {
                            if (param.equals("notify_id")) {
                                intent.putExtra(param, entity.m_goid);
                            } else if (param.equals("child_uid")) {
                                intent.putExtra(param, entity.mj_chid);
                            }
                        }
                        break;
                    case 31:
                    case 33:
                        for (String param : routerBean.params) {
                            if (param.equals("notify_id")) {
                                intent.putExtra(param, entity.m_goid);
                            } else if (param.equals("child_uid")) {
                                intent.putExtra(param, entity.mj_chid);
                            } else if (param.equals("cid")) {
                                intent.putExtra(param, entity.mj_cid);
                            }
                        }
                        // Codes 31 and 33 also always pass type 1, whether or not the router lists
                        // it.
                        intent.putExtra("type", 1);
                        break;
                    case 42:
                        for (String param : routerBean.params) {
                            if (param.equals("child_uid")) {
                                intent.putExtra(param, entity.mj_chid);
                            }
                        }
                        break;
                    case 51:
                        for (String param : routerBean.params) {
                            if (param.equals("cid")) {
                                intent.putExtra(param, entity.mj_cid);
                            }
                        }
                        break;
                    case 131:
                    case 133:
                        for (String param : routerBean.params) {
                            if (param.equals("notify_id")) {
                                intent.putExtra(param, entity.m_goid);
                            } else if (param.equals("child_uid")) {
                                intent.putExtra(param, entity.mj_chid);
                            } else if (param.equals("cid")) {
                                intent.putExtra(param, entity.mj_cid);
                            }
                        }
                        break;
                }
                startActivity(intent);
            }
        }

    }

    /**
     * Fetches one page of up to 20 messages following lastId; the same callbacks serve all three
     * load types, and only the clearing and finishRefresh branches depend on loadType.
     */
    public void getRequestDataFromServer(final int loadType) {
        // The panel is made visible before the request only while the list is empty, so that a
        // failure can tell whether to show the Failed state on it.
        if (mDatas.isEmpty()) {
            loadingPanel.setVisibility(View.VISIBLE);
        }
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("msgid", String.valueOf(lastId));
        requestParams.put("limit", String.valueOf(20));
        mCommCall = HttpApiUtils.get("v1/api/common/msgcenter", requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String message) {
                        //下拉刷新的话，清除所有，重新加数据。
                        if (!StringUtils.isEmpty(data)) {
                            // Empty data leaves the list untouched; only the refresh indicator is
                            // finished and the empty-state check runs.
                            List<AssistantMessageEntity> tmpDatas = JSONObject.parseArray(data, AssistantMessageEntity.class);
                            int size = tmpDatas.size();
                            // Clearing waits until the reply arrives, so during a refresh the old
                            // entries stay on screen.
                            if (loadType == 1 || loadType == 2) {
                                mDatas.clear();
                            }
                            // A page shorter than 20 means there is nothing further. For example,
                            // 20 results keep load-more available, while 7 mark the footer as
                            // having no more data.
                            finishRefresh(loadType, size >= 20 ? false : true);
                            mDatas.addAll(tmpDatas);
                            mAdapter.notifyDataSetChanged();
                            if (size > 0) {
                                // Advances the cursor to the last new entry's m_id, so the next
                                // type 3 request continues after it; an empty page leaves the
                                // cursor unchanged.
                                lastId = tmpDatas.get(size - 1).m_id;
                            }
                        } else {
                            finishRefresh(loadType, true);
                        }
                        dealNoDataThings();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                        // A failure reports noMore as false, so the footer can be pulled again to
                        // retry.
                        finishRefresh(loadType, false);
                        ToastUtils.show(errorMsg);
                        //请求数据失败界面处理
                        if (loadingPanel.getVisibility() == View.VISIBLE) {
                            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                            // Installs the same retry behaviour as initView: a first-page refresh,
                            // and only from the Failed state.
                            loadingPanel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                                        lastId = 0;
                                        getRequestDataFromServer(2);
                                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Switches between the empty panel in its NoData state and the list. The refresh layout is
     * hidden together with the list, so pull-to-refresh is unavailable while the list is empty.
     */
    private void dealNoDataThings() {
        if (mDatas == null || mDatas.isEmpty()) {
            loadingPanel.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.GONE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            loadingPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
