/*
 * Lists class members' answers to a task notice in a paged, refreshable list and lets the viewer
 * re-sort, like, comment on, share and open each answer. PTTaskClassListPresenter loads pages by
 * notice id, sort order, page number and page size. Success advances page, while refresh, retry
 * and a sort change restart at page 1. Likes go through ClockZanPresenter and comments through
 * ClockInCommentUtil, and both results are posted as ZanCommentEvent. The subscriber applies such
 * events to the rows whose nj_id matches the event's target_id. Voice playback is stopped when the
 * sort changes and in onStop.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.ShareItemClick;
import com.velrorix.lib.dialogs.TaskShareDialog;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.ShareItemEntity;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTTaskClassListPresenter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PTTaskAnswerListActivity extends BaseListActivity<NoticeDetailEntity.MySelectBean, PTTaskAnswerAdapter>
        implements PTContract.IPTTaskListView<List<NoticeDetailEntity.MySelectBean>>,
        CommonRecyclerAdapter.OnItemClickExtListener<NoticeDetailEntity.MySelectBean>, ClockInContract.IZan<ZanModel> {
    private PTTaskClassListPresenter taskClassListPresenter;

    private String annId;
    /**
     * Next page to request. It is reset to 1 before a fresh load and raised only after a
     * successful response, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Sort key sent with every request, equal to the id of the chosen sort option: 1 for own
     * school first (the default) and 0 for newest first.
     */
    private int order = 1;
    private ClockInCommentUtil mCommentUtil = null;
    private ClockZanPresenter taskZanPresenter;
    private PTChooseListAdapter orderAdapter;
    private List<PTChooseListBean> orderList = new ArrayList<>();
    /**
     * Read from the chiId extra and passed along with each like request.
     */
    private String chId;


    @Override
    protected PTTaskAnswerAdapter getAdapter() {
        return new PTTaskAnswerAdapter(this, mDataList);
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshSrl.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        changeToLoadingState();
        annId = getIntent().getStringExtra("notify_id");
        chId = getIntent().getStringExtra("chiId");
        taskZanPresenter = new ClockZanPresenter(this);
        taskClassListPresenter = new PTTaskClassListPresenter(this);
        addLifeCyclerObserver(taskClassListPresenter);
        addLifeCyclerObserver(taskZanPresenter);
        // Option ids double as the order value. Index 0 is preselected to match the initial order
        // of 1 and the title text set further down.
        orderList.add(new PTChooseListBean(1, "本校优先", "", false));
        orderList.add(new PTChooseListBean(0, "时间倒序", "", false));
        orderAdapter = new PTChooseListAdapter(this, orderList);
        orderAdapter.setSelectIndex(0);
        orderAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
            @Override
            public void onItemClick(int position, PTChooseListBean data) {
                AudioPlayerUtils.getInstance().stopPlayVoice();
                if (orderAdapter != null) {
                    orderAdapter.setSelectIndex(position);
                }
                mPageTitle.setMoreText(data.title);
                mProgressDialog.dismissChooseListDialog();
                // Picking the option already in use only closes the dialog. A different option
                // clears the loaded rows and reloads from page 1 with the new order.
                if (order != data.id) {
                    order = data.id;
                    if (mCRAdapter != null) {
                        mCRAdapter.clear();
                    }
                    page = 1;
                    changeToLoadingState();
                    if (taskClassListPresenter != null) {
                        taskClassListPresenter.getTaskList(annId, order, page, mLoadPageLimit);
                    }

                }

            }

            @Override
            public void onItemLongClick(int position, PTChooseListBean data) {

            }
        });
        mRootStateView.setEmptyBackResource(R.drawable.no_task_icon);
        mRootStateView.setEmptyText("暂时还没有成员作答哦～");
        mPageTitle.setTitleName("班级作答记录");
        mPageTitle.setMoreText(R.drawable.work_sorting,"本校优先",DensityUtils.dp2px(this,4));
        mPageTitle.setMoreTextColor(Color.parseColor("#393C46"));
        mPageTitle.setMoreTextSize(2,14);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                mProgressDialog.showChooseListDialog(PTTaskAnswerListActivity.this,
                        false, "", orderAdapter,
                        new NormalItemDecoration(0,1,false,false,false, Color.parseColor("#EFF0F4")));
            }
        });

        // A comment posted through this helper is first merged into its row and then posted as a
        // ZanCommentEvent.
        mCommentUtil = new ClockInCommentUtil(this, mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {

            @Override
            public void commentsSuccess(CommentEntity e) {
                if (e != null) {
                    operateComments(e);
                    EventPoster.post(new ZanCommentEvent(e));
                }
            }

            @Override
            public void scrollTo(int keyboardH) {

            }
        });
        mListRv.setPadding(DensityUtils.dp2px(app,16),0,DensityUtils.dp2px(app,16),0);
        mListRv.addItemDecoration(new NormalItemDecoration(0,1,false,false,false, Color.parseColor("#EFF0F4")));
        mCRAdapter.setShowEdit(false);
        mCRAdapter.setOnItemClickExtListener(this);


        // Initial load of page 1 with the default order; the result arrives in
        // onPTGetTaskListSuccess or onPTGetTaskListFailed.
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        page = 1;
        taskClassListPresenter.getTaskList(annId, order, page, mLoadPageLimit);

    }

    private void operateComments(CommentEntity commentEntity) {
        operateComments(commentEntity, true);
    }

    /**
     * needAdd true adds the comment and false removes it; the event handler passes mode == 0 as
     * needAdd.
     */
    private void operateComments(CommentEntity commentEntity, boolean needAdd) {
        if (needAdd) {
            addComment(commentEntity);
        } else {
            removeComment(commentEntity);
        }
    }

    /**
     * Stops at the first row whose nj_id equals the comment's target_id and removes the entry with
     * the same comment_id. commented_count is lowered but held at 0 (0 stays 0), and only that row
     * is refreshed. If the row lacks that comment, the search ends with nothing changed.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (mCRAdapter != null && mCRAdapter.getDatas() != null) {
            for (int i = 0; i < mCRAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, mCRAdapter.getDatas().get(i).nj_id)) {
                    Iterator<CommentEntity> it = mCRAdapter.getDatas().get(i).comments.iterator();
                    while (it.hasNext()) {
                        CommentEntity entity = it.next();
                        if (entity != null && TextUtils.equals(entity.comment_id, commentEntity.comment_id)) {
                            it.remove();
                            HhixLog.e("remove: " + mCRAdapter.getDatas().get(i).comments.size());
                            mCRAdapter.getDatas().get(i).commented_count = mCRAdapter.getDatas().get(i).commented_count - 1 < 0 ? 0 : mCRAdapter.getDatas().get(i).commented_count - 1;
                            mCRAdapter.notifyItem(i);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Inserts the comment at the head of the first row whose nj_id matches target_id and raises
     * commented_count by one; with no match the list is untouched.
     */
    private void addComment(CommentEntity commentEntity) {
        if (mCRAdapter != null && mCRAdapter.getDatas() != null) {
            for (int i = 0; i < mCRAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, mCRAdapter.getDatas().get(i).nj_id)) {
                    mCRAdapter.getDatas().get(i).commented_count = mCRAdapter.getDatas().get(i).commented_count + 1;
                    mCRAdapter.getDatas().get(i).comments.add(0, commentEntity);
                    mCRAdapter.notifyItem(i);
                    return;
                }
            }
        }
    }


    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retrying after a failed state starts again from page 1 with the current order.
                page = 1;
                taskClassListPresenter.getTaskList(annId, order, page, mLoadPageLimit);
            }
        };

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
        // A pull-to-refresh restarts at page 1 after the base refresh handling runs.
        page = 1;
        taskClassListPresenter.getTaskList(annId, order, page, mLoadPageLimit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Requests the current page value, which the last successful load has already advanced.
        taskClassListPresenter.getTaskList(annId, order, page, mLoadPageLimit);
    }

    @Override
    public void onItemClick(int position, NoticeDetailEntity.MySelectBean data) {
        goToDetail(data, false);
    }

    @Override
    public void onItemLongClick(int position, NoticeDetailEntity.MySelectBean data) {

    }


    @Override
    public void onStartPTTaskList() {

    }

    @Override
    public void onPTGetTaskListSuccess(List<NoticeDetailEntity.MySelectBean> data, boolean isRefresh) {
        // Hands the rows and refresh flag to the base list handling, then advances page, so after
        // page 1 loads the next load-more asks for page 2.
        dealStateAfterRefreshOrLoadMore(data, isRefresh, isRefresh, false);
        page++;
    }

    @Override
    public void onPTGetTaskListFailed(int errorCode, String errorMsg, boolean isRefresh) {
        // Passes no rows and leaves page unchanged, so the next attempt asks for the same page.
        dealStateAfterRefreshOrLoadMore(null, false, isRefresh,false);

    }

    @Override
    protected void onStop() {
        // Stops any playing voice before the base onStop runs.
        AudioPlayerUtils.getInstance().stopPlayVoice();
        super.onStop();
    }

    @Override
    public void onItemClickExt(int position, NoticeDetailEntity.MySelectBean data, int type) {
        // Action codes from the adapter. 3 toggles the like, passing the row's current liked flag.
        // 4 opens comment input for the row and 5 opens the detail anchored to comments. 6 opens
        // the share sheet, and any other code does nothing.
        if (type == 3) {
            taskZanPresenter.zanOrCancel(data.nj_id, "2", data.liked,chId);
        } else if (type == 4) {
            mCommentUtil.showTaskCommentView(data.nj_id);
        }else if (type == 5){
            goToDetail(data, true);
        }else if (type == 6){
            shareOwnerAnswer(data);
        }
    }

    private void shareOwnerAnswer(NoticeDetailEntity.MySelectBean mySelectBean){
        mProgressDialog.showTaskShareDialogFromBottom(this, new TaskShareDialog.ItemClick() {
            @Override
            public void onItemClick(ShareItemEntity t) {

            }
        }, new ShareItemClick() {
            @Override
            public void shareItemClick(int position) {
                // Maps the tapped share position to a platform name: 0 Wechat, 1 WechatMoments, 2
                // QQ, 3 QZone. Any other position keeps the Wechat default.
                String plan = "Wechat";
                if (position == 0) {
                    plan = "Wechat";
                } else if (position == 1) {
                    plan = "WechatMoments";
                } else if (position == 2) {
                    plan = "QQ";
                } else if (position == 3) {
                    //空间
                    plan = "QZone";
                }

                BaseApplication.getInstance().goToShareTaskDetail(mySelectBean,plan);
            }
        }, null);
    }

    /**
     * Rows with nj_role 1 open ClockCommentsActivity for that answer's nj_id with type 2, adding
     * anchor_type 1 when stickToCommit is set. Other roles open PTTaskStudentAnswerActivity for
     * the notice id and the answering user's id. Rows with a null bean or user are ignored.
     */
    private void goToDetail(NoticeDetailEntity.MySelectBean mySelectBean, boolean stickToCommit){
        if (mySelectBean != null && mySelectBean.user != null) {
            if (mySelectBean.nj_role == 1) {
                Intent intent = new Intent(app, ClockCommentsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("notify_id", mySelectBean.nj_id);
                if (stickToCommit) {
                    intent.putExtra("anchor_type", 1);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(app, PTTaskStudentAnswerActivity.class);
                intent.putExtra("notify_id", annId);
                intent.putExtra("child_uid", mySelectBean.user.user_id);
                intent.putExtra("is_teacher", mySelectBean.nj_role == 1);
                startActivity(intent);

            }
        }
    }

    /*---------------------------------------------评论点赞-------------------------------------------*/
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        // Drops null events and events whose origin string contains this class's name. A like
        // event needs both a model and its user. Otherwise a comment event adds the comment when
        // mode is 0 and removes it for any other mode.
        if (event == null || event.getFromStr().contains(getClass().getName())) {
            return;
        }
        if (event.zanModel != null && event.zanModel.user != null) {
            likeDetail(event.zanModel);
        } else if (event.commentEntity != null) {
            operateComments(event.commentEntity, event.mode == 0);
        }
    }

    private void likeDetail(ZanModel zanModel) {
        if (zanModel.liked) {
            addZan(zanModel);
        } else {
            removeZan(zanModel);
        }
    }

    /**
     * Visits every row whose nj_id matches and whose liked_users is set, removing the first entry
     * with the model's user_id. liked_count is then recomputed from the list size and liked copied
     * from the model. Unlike addZan it keeps scanning after the first matching row, and rows with
     * no matching user are left as they are.
     */
    private void removeZan(ZanModel zanModel) {
        if (mCRAdapter != null && mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (TextUtils.equals(zanModel.target_id, mDataList.get(i).nj_id) && mDataList.get(i).liked_users != null) {
                    Iterator<CommUserEntity> it = mDataList.get(i).liked_users.iterator();
                    while (it.hasNext()) {
                        CommUserEntity entity = it.next();
                        if (entity != null && TextUtils.equals(entity.user_id, zanModel.user_id)) {
                            it.remove();
                            mDataList.get(i).liked_count = mDataList.get(i).liked_users.size();
                            mDataList.get(i).liked = zanModel.liked;
                            mCRAdapter.notifyItem(i);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Puts the liking user at the head of the first matching row's list, then dedupes so a
     * repeated like keeps one entry. For example, [B, A] plus A becomes [A, B, A] and then [A, B].
     * liked_count is set from the resulting size. A matching row with null liked_users is left
     * alone and the search stops.
     */
    private void addZan(ZanModel zanModel) {
        if (mCRAdapter != null && mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (TextUtils.equals(zanModel.target_id, mDataList.get(i).nj_id)) {
                    if (mDataList.get(i).liked_users != null) {
                        mDataList.get(i).liked_users.add(0,zanModel.user);
                        removeDuplicate(mDataList.get(i).liked_users);
                        mDataList.get(i).liked_count = mDataList.get(i).liked_users.size();
                        mDataList.get(i).liked = zanModel.liked;
                        mCRAdapter.notifyItem(i);
                    }
                    return;
                }
            }
        }
    }


    /**
     * Keeps the first occurrence of each element in order, as judged by CommUserEntity's equals
     * and hashCode. The passed list itself is rewritten and returned.
     */
    public List removeDuplicate(List<CommUserEntity> list)  {
        LinkedHashSet<CommUserEntity> set = new LinkedHashSet<>(list);
//删除集合中的所有元素
        list.clear();
//向集合中增加自定义的集合（去掉了重复的元素）
        list.addAll(set);
        return list;
    }
    @Override
    public void onStartZanOrCancel() {
    }

    @Override
    public void onZanOrCancelSuccess(ZanModel model) {
        // The result is only posted here; rows change when onZanCommentEvent accepts the like
        // event.
        if (model != null) {
            EventPoster.post(new ZanCommentEvent(model));
        }
    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {
    }

    @Override
    protected void onDestroy() {
        // Releases the comment helper before the base teardown.
        if (mCommentUtil != null) {
            mCommentUtil.onDestroy();
        }

        super.onDestroy();
    }


}
