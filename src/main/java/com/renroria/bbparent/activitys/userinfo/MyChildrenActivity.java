/*
 * "My children" screen that loads the user's children through MyChildListPresent and shows them in
 * a pull-to-refresh RecyclerView. The list and ChildInfoAdapter share mDataList, and every load
 * replaces its contents in place. ListEmptyView covers three cases: the first load, a failed load
 * (tap to retry) and an empty result (shows an add-child action). Tapping a child opens
 * ChildInfoActivity. The title button and the empty-state action both open EnterClassActivity with
 * add_child=1. EventBus events trigger reloads, and the subscription is kept from onCreate to
 * onDestroy.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.reconsitution.present.user.MyChildListPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.login.EnterClassActivity;
import com.renroria.bbparent.adapter.ChildInfoAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.DataChangedEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的宝宝
 */
public class MyChildrenActivity extends BaseActivity implements UserContract.IGetMyChildListView<List<ChildInfoEntity>> {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ChildInfoAdapter mAdapter;

    /**
     * The adapter holds this same list object. It must be changed with clear/addAll and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<ChildInfoEntity> mDataList = new ArrayList<>();
    private MyChildListPresent childListPresent = null;

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            // The bounds check protects against a click whose position no longer fits after a
            // reload shrank the list.
            if (mDataList != null && !mDataList.isEmpty() && position >= 0 && position < mDataList.size()) {
                Intent intent = new Intent(MyChildrenActivity.this, ChildInfoActivity.class);
                // Only the child's user_id is passed, under the key "child_info".
                intent.putExtra("child_info", mDataList.get(position).user_id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_my_child);
        // Paired with the unregister in onDestroy. Without it, onRefreshList would never receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("my_list_child");
    }

    @Override
    protected void initView() {
        childListPresent = new MyChildListPresent(this);
        addLifeCyclerObserver(childListPresent);
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_my_child));
            mPageTitle.setMoreText(R.drawable.header_add, getString(R.string.str_add));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    BehaviourUtils.track("my_addchild");
                    Intent data = new Intent(MyChildrenActivity.this, EnterClassActivity.class);
                    data.putExtra("add_child", 1);
                    startActivity(data);
                }
            });
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        dataList.setLayoutManager(llm);
        // 定义下方空布局的展示形式
        loadingPanel.setEmptyText(getString(R.string.str_no_child));
        loadingPanel.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(MyChildrenActivity.this, EnterClassActivity.class);
                data.putExtra("add_child", 1);
                startActivity(data);
            }
        });
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 请求失败后点击事件
                 */
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    childListPresent.getMyChildList();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mAdapter = new ChildInfoAdapter(mDataList, onItemClickListener);
        dataList.setAdapter(mAdapter);
        // The panel starts visible in Loading and covers the list until the first result arrives.
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);

        initRefresh();
        childListPresent.getMyChildList();
    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        // Load-more is off because each request returns the full list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                childListPresent.getMyChildList();
            }
        });
    }

    @Override
    public void onGetMyChildListSuccess(List<ChildInfoEntity> data) {
        // Called on every result so the pull-to-refresh spinner always stops, even when data is
        // null.
        refreshLayout.finishRefresh();
        // A null result leaves the list and panel unchanged. On the first load that means the
        // panel stays in Loading.
        if (data == null) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
        if (!data.isEmpty()) {
            dataList.setVisibility(View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty result also hides refreshLayout, so pull-to-refresh isn't available. The
            // list then reloads only through onRefreshList events, because the panel's tap handler
            // reacts only in the Failed state.
            dataList.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setAlbumUpLoadText(getString(R.string.add_click_child));
            loadingPanel.setAlbumUpLoadTextBackgroundResource(R.drawable.shape_bg_nochild);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetMyChildListFailed(int errorCode, String message) {
        ToastUtils.show(message);
        refreshLayout.finishRefresh();
        // The panel is visible only before any non-empty result or after an empty one. Once
        // children are shown, a failed refresh just shows the toast and keeps the old list.
        if (loadingPanel.getVisibility() == View.VISIBLE) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onRefreshList(DataChangedEvent event) {
        // "refresh_child_list" comes from JoinClassInfoActivity after a successful bind. Either
        // event reloads the whole list.
        if (event.event.equals("change_child_avatar") || event.event.equals("refresh_child_list")) {
            childListPresent.getMyChildList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
