/*
 * Shows a child's paged feed of score-form rows mixed with ad rows, loaded through
 * ParentDynamicPresenter for the child passed in the "child_info" extra. The first page,
 * pull-to-refresh and the empty-view retry all request from offset 0, while load-more continues
 * from the feed_id of the last non-ad row. Rows leave the list in three ways: an ad hide reported
 * back through onHideAdSuccess, a direct delete request, or a DynamicEvent. Afterwards the list
 * tops itself up with one more load-more when it holds fewer than 20 rows. Score rows open a
 * detail screen, and other rows are reported as read and may open a web page.
 */
package com.renroria.bbparent.activitys.scoreform;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.velrorix.lib.reconsitution.present.main.AdHidePresenter;
import com.velrorix.lib.reconsitution.present.main.AdReadPresenter;
import com.velrorix.lib.reconsitution.present.main.MainContract;
import com.velrorix.lib.reconsitution.present.main.ParentDynamicPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.RefreshLayoutUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.adapter.HomeTypeAdapter;
import com.pt.common.PTScoreDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreFormListActivity extends BaseListActivity<HomeBean, HomeTypeAdapter> implements MainContract.IParentDynamicListView<List<HomeBean>>, CommonRecyclerAdapter.OnItemClickListener<HomeBean>, HomeTypeAdapter.IHandleListener, MainContract.IReadAdView<String>, MainContract.IHideAdView<String> {
    /**
     * Issues every list request; it is created in initView, and initData and the refresh callbacks
     * use it, so they depend on initView having run first.
     */
    private ParentDynamicPresenter parentDynamicPresenter;
    /**
     * Stays null when the "child_info" extra is missing, and then the first-page load, refresh,
     * load-more and retry all skip their request.
     */
    private ChildInfoEntity childInfoEntity = null;
    private AdHidePresenter adHidePresenter;

    @Override
    protected void onResume() {
        super.onResume();
        t("transcript_list_page");
    }

    @Override
    protected void initView() {
        super.initView();
        parentDynamicPresenter = new ParentDynamicPresenter(this);
        addLifeCyclerObserver(parentDynamicPresenter);
        adHidePresenter = new AdHidePresenter(this);
        addLifeCyclerObserver(adHidePresenter);
        mRootStateView.setEmptyText("暂时还没有成绩单哦～");
        mRootStateView.setEmptyBackResource(R.drawable.no_grade_icon);
        // Row taps go to onItemClick, and the adapter's handle callbacks go to onHandle, onHide
        // and onDelete below.
        mCRAdapter.setOnItemClickListener(this);
        mCRAdapter.setHandleListener(this);
    }

    @Override
    protected DividerConfig dividerConfig() {
        // 12dp converted to pixels serves as the top gap, the bottom gap and the vertical spacing
        // between rows, with a horizontal divider width of 0.
        int space = DensityUtils.dp2px(this,12);
        return new DividerConfig().topGap(space).bottomGap(space).verticalDividerHeight(space).horizontalDividerWidth(0);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        // The retry on the state view repeats the first-page request made by initData and
        // onRefresh.
        return () -> {
            if (null != childInfoEntity) {
                parentDynamicPresenter.getNoticeList(true, 6, 0, mLoadPageLimit, childInfoEntity.user_id, false);
            }
        };
    }

    @Override
    protected HomeTypeAdapter getAdapter() {
        return new HomeTypeAdapter(this, mDataList);
    }

    @Override
    protected void initData() {
        childInfoEntity = getIntent().getParcelableExtra("child_info");
        if (childInfoEntity != null){
            // With a child the title is the child's real_name, then "的", then the score title;
            // without one only the score title is shown.
            mPageTitle.setTitleName(childInfoEntity.real_name + "的"+getString(R.string.score_title));
        } else {
            mPageTitle.setTitleName(R.string.score_title);
        }
        mPageTitle.hideMoreBtn();
        changeToLoadingState();
        if (null != childInfoEntity) {
            parentDynamicPresenter.getNoticeList(true, 6, 0, mLoadPageLimit, childInfoEntity.user_id, false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (null != childInfoEntity) {
            // Next-page cursor: it stays 0 when the list is empty or holds only ann_type 7 rows.
            // For example, rows with feed_id 50 and 42 followed by an ann_type 7 row give
            // page_next = 42.
            int page_next = 0;
            if (mDataList != null) {
                // 以最后一条非广告数据的 feed_id 作为下一页起点
                for (int i = mDataList.size() - 1; i >= 0; i--) {
                    if (mDataList.get(i).ann_type != 7) {
                        page_next = mDataList.get(i).feed_id;
                        break;
                    }
                }
            }
            parentDynamicPresenter.getNoticeList(false, 6, page_next, mLoadPageLimit, childInfoEntity.user_id, false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (null != childInfoEntity) {
            parentDynamicPresenter.getNoticeList(true, 6, 0, mLoadPageLimit, childInfoEntity.user_id, false);
        }
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    /**
     * Runs on the main thread because it changes the adapter directly.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event == null || mDataList == null) return;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            HomeBean entity = mDataList.get(i);
            if (entity == null) continue;
            // Only events of type 6 match, and the id is compared as text, so id "123" matches
            // ann_id 123. The loop stops after the first match, so each event changes at most one
            // row.
            if (event.type == 6 && TextUtils.equals(event.getId(), String.valueOf(entity.ann_id))) {
                if (DynamicEvent.Action.read == event.getAction()) {
                    // A read event sets operational_steps to 1 and redraws only that row, passing
                    // the entity as the change payload.
                    entity.operational_steps = 1;
                    if (null != mCRAdapter) {
                        mCRAdapter.notifyItemChanged(i, entity);
                    }
                } else if (DynamicEvent.Action.delete == event.getAction()) {
                    // deleteItem runs before this screen posts its own delete event, so that row
                    // is already gone if the event reaches this handler.
                    mCRAdapter.removeItem(i);
                    autoLoad();
                }
                break;
            }
        }
    }

    /**
     * Called after a row is removed. An empty list switches the state view to NoData, and a list
     * under 20 rows triggers one load-more unless the refresh layout reports no more data. For
     * example, removing one of 20 rows leaves 19 and loads the next page.
     */
    private void autoLoad(){
        //如果数据长度小于初始化长度，则自动执行一次加载
        if (mDataList == null || mDataList.size() < 1) {
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
        if (mDataList != null && mDataList.size() < 20 && !RefreshLayoutUtil.isNoMoreData(mRefreshSrl)) {
            onLoadMore(mRefreshSrl);
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onStartGetParentDynamicList(boolean isSwitchChild) {

    }

    @Override
    public void onGetParentDynamicListSuccess(List<HomeBean> data, boolean isRefresh, boolean isSwitchChild, String childId) {
        // The same flag is passed twice, so a refresh both resets the list and resets the
        // no-more-data state. A failure passes null data and keeps the list.
        dealStateAfterRefreshOrLoadMore(data, isRefresh, isRefresh, true);
    }

    @Override
    public void onGetParentDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh, boolean isSwitchChild) {
        dealStateAfterRefreshOrLoadMore(null, false, isRefresh, true);
    }

    @Override
    public void onItemClick(int position, HomeBean entity) {
        t("transcript_kapian");
        if (null == entity) {
            return;
        }

        // Only ann_type 6 rows with a known child open PTScoreDetailActivity, with the ann_id sent
        // as text under "notify_id"; every other row takes the ad path below.
        if (null != childInfoEntity && entity.ann_type == 6) {
            Intent intent = new Intent(this, PTScoreDetailActivity.class);
            intent.putExtra("notify_id", String.valueOf(entity.ann_id));
            intent.putExtra("child_uid", childInfoEntity.user_id);
            intent.putExtra("child_name", childInfoEntity.real_name);
            startActivity(intent);

        } else {
            // A new AdReadPresenter is created and registered on each tap before readAd reports
            // this ann_id for the child.
            AdReadPresenter adReadPresenter = new AdReadPresenter(this);
            addLifeCyclerObserver(adReadPresenter);
            adReadPresenter.readAd(entity.ann_id, childInfoEntity.user_id);
            // The read count rises locally at once rather than in onReadAdSuccess, and notifyItem
            // redraws that row.
            entity.stu_read_count++;
            mCRAdapter.notifyItem(position);

            // A web page opens only for an ext_banner with route_type 0 and a non-empty route_url;
            // any other banner only counts the read.
            if (entity.ext_banner != null && entity.ext_banner.route_type == 0 && !TextUtils.isEmpty(entity.ext_banner.route_url)) {
                startActivity(new Intent(app, WebViewActivity.class).putExtra("web_url", entity.ext_banner.route_url));
            }

        }


    }

    @Override
    public void onItemLongClick(int position, HomeBean entity) {

    }


    @Override
    public void onStartReadAd() {

    }

    @Override
    public void onReadAdSuccess(String data) {

    }


    @Override
    public void onReadAdFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onHandle(HomeBean entity) {
    }

    @Override
    public void onHide(HomeBean entity) {
        // Without a child the hide tap is ignored.
        if (null != childInfoEntity) {
            adHidePresenter.hideAd(entity.ann_id, childInfoEntity.user_id);
        }
    }

    @Override
    public void onDelete(HomeBean entity) {
        // Only rows with ann_status 3 can be deleted; a tap on a row with any other status does
        // nothing.
        if (entity.ann_status == 3) {
            gotoDelNotity(entity.ann_type,String.valueOf(entity.ann_id), entity.feeds_user_id);
        }
    }
    @Override
    public void onStartHideAd() {
        // The progress dialog stays up until onHideAdSuccess or onHideAdFailed dismisses it.
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onHideAdSuccess(String data, int adId) {
        mProgressDialog.dissMissProgressDialog();
        HhixLog.e("data:  " + data);
        // Removes only the first row whose ann_id equals adId and whose ann_type is 7; autoLoad
        // runs even when no row matched.
        for (int i = 0; i < mDataList.size(); i++) {
            if (adId == mDataList.get(i).ann_id && mDataList.get(i).ann_type == 7 && null != mCRAdapter) {
                mCRAdapter.removeItem(i);
                break;
            }
        }
        autoLoad();
    }

    @Override
    public void onHideAdFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    /**
     * 删除成绩单
     */
    private void gotoDelNotity(int type, final String notifyId, String feeds_user_id) {
        mProgressDialog.showProgressDialog(this, TAG);
        // The request body carries only feeds_user_id; type and notifyId are kept for the local
        // removal after success.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("feeds_user_id", feeds_user_id);
        mCommCall = HttpApiUtils.post("v1/api/feed/del", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_score_del) + getString(R.string.suc_str));
                // The row is removed locally first, and then a delete DynamicEvent with type 6 and
                // the same id is posted. A failure only shows the server message and keeps the
                // row.
                deleteItem(type, notifyId);
                //添加通知更新事件
                EventPoster.post(new DynamicEvent(notifyId, 6, DynamicEvent.Action.delete));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
            }
        });
    }

    /**
     * Removes the first row that matches both ann_type and ann_id (compared as text). An empty
     * list then switches to the success state, and fewer than 20 rows triggers onLoadMore; unlike
     * autoLoad, this path does not check the no-more-data flag.
     */
    private void deleteItem(int type, String notifyId) {
        if (mDataList != null) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                HomeBean entity = mDataList.get(i);
                if (entity == null) continue;
                if (type == entity.ann_type && TextUtils.equals(String.valueOf(entity.ann_id), notifyId)) {
                    if (null != mCRAdapter) {
                        mCRAdapter.removeItem(i);
                    }
                    break;
                }
            }
        }
        //如果数据长度小于初始化长度，则自动执行一次加载
        if (mDataList == null || mDataList.size() < 1) {
            changeToSuccessState(true);
        }
        if (mDataList != null && mDataList.size() < 20) {
            onLoadMore(mRefreshSrl);
        }
    }
}
