/*
 * Shows a paged list of interaction messages with pull-to-refresh and pull-to-load-more, fetched
 * through PTMutuallyMsgPresenter, and opens ClockCommentsActivity when an item is tapped. The
 * first load, refresh and retry after failure all request from cursor "0". Load-more passes the
 * m_id of the last item held. The presenter reports back through the onGetMutuallyMsgList
 * callbacks, which hand the data to the base class's state handling. Taps are routed by m_gocode,
 * and codes other than 135, 136 and 137 only show a toast.
 */
package com.renroria.bbparent.activitys.mutually;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.MutuallyMsgEntity;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTMutuallyMsgPresenter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class MutuallyMsgActivity extends BaseListActivity<MutuallyMsgEntity, MutuallyMsgAdapter>
        implements CommonRecyclerAdapter.OnItemClickListener<MutuallyMsgEntity>, PTContract.IMutuallyMsgList<List<MutuallyMsgEntity>> {

    private PTMutuallyMsgPresenter presenter;

    /**
     * The presenter is built with this activity as its view, so it already exists when initView
     * registers it and initData first calls it.
     */
    public MutuallyMsgActivity() {
        presenter = new PTMutuallyMsgPresenter(this);
    }

    @Override
    protected MutuallyMsgAdapter getAdapter() {
        // The adapter gets the same mDataList that load-more reads its cursor from, so the rows
        // and the cursor come from one list.
        return new MutuallyMsgAdapter(this,mDataList);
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        fetchServerData("0",true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // With nothing loaded there is no last m_id to page from, so load-more falls back to a
        // full request from "0".
        if (mDataList.isEmpty()) {
            fetchServerData("0",true);
        } else {
            // The cursor is the m_id of the last item held. For example, with items whose m_id
            // values are "40" and "39", the request passes "39" with isRefresh false.
            fetchServerData(mDataList.get(mDataList.size()-1).m_id,false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("互动消息");
        mRootStateView.setEmptyBackResource(R.drawable.no_interact_icon);
        mRootStateView.setEmptyText("暂无互动消息哦～");
        mCRAdapter.setOnItemClickListener(this);
        // The presenter is added as a lifecycle observer here, after the adapter listener is set
        // and before initData issues the first request.
        addLifeCyclerObserver(presenter);
    }

    @Override
    protected void initData() {
        // The loading state is shown before the first request so the screen is not empty while the
        // data arrives.
        changeToLoadingState();
        fetchServerData("0",true);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // A retry from the failure view starts over from "0" as a refresh, whatever page
                // failed.
                fetchServerData("0",true);
            }
        };
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_jiaowudongtai_page";
    }

    private void fetchServerData(String lastMsgId,boolean isRefresh){
        presenter.getMutuallyMsgList(String.valueOf(lastMsgId),isRefresh);
    }

    @Override
    public void onGetMutuallyMsgListStart(boolean isRefresh) {

    }

    @Override
    public void onGetMutuallyMsgListSuccess(boolean isRefresh, List<MutuallyMsgEntity> data) {
        dealStateAfterRefreshOrLoadMore(data,isRefresh,isRefresh,false);
    }

    @Override
    public void onGetMutuallyMsgListFail(boolean isRefresh, int errorCode, String errorMsg) {
        // Failure passes null data and false, while still telling the base class whether it was a
        // refresh or a load-more.
        dealStateAfterRefreshOrLoadMore(null,false,isRefresh,false);
    }


    @Override
    public void onItemClick(int position, MutuallyMsgEntity entity) {
        // Each known code records its own key with t before navigating. Any other code shows the
        // toast and returns, so it never opens a screen.
        switch (entity.m_gocode){
            case 135:
                t("im_hudong_likego");
                break;
            case 136:
                t("im_hudong_pinglungo");
                break;
            case 137:
                t("im_hudong_huifugo");
                break;
            default:
                ToastUtils.showIconCenter(R.drawable.wrong_toast,"当前版本较低,请更新到最新版本");
                return;
        }
        // A message without ext names no reply to open, so the tap does nothing.
        if (entity.ext == null) {
            return;
        }
        Intent commentIntent = new Intent(this, ClockCommentsActivity.class);
        commentIntent.putExtra("type", 1);
        commentIntent.putExtra("notify_id", entity.ext.reply_id);
        commentIntent.putExtra("child_uid", entity.mj_chid);

        // Code 135 gets anchor_type 2 and no comment_id. Codes 136 and 137 carry ext.comment_id
        // instead, so the comment screen receives the comment id only for those two codes.
        if (entity.m_gocode == 135) {
            commentIntent.putExtra("anchor_type", 2);
        } else {
            commentIntent.putExtra("comment_id", entity.ext.comment_id);
        }
        startActivity(commentIntent);
    }

    @Override
    public void onItemLongClick(int position, MutuallyMsgEntity data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
