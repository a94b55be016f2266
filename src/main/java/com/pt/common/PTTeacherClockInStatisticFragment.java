/*
 * Shows a teacher's statistics for one clock-in activity, with the list of students' clock-in
 * entries below them, and keeps that list in step with likes and comments. It extends
 * PTTeacherStatisticFragment, fills its header views and answers its callbacks. When detail data
 * loads, or the cycle or the sort order changes, it asks the feed presenter for the list.
 * onGetStatisticData then sets the progress state and fills the adapter with at most LIMIT_COUNT
 * entries. Likes go through ClockZanPresenter and comments through ClockInCommentUtil; the
 * resulting changes come back as ZanCommentEvent or the comment callback, edit matching entries in
 * place by nj_id, and refresh only that row.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.ui.adapter.StudentClockInListAdapter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PTTeacherClockInStatisticFragment extends PTTeacherStatisticFragment implements CommonRecyclerAdapter.OnItemClickExtListener<ClassClockInEntity.CalllistBean>, ClockInContract.IZan<ZanModel> {
    private RecyclerView task_answer_list;
    private StudentClockInListAdapter adapter;
    private View noSelect;
    private View layoutClockRecord;
    /**
     * Both flags start as "started, not ended" and are overwritten by each statistic response;
     * recordState reads them to decide which views show.
     */
    private boolean isStart = true;
    private boolean isEnd = false;
    private TextView tvAnswerTip;
    private View footerView;

    private TextView tv_order;
    private PTChooseListAdapter orderAdapter;
    private ClockZanPresenter clockZanPresenter;
    private ListEmptyView listEmptyView;
    /**
     * Largest number of entries shown here; a response reaching this size gets the "more" footer,
     * which opens the detail screen, instead of the plain end footer.
     */
    public static int LIMIT_COUNT = 10;
    private View moreFooter;
    /**
     * Set by modifyCycle and cleared once the next statistic response has posted a DynamicEvent,
     * so each cycle change is announced a single time.
     */
    private boolean isModifyCycle;

    private ClockInCommentUtil mCommentUtil = null;

    private List<PTChooseListBean> orderList = new ArrayList<>();

    /**
     * Packs the announcement id and type into the fragment arguments under the keys "notify_id"
     * and "type".
     */
    public static PTTeacherClockInStatisticFragment getInstance(String annId, int type) {
        PTTeacherClockInStatisticFragment statisticFragment = new PTTeacherClockInStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putInt("type", type);
        statisticFragment.setArguments(bundle);
        return statisticFragment;
    }

    @Override
    int getTeacherStatisticResDiffer() {
        return R.layout.pt_teacher_clock_in_statistic_differ;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        if (isSuccess) {
            // The feed list is requested with the current orderType only after the detail call
            // succeeds, so no list request is made when the detail load fails.
            feedInfoStatisticPresenter.getFeedList(type, annId, childId, orderType);
        }
    }

    @Override
    protected void initView() {
        // initData later hands task_answer_list to the adapter, so this method has to have run
        // before initData.
        super.initView();

        clockZanPresenter = new ClockZanPresenter(this);
        addLifeCyclerObserver(clockZanPresenter);

        tv_order = mRootView.findViewById(R.id.tv_order);
        noSelect = mRootView.findViewById(R.id.no_select);
        listEmptyView = mRootView.findViewById(R.id.listEmptyView);
        layoutClockRecord = mRootView.findViewById(R.id.layout_clock_record);
        task_answer_list = mRootView.findViewById(R.id.task_answer_list);
        tvAnswerTip = mRootView.findViewById(R.id.tv_answer_tip);

        task_answer_list.setLayoutManager(new LinearLayoutManager(app));
        task_answer_list.addItemDecoration(new NormalItemDecoration(0, 1, false, false, false, true, true, Color.parseColor("#EFF0F4")));
        if (Build.VERSION.SDK_INT >= 21) {
            // Nested scrolling is switched off so an enclosing scrolling container drives the
            // scroll instead of this list.
            task_answer_list.setNestedScrollingEnabled(false);
        }
        // Both footers are inflated against the list without being attached; onGetStatisticData
        // chooses one per response, the plain footer for short lists and moreFooter when the list
        // reached LIMIT_COUNT.
        footerView = LayoutInflater.from(app).inflate(R.layout.pt_list_no_dada_footer, task_answer_list, false);
        moreFooter = LayoutInflater.from(app).inflate(R.layout.clock_in_parent_other_footer, task_answer_list, false);
        moreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetailActivity(0);
            }
        });

        listEmptyView.setEmptyBackResource(R.drawable.no_clock_icon) ;
        listEmptyView.setEmptyText("暂时还没有学生打卡哦～");
        listEmptyView.layoutEmptyLocation(12);

        // The sort dialog reuses orderAdapter, which is built only when an activity is attached.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    mProgressDialog.showChooseListDialog(getActivity(), false, "", orderAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
                }
            }
        });

        // Each option's id equals its position, and that id is what gets passed to getFeedList as
        // the order.
        orderList.add(new PTChooseListBean(0, "热门排序", "", false));
        orderList.add(new PTChooseListBean(1, "按时间倒序", "", false));
        orderList.add(new PTChooseListBean(2, "按时间正序", "", false));

        if (getActivity() != null) {
            orderAdapter = new PTChooseListAdapter(getActivity(), orderList);
            // Popular order, index 0, starts as the selected option.
            orderAdapter.setSelectIndex(0);
            orderAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
                @Override
                public void onItemClick(int position, PTChooseListBean data) {
                    // Any voice playback is stopped before the list is reloaded.
                    AudioPlayerUtils.getInstance().stopPlayVoice();

                    if (orderAdapter != null) {
                        orderAdapter.setSelectIndex(position);
                    }

                    tv_order.setText(data.title);

                    mProgressDialog.dismissChooseListDialog();

                    // onChangeOrder receives the new id first; the request below passes data.id
                    // directly rather than orderType.
                    onChangeOrder(data.id);

                    if (feedInfoStatisticPresenter != null) {
                        feedInfoStatisticPresenter.getFeedList(type, annId, childId, data.id);
                    }
                }

                @Override
                public void onItemLongClick(int position, PTChooseListBean data) {

                }

            });
        }
    }

    @Override
    public void onStartGetStatisticData() {
        // Does nothing until initData has created the adapter. It empties the rows and the footer
        // and shows the loading state until onGetStatisticData replaces it.
        if (adapter != null) {
            adapter.clear();
            adapter.removeFooterView();

            listEmptyView.setVisibility(View.VISIBLE);
            listEmptyView.setLoadingState(ListEmptyView.LoadingState.Loading);
        }
    }

    @Override
    public void modifyCycle(int cycle) {
        super.modifyCycle(cycle);
        // Marks the next statistic response as following a cycle change; onGetStatisticData
        // consumes this flag.
        isModifyCycle = true;
        if (detailEntity != null && detailEntity.info != null) {
            // Keeps the cached detail's day count in step with the new cycle.
            detailEntity.info.ann_days = cycle;
        }

        if (feedInfoStatisticPresenter != null) {
            feedInfoStatisticPresenter.getFeedList(type, annId, childId, orderType);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        if (getActivity() != null) {
            // The cast needs the host activity to be a BaseActivity. A successful comment is put
            // at the head of its row through operateComments, the same path an event with mode 0
            // takes.
            mCommentUtil = new ClockInCommentUtil((BaseActivity) getActivity(), mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {
                @Override
                public void commentsSuccess(CommentEntity commentEntity) {
                    if (commentEntity != null) {
                        operateComments(commentEntity);
                    }
                }

                @Override
                public void scrollTo(int keyboardH) {

                }
            });
        }

        // Reuses the base layout's second and third counters for clocked-in and not-clocked-in
        // students, shows the clock block and hides the fourth counter.
        tvNum2Tip.setText("已打卡");
        tvNum3Tip.setText("未打卡");
        layoutClock.setVisibility(View.VISIBLE);
        layout4.setVisibility(View.GONE);

        // Starts empty; rows arrive through setNewDatas in onGetStatisticData. The fragment
        // receives both plain and extended item clicks.
        adapter = new StudentClockInListAdapter(getActivity(), new ArrayList<ClassClockInEntity.CalllistBean>());
        adapter.setOnItemClickExtListener(this);
        task_answer_list.setAdapter(adapter);
    }

    /**
     * Main-thread subscriber with priority 1. An event with a like model that has a user counts as
     * a like change; otherwise a comment is added when mode is 0 and removed for any other mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(final ZanCommentEvent event) {
        if (event != null) {
            if (event.zanModel != null && event.zanModel.user != null) {
                likeDetail(event.zanModel);
            } else if (event.commentEntity != null) {
                operateComments(event.commentEntity, event.mode == 0 ? true : false);
            }
        }
    }

    /**
     * The model's liked flag is the new state: true adds the user to the row's likers and false
     * removes them.
     */
    private void likeDetail(ZanModel data) {
        if (data.liked) {
            addZan(data);
        } else {
            removeZan(data);
        }
    }

    /**
     * For each row whose nj_id equals target_id, it drops the first liker with the same user_id.
     * liked_count is then taken from the size of the remaining list rather than decremented, so a
     * row with 3 likers that loses one ends at 2. Rows with a null liker list are skipped.
     */
    private void removeZan(ZanModel data) {
        if (adapter != null && adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (TextUtils.equals(data.target_id, adapter.getDatas().get(i).nj_id)) {
                    if (adapter.getDatas().get(i).liked_users != null) {
                        Iterator<CommUserEntity> iterator = adapter.getDatas().get(i).liked_users.iterator();
                        while (iterator.hasNext()) {
                            CommUserEntity commUserEntity = iterator.next();
                            if (commUserEntity != null) {
                                if (TextUtils.equals(commUserEntity.user_id, data.user_id)) {
                                    iterator.remove();
                                    adapter.getDatas().get(i).liked_count = adapter.getDatas().get(i).liked_users.size();
                                    adapter.getDatas().get(i).liked = data.liked;
                                    adapter.notifyItem(i);
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the user at the front of the first row whose nj_id matches, removes duplicates by
     * CommUserEntity equality, and then takes liked_count from the resulting list size. The loop
     * stops at the first match even when that row's liker list is null.
     */
    private void addZan(ZanModel data) {
        if (adapter != null && adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (TextUtils.equals(data.target_id, adapter.getDatas().get(i).nj_id)) {
                    if (adapter.getDatas().get(i).liked_users != null) {
                        adapter.getDatas().get(i).liked_users.add(0, data.user);
                        removeDuplicate(adapter.getDatas().get(i).liked_users);
                        adapter.getDatas().get(i).liked_count = adapter.getDatas().get(i).liked_users.size();
                        adapter.getDatas().get(i).liked = data.liked;
                        adapter.notifyItem(i);
                    }

                    break;
                }
            }
        }
    }


    /**
     * LinkedHashSet keeps the first occurrence of each equal element in order, so the user just
     * put in front stays there and a later equal entry is dropped; for example [A, B, A] becomes
     * [A, B]. The same list instance is cleared, refilled and returned.
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<CommUserEntity>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * The single-argument form always adds, and the comment callback uses it.
     */
    private void operateComments(CommentEntity commentEntity) {
        operateComments(commentEntity, true);
    }

    private void operateComments(final CommentEntity commentEntity, boolean isAdd) {
        if (isAdd) {
            addComment(commentEntity);
        } else {
            removeComment(commentEntity);
        }
    }

    /**
     * Finds the first row whose nj_id matches target_id and removes the comment with the same
     * comment_id. commented_count is lowered by one with a floor of 0, so a count of 0 stays 0;
     * unlike likes, the count is not recomputed from the list. The outer loop stops at that row
     * whether or not a comment was removed.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (adapter != null && adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, adapter.getDatas().get(i).nj_id)) {
                    Iterator<CommentEntity> commentEntityIterator = adapter.getDatas().get(i).comments.iterator();
                    while (commentEntityIterator.hasNext()) {
                        CommentEntity compareComment = commentEntityIterator.next();
                        if (compareComment != null) {

                            if (TextUtils.equals(compareComment.comment_id, commentEntity.comment_id)) {
                                commentEntityIterator.remove();
                                HhixLog.e("remove: " + adapter.getDatas().get(i).comments.size());
                                adapter.getDatas().get(i).commented_count = adapter.getDatas().get(i).commented_count - 1 < 0 ? 0 : adapter.getDatas().get(i).commented_count - 1;
                                adapter.notifyItem(i);
                                break;
                            }
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Increments the count and puts the comment at the head of the first matching row; the
     * comments list is non-null because onGetStatisticData replaces null lists.
     */
    private void addComment(CommentEntity commentEntity) {
        if (adapter != null && adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, adapter.getDatas().get(i).nj_id)) {
                    adapter.getDatas().get(i).commented_count++;
                    adapter.getDatas().get(i).comments.add(0, commentEntity);
                    adapter.notifyItem(i);
                    break;
                }
            }
        }
    }

    /**
     * There are three states. Started and ended shows the ended text and hides the record block.
     * Started and running shows the progress bar and the record block, and onGetStatisticData sets
     * the text. Not started shows the not-yet-started text and the progress bar but no record
     * block.
     */
    private void recordState() {
        if (isStart) {
            if (isEnd) {
                tvClockState.setText("打卡活动已结束");
                tvClockEnd.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                layoutClockRecord.setVisibility(View.GONE);
                noSelect.setVisibility(View.VISIBLE);
            } else {
                tvClockEnd.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                layoutClockRecord.setVisibility(View.VISIBLE);
                noSelect.setVisibility(View.GONE);
            }
        } else {
            tvClockState.setText("首次打卡时间未到");
            tvClockEnd.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            layoutClockRecord.setVisibility(View.GONE);
            noSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetStatisticData(PTStatisticBean data) {
        super.onGetStatisticData(data);
        if (data != null) {
            // The server flags count as true only when they equal 1.
            isStart = data.getStart() == 1;
            isEnd = data.getOver() == 1;

            if (isModifyCycle) {
                // Announces the new start, end and count values for this cycle change, then clears
                // the flag so later responses stay silent.
                EventPoster.post(new DynamicEvent(annId, 4, DynamicEvent.Action.modify_cycle_list, data.getStart(), data.getOver(), data.getAlltimes(), data.getNowtimes()));
                isModifyCycle = false;
            }

            // Has to follow the flag updates above because it reads isStart and isEnd.
            recordState();

            if (isStart && !isEnd) {
                // For example, nowtimes 3 and alltimes 7 give "打卡进行至 3/7次", with a bar maximum of
                // 7 and a progress of 3.
                tvClockState.setText(String.format(Locale.getDefault(), "打卡进行至 %d/%d次", data.getNowtimes(), data.getAlltimes()));
                progress.setMax(data.getAlltimes());
                progress.setProgress(data.getNowtimes());
                if (data.getReply_list() != null && data.getReply_list().size() > 0) {
                    if (data.getReply_list().size() > LIMIT_COUNT) {
                        // Keeps only the first LIMIT_COUNT entries as a subList view of the
                        // response's list; 15 replies become 10, and the size check below then
                        // picks moreFooter.
                        List<ClassClockInEntity.CalllistBean> subList = data.getReply_list().subList(0, LIMIT_COUNT);
                        data.setReply_list(subList);
                    }

                    listEmptyView.setVisibility(View.GONE);
                    task_answer_list.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data.getReply_list().size(); i++) {
                        // Null liker and comment lists become empty ones, because addZan skips
                        // rows without a liker list and the comment methods use comments directly.
                        if (data.getReply_list().get(i).liked_users == null) {
                            data.getReply_list().get(i).liked_users = new ArrayList<>();
                        }
                        if (data.getReply_list().get(i).comments == null) {
                            data.getReply_list().get(i).comments = new ArrayList<>();
                        }
                    }

                    adapter.setNewDatas(data.getReply_list());

                    // Equality means the list had exactly LIMIT_COUNT entries or was cut to that
                    // size; 7 entries get the plain footer.
                    if (data.getReply_list().size() >= LIMIT_COUNT) {
                        adapter.setFooterView(moreFooter);
                    } else {
                        adapter.setFooterView(footerView);
                    }

                } else {
                    // A running activity with no entries shows the no-data state and hides the
                    // list.
                    adapter.removeFooterView();
                    listEmptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
                    listEmptyView.setVisibility(View.VISIBLE);
                    task_answer_list.setVisibility(View.GONE);
                }
            } else {
                // Before the start or after the end, neither the list nor the empty view shows;
                // recordState shows noSelect instead.
                listEmptyView.setVisibility(View.GONE);
                task_answer_list.setVisibility(View.GONE);
            }

            // Set in every state, including before the start.
            tvAnswerTip.setText(String.format(Locale.getDefault(), "第%d次打卡统计", data.getNowtimes()));
        }
    }

    @Override
    public void onItemClick(int position, ClassClockInEntity.CalllistBean data) {
        if (data != null) {
            Intent intent = new Intent(app, ClockCommentsActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("notify_id", data.nj_id);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, ClassClockInEntity.CalllistBean data) {

    }

    @Override
    public void onItemClickExt(int position, ClassClockInEntity.CalllistBean data, int type) {
        if (data != null) {
            if (type == 1) {//toggle like
                // Passes the current liked flag so the presenter can toggle it.
                // onZanOrCancelSuccess leaves the row unchanged, and the row is updated from a
                // ZanCommentEvent.
                clockZanPresenter.zanOrCancel(data.nj_id, "1", data.liked);
            } else if (type == 2) {//list of likers
                Intent intent = new Intent(app, ZanListActivity.class);
                intent.putExtra("notify_id", data.nj_id);
                startActivity(intent);
            } else if (type == 3) {//write a comment
                t("clock_pinglun");
                mCommentUtil.showCommentView(data.nj_id, "");
            } else if (type == 4) {//all comments
                t("clock_pinglunall");
                Intent intent = new Intent(app, ClockCommentsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("notify_id", data.nj_id);
                // Same screen as a row tap, with anchor_type 1 added.
                intent.putExtra("anchor_type", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStartZanOrCancel() {
        // Like actions are tracked only when the viewer is a teacher.
        if (isTeacher) {
            BehaviourUtils.track("clock_dakadianzan");
        }
    }

    @Override
    public void onZanOrCancelSuccess(ZanModel data) {

    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the comment helper, which exists only if an activity was attached during
        // initData.
        if (mCommentUtil != null) {
            mCommentUtil.onDestroy();
        }
    }
}
