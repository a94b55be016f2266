/*
 * Shows the help video list. initData picks a header image, connects HelpVideosAdapter to the
 * shared videos list and calls getVideos. getVideos fetches the list from the server and switches
 * between the loading panel and the RecyclerView. The ListEmptyView serves as loading, empty and
 * failure indicator, and tapping it after a failure retries. Tapping a video wraps its title and
 * address in a CloudFileEntity and opens FileVideoPlayerActivity.
 */
package com.velrorix.lib.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.video.FileVideoPlayerActivity;
import com.velrorix.lib.views.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

public class HelpVideosActivity extends BaseActivity implements CommonRecyclerAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    ListEmptyView loadingPanel;
    /**
     * The same list object is handed to the adapter, so getVideos refills it in place and then
     * only needs notifyDataSetChanged.
     */
    private List<HelpVideoEntity> videos = new ArrayList<>();
    private HelpVideosAdapter adapter;
    private BaseApplication.AppTypeEnum appTypeEnum;
    private BaseApplication.AppUserTypeEnum userTypeEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_help_videos);
        setStatuBarColorAndMode(true);
    }

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(getString(R.string.use_help));
        loadingPanel = (ListEmptyView) findViewById(R.id.loading_panel);
        loadingPanel.setEmptyText(getString(R.string.no_use_help));
        recyclerView = (RecyclerView) findViewById(R.id.help_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        userTypeEnum = BaseApplication.getInstance().getAppUserType();
        appTypeEnum = BaseApplication.getInstance().getAppType();
        // Head and foot views are inflated here and attached to the adapter as its header and
        // footer rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_videos_head, null, false);
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_videos_foot, null, false);
        ImageView ivTop = (ImageView)headView.findViewById(R.id.iv_header);
        // The header image depends on user type and app type together: a parent with Banban gets
        // top_pat_graphic and any other parent gets top_pat_graphic_jj. A non-parent with Banban
        // gets top_tea_graphic, and anything else gets top_graphic_jj.
        if (BaseApplication.AppUserTypeEnum.Parent == userTypeEnum){
            if (BaseApplication.AppTypeEnum.Banban == appTypeEnum){
                ivTop.setImageResource(R.drawable.top_pat_graphic);
            }else {
                ivTop.setImageResource(R.drawable.top_pat_graphic_jj);
            }
        }else {
            if (BaseApplication.AppTypeEnum.Banban == appTypeEnum){
                ivTop.setImageResource(R.drawable.top_tea_graphic);
            }else {
                ivTop.setImageResource(R.drawable.top_graphic_jj);
            }
        }
        adapter = new HelpVideosAdapter(this, videos);
        adapter.setOnItemClickListener(this);
        adapter.setHeaderView(headView);
        adapter.setFooterView(footView);
        recyclerView.setAdapter(adapter);
        // Retries only from the Failed state, so taps while loading or on the empty message do
        // nothing.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getVideos();
                }
            }
        });
        getVideos();
    }

    @Override
    public void onItemClick(int position, Object data) {
        // A null item is ignored. The player receives the entity under the "file_entry" extra with
        // needSign false, with the title as file name and the video address as file URL.
        if (data != null) {
            HelpVideoEntity helpVideoEntity = (HelpVideoEntity)data;
            CloudFileEntity entity = new CloudFileEntity();
            entity.needSign = false;
            entity.setF_name(helpVideoEntity.title);
            entity.setF_url(helpVideoEntity.video);
            Intent intent =new Intent(this, FileVideoPlayerActivity.class);
            intent.putExtra("file_entry", entity);
            FileVideoPlayerActivity.startOpenVideo(this,intent, false);
        }
    }

    @Override
    public void onItemLongClick(int position, Object data) {

    }

    private void getVideos() {
        // The spinner shows before the request goes out, and the returned Call is kept in the
        // inherited mCommCall.
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);
        mCommCall = HttpApiUtils.get("v1/api/common/helpvideo", new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Parses the data text as a JSON array of HelpVideoEntity; a parse error
                        // lands in the catch below and shows Failed.
                        List<HelpVideoEntity> temps = JSONObject.parseArray(data, HelpVideoEntity.class);
                        // A null or empty result leaves the old list untouched, so a reload that
                        // returns nothing still shows videos loaded earlier. NoData appears only
                        // when the list ends up empty.
                        if (temps != null && !temps.isEmpty()) {
                            videos.clear();
                            videos.addAll(temps);
                        }
                        if (!videos.isEmpty()){
                            loadingPanel.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }else {
                            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                            loadingPanel.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }catch (Exception e){
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                        loadingPanel.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }else {
                    // An empty data string, such as a missing data field, counts as no videos
                    // rather than as a failure.
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    loadingPanel.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On a network or server failure the panel shows Failed, so a tap on it retries,
                // and the error text is toasted.
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                loadingPanel.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ToastUtils.show(errorMsg);
            }
        });
    }
}
