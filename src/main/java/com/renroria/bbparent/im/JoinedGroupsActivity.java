/*
 * Lists the group chats the user has joined, using the list, adapter and state views supplied by
 * BaseListActivity. initData sets the title, creates JoinedGroupsPresenter, requests the first
 * load with false and adds a footer. The presenter's callbacks switch the page between the
 * loading, success, empty and fail states. Tapping the fail state retries with true, and tapping a
 * row opens that group's chat.
 */
package com.renroria.bbparent.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.present.im.ContactContract;
import com.velrorix.lib.reconsitution.present.im.JoinedGroupsPresenter;
import com.velrorix.lib.ui.adapter.JoinedGroupAdapter;
import com.velrorix.lib.ui.adapter.TalkGroupModel;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;

import java.util.List;

import online.talberex.kim.service.ServiceManager;

public class JoinedGroupsActivity extends BaseListActivity<TalkGroupModel, JoinedGroupAdapter> implements ContactContract.IJoinedGroupView<List<TalkGroupModel>>, CommonRecyclerAdapter.OnItemClickListener<TalkGroupModel> {

    /**
     * Created in initData, so the retry listener below needs initData to have run first.
     */
    private JoinedGroupsPresenter presenter;

    @Override
    protected JoinedGroupAdapter getAdapter() {
        return new JoinedGroupAdapter(this, mDataList);
    }

    @Override
    protected View getCustomRootEmptyView() {
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        ImageView ivEmptyBG = (ImageView) emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmptyTxt = (TextView) emptyView.findViewById(R.id.tv_empty_text);

        ivEmptyBG.setImageResource(R.drawable.no_interact_icon);
        tvEmptyTxt.setText("你还没有加入讨论组哦～");
        return emptyView;
    }

    @Override
    protected void initData() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("我加入的讨论组");

        presenter = new JoinedGroupsPresenter(this);
        addLifeCyclerObserver(presenter);
        presenter.joinedGroups(false);

        // The blank footer is 50dp tall and adds empty scrollable space after the last group.
        View view = new View(this);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50)));
        mCRAdapter.setFooterView(view);
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                presenter.joinedGroups(true);
            }
        };
    }

    @Override
    public void onStartGetJoinedGroup() {
        changeToLoadingState();
    }

    @Override
    public void onGetJoinedGroupSuccess(boolean isCleanAll, List<TalkGroupModel> data) {
        // A null or empty result shows the empty view, and the adapter's data is left as it was.
        changeToSuccessState(data == null || data.isEmpty());
        if (data != null && !data.isEmpty()) {
            dealStateAfterRefreshOrLoadMore(data, isCleanAll, isCleanAll, false);
        }
    }

    @Override
    public void onGetJoinedGroupFailed(int errorCode, String errorMsg) {
        // Failure resets the list's refresh and load-more state with no data before switching to
        // the fail view and showing the server message.
        dealStateAfterRefreshOrLoadMore(null, false, false, false);
        changeToFailState();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onItemClick(int position, TalkGroupModel data) {
        // Opens the chat by rc_talk_id with the group's name as the title.
        ServiceManager.getInstance().messageService.toChat(this, data.rc_talk_id, data.name, true, null);
    }

    @Override
    public void onItemLongClick(int position, TalkGroupModel data) {

    }
}
