/*
 * Shows a paged list of users who liked a target, identified by extras on the launching Intent.
 * initData sets the title and empty text, creates ClockZanListPresenter, registers it as a
 * lifecycle observer and requests the first page. Pull-to-refresh and a tap on the fail state
 * request the first page again with offset 0. Load-more instead passes the id of the last shown
 * item. The presenter reports back through onGetZanListSuccess and onGetZanListFailed, which hand
 * the result to dealStateAfterRefreshOrLoadMore.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanListPresenter;
import com.velrorix.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class ZanListActivity extends BaseListActivity<ZanModel, ZanListAdapter> implements ClockInContract.IZanList<List<ZanModel>> {
    private String targetId;
    private int zanListType;
    private ClockZanListPresenter zanListPresenter;

    @Override
    protected void initData() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("点赞列表");
        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("notify_id");
            // Without a type extra the type defaults to 1, and it is sent to the presenter as a
            // string such as "1". A null Intent leaves targetId null and the type at 0.
            zanListType = intent.getIntExtra("type", 1);
        }
        mRootStateView.setEmptyText("暂无点赞");
        zanListPresenter = new ClockZanListPresenter(this);
        // onRefresh, onLoadMore and the fail-state listener all use zanListPresenter without a
        // null check, so they rely on it being created here.
        addLifeCyclerObserver(zanListPresenter);
        changeToLoadingState();
        zanListPresenter.getZanList(targetId, "" + zanListType, 0, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            t("clock_dianzailiebiao");
        } else {
            t("clock_dianzailiebiao");
        }
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "clock_dianzailiebiao";
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    protected ZanListAdapter getAdapter() {
        return new ZanListAdapter(this, mDataList);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                zanListPresenter.getZanList(targetId, "" + zanListType, 0, true);
            }
        };
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        zanListPresenter.getZanList(targetId, "" + zanListType, 0, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Load-more needs at least one shown item, because the last item's id is the paging
        // cursor. With an empty list, no request is made.
        if (!(mDataList == null || mDataList.isEmpty())) {
            zanListPresenter.getZanList(targetId, "" + zanListType, mDataList.get(mDataList.size() - 1).id, false);
        }
    }

    @Override
    public void onStartGetZanList(boolean refresh) {

    }

    @Override
    public void onGetZanListSuccess(List<ZanModel> data, boolean refresh) {
        // The refresh flag from the presenter is passed in both of the first two flag positions.
        dealStateAfterRefreshOrLoadMore(data, refresh, refresh, false);
    }


    @Override
    public void onGetZanListFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
        // A failure shows the message, then passes no data with both flags false.
        dealStateAfterRefreshOrLoadMore(null, false, false, false);
    }
}
