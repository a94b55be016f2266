/*
 * Shows who liked an album. It reads albumId and class_id from the launching intent, posts the
 * album id to "v1/api/classimg/zanmem", and shows the parsed entries in a RecyclerView through
 * AlbumZanAdapter. A ListEmptyView panel shows loading, empty and failed states, and tapping it
 * after a failure retries. initData must run before any request, because it creates the list and
 * the adapter that the response callback fills.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.AlbumZanAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.AlbumZan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumZanActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    private AlbumZanAdapter albumZanAdapter;
    /**
     * The adapter is given this same list instance, so the list is cleared and refilled in place
     * and the adapter is then told to redraw.
     */
    private List<AlbumZan> list;
    private Intent intent;
    private String albumId;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_album_zan);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.zan_name_list);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        intent = getIntent();
        // Without an intent, albumId stays null and the check below skips the request.
        if (null != intent) {
            albumId = intent.getStringExtra("albumId");
            classId = intent.getStringExtra("class_id");
        }
        list = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        albumZanAdapter = new AlbumZanAdapter(list, app, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerview.setAdapter(albumZanAdapter);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only a failed load is retried by tapping; taps while loading or when there is no
                // data do nothing.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getZanList(classId, albumId);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        // With no album id no request is made, and the panel keeps whatever state it starts in.
        if (!TextUtils.isEmpty(albumId)) {
            getZanList(classId, albumId);
        }
    }

    private void getZanList(String classid, String albumId) {
        // Sets the empty text before each request so the NoData state shows the "no likes"
        // message.
        loadingPanel.setEmptyText(getString(R.string.album_nozan));
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> params = new HashMap<>();
        // Only the album id is sent, under the key "ci_id".
        params.put("ci_id", albumId);
        mCommCall = HttpApiUtils.post("v1/api/classimg/zanmem", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // If the response data is empty, nothing below runs, so the panel stays in the
                // Loading state set above.
                if (!StringUtils.isEmpty(data)) {
                    List<AlbumZan> temps = JSON.parseObject(data, new TypeReference<List<AlbumZan>>() {
                    });
                    // A null or empty parse result leaves the earlier rows in place. Only a
                    // non-empty result replaces them.
                    if (temps != null && !temps.isEmpty() && temps.size() > 0) {
                        list.clear();
                        list.addAll(temps);
                        albumZanAdapter.notifyDataSetChanged();
                    }
                    // list is created in initData, so only the empty case applies here. A first
                    // response with no entries shows NoData. If an earlier load filled the list,
                    // its rows stay visible.
                    if (list == null || list.isEmpty()) {
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    } else {
                        // Shows the list and hides the panel; the VdsAgent calls report each
                        // visibility change.
                        recyclerview.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(recyclerview, View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingPanel, View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
                // Once a successful load has hidden the panel, later failures only show the toast
                // and leave the list on screen.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }
}
