/*
 * Shows a list of relation names and returns the one the user taps. initData reads any preselected
 * name from the launching intent, then fills the list from a SharedPreferences cache or, if the
 * cache is empty, unset or too old, from the "v1/api/userstep/relations" endpoint. handleData
 * parses the JSON string array into mDataList and switches the loading panel between its loading,
 * no-data and hidden states. A tap marks one row, puts the name and a 1-based index into the
 * result intent and finishes. A tap on the loading panel retries the request only after a failure.
 */
package com.renroria.bbparent.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.SharedPrefUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.RelationAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.RelationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : 默认关系选择页面
 */
public class SelectRelationActivity extends BaseActivity {
    @BindView(R.id.data_list)
    RecyclerView recyclerView;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    RelationAdapter mAdapter;

    private ArrayList<RelationEntity> mDataList = new ArrayList<>();
    private Intent intent;
    private String selectedName;
    private String relationList;
    private long relationListDate;
    private SharedPrefUtil sharedPrefUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set through the base class, which is expected to bind the views and then
        // call initView and initData.
        setContentViewResId(R.layout.activity_choose_relation);
    }

    @Override
    protected void initView() {
        // The title bar may be absent, so it is configured only when present.
        if (mPageTitle != null) {
            mPageTitle.setTitleName(R.string.choose_default_relation);
            mPageTitle.hideMoreBtn();
            mPageTitle.setBackIcon(R.drawable.header_close);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps are ignored while the panel is loading or showing no data; only the Failed
                // state triggers a new request, and the panel returns to Loading at once.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    gotoGetRelationList();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    @Override
    protected void onClickBack() {
        finishTransation();
    }

    @Override
    public void onBackPressed() {
        finishTransation();
    }

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            // The name passed in by the caller is used later to pre-check the matching row; it
            // stays null when there is no intent or no extra.
            selectedName = intent.getStringExtra("selected_relation_name");
        }

        // The adapter wraps mDataList itself, so handleData later changes this same list and calls
        // notifyDataSetChanged instead of creating a new adapter.
        mDataList.clear();
        mAdapter = new RelationAdapter(mDataList, onItemClickListener);
        recyclerView.setAdapter(mAdapter);

        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadingPanel, View.VISIBLE);
        sharedPrefUtil = new SharedPrefUtil(BaseApplication.getInstance(), "relation_list");
        relationList = sharedPrefUtil.getString("relation_list", "");
        // A date of 0 is the default for a list that was never saved, and is treated the same as
        // an empty cache.
        relationListDate = sharedPrefUtil.getLong("relation_list_date", 0);

        // Cached list is reused for up to 7 days
        if (TextUtils.isEmpty(relationList) || relationListDate == 0
                || (System.currentTimeMillis() - relationListDate >= 604800000L)) {
            // Example: a list saved 3 days ago is 259200000 ms old, which is below 604800000 (7 ×
            // 24 × 3600 × 1000), so the cached string goes to handleData and no request is made.
            gotoGetRelationList();
        } else {
            handleData(relationList);
        }
    }

    private void gotoGetRelationList() {
        Map<String, String> requestParams = new HashMap();
        // The request carries no parameters; the call is kept in mCommCall, a field of the base
        // class.
        mCommCall = HttpApiUtils.get("v1/api/userstep/relations", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String result, String cmd) {
                // The response is shown before it is cached, and an empty response is never
                // cached, so the next visit fetches the list again.
                handleData(result);
                if (!StringUtils.isEmpty(result)) {
                    sharedPrefUtil.putString("relation_list", result);
                    sharedPrefUtil.putLong("relation_list_date", System.currentTimeMillis());
                    sharedPrefUtil.commit();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(strMsg);
                // Failed is set only while the panel is still visible, which means no list is on
                // screen yet; the toast is shown either way.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }

    /**
     * The result must be a JSON array of strings. With an empty result, mDataList is not touched
     * and the panel shows NoData. If parsing yields null, the list is cleared and NoData is shown
     * as well.
     */
    private void handleData(String result) {
        List<String> dataList = new ArrayList<String>();
        if (!TextUtils.isEmpty(result)) {
            dataList = JSONObject.parseArray(result, String.class);
            if (dataList == null) dataList = new ArrayList<String>();
            mDataList.clear();
            // A row starts checked only on an exact, case-sensitive match with the preselected
            // name; with no preselected name, every row starts unchecked.
            if (TextUtils.isEmpty(selectedName)) {
                for (String item : dataList) {
                    mDataList.add(new RelationEntity(item, false));
                }
            } else {
                for (String item : dataList) {
                    mDataList.add(new RelationEntity(item, selectedName.equals(item)));
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        if (dataList == null || dataList.isEmpty()) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loadingPanel, View.GONE);
        }
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (mDataList == null || mDataList.isEmpty()) return;
            // Positions outside the current list are ignored, which guards against a tap that
            // arrives after the data has changed.
            if (position < 0 || position >= mDataList.size()) return;
            Iterator<RelationEntity> iterator = mDataList.iterator();
            // Every row is unchecked first, so at most one row is checked when the result is
            // returned.
            while (iterator.hasNext()) {
                iterator.next().checked = false;
            }
            mDataList.get(position).checked = true;
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("selected_relation_name", mDataList.get(position).name);
            // The index is 1-based: tapping the first row returns relation_index 1.
            intent.putExtra("relation_index", position + 1);
            SelectRelationActivity.this.setResult(RESULT_OK, intent);
            finishTransation();
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };
}
