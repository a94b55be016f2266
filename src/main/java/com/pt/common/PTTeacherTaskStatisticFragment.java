/*
 * Shows a teacher's view of one task's answer list and lets the teacher comment on answers, like
 * them and open them. Statistics load through the inherited feed presenter, and the shown answers
 * are capped at LIMIT_COUNT. Rows are changed in place, matched by nj_id, along two paths.
 * Presenter callbacks apply a write, change or delete once it succeeds. EventBus handlers apply
 * comment, like and reply events posted elsewhere. The text and best flag being sent wait in
 * fields between the dialog send and the presenter callback, so the callback can write them into
 * the row.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.EvaluateDialog;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.event.TeacherCommentEvent;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommentChangePresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommonCommentsPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTWriteCommentPresenter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;
import com.pt.common.event.TaskCommentEvent;
import com.pt.common.util.RoleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师端任务详情相关列表 不同状态布局
 */
public class PTTeacherTaskStatisticFragment extends PTTeacherStatisticFragment implements CommonRecyclerAdapter.OnItemClickExtListener<NoticeDetailEntity.MySelectBean>, PTContract.IPTCommonCommentsView<List<ValuationModel>>, PTContract.IPTWriteCommentsView<String>, PTContract.IPTCommentChangeView<String>, ClockInContract.IZan<ZanModel> {
    /**
     * Cap on shown answers: a list of this many or more gets the footer that opens the full list,
     * and a shorter list gets the no-more-data footer.
     */
    public static int LIMIT_COUNT = 10;
    private RecyclerView taskAnswerList;
    private ListEmptyView emptyView;
    private TextView tvOrder, tvAnswerTip;
    private View noSelect;
    private PTTaskAnswerAdapter taskAnswerAdapter;
    /**
     * Handed to the adapter at construction; notifyItem searches this list by nj_id to find the
     * row to redraw.
     */
    private List<NoticeDetailEntity.MySelectBean> answerList = new ArrayList<>();
    private PTChooseListAdapter judgeAdapter;
    private List<PTChooseListBean> judgeList = new ArrayList<>();
    private PTChooseListAdapter orderAdapter;
    private List<PTChooseListBean> orderList = new ArrayList<>();
    private PTCommonCommentsPresenter commentsPresenter;
    private PTWriteCommentPresenter writeCommentPresenter;
    private PTCommentChangePresenter changePresenter;
    private ClockZanPresenter taskZanPresenter;
    /**
     * Preset comment templates, fetched once; while the list is non-empty, writeComments opens the
     * dialog directly instead of asking the presenter again.
     */
    private List<ValuationModel> commentList = new ArrayList<>();
    /**
     * Pending comment text and best flag, set on send or delete and read back by the success
     * callbacks to patch the row, so they must be set before the presenter call.
     */
    private String comments;
    private boolean bestComment;
    /**
     * Stays null unless initData ran with an attached activity; the type 4 item action calls it.
     */
    private ClockInCommentUtil mCommentUtil = null;
    private View footerView, moreFooter;
    /**
     * Stores the announcement id and the list type in the arguments bundle under the keys
     * "notify_id" and "type".
     */
    public static PTTeacherTaskStatisticFragment getInstance(String annId, int type) {
        PTTeacherTaskStatisticFragment statisticFragment = new PTTeacherTaskStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putInt("type", type);
        statisticFragment.setArguments(bundle);
        return statisticFragment;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    int getTeacherStatisticResDiffer() {
        return R.layout.pt_teacher_task_statistic_differ;
    }

    @Override
    protected void initView() {
        // Runs first, because the view lookups below read mRootView.
        super.initView();
        commentsPresenter = new PTCommonCommentsPresenter(this);
        writeCommentPresenter = new PTWriteCommentPresenter(this);
        changePresenter = new PTCommentChangePresenter(this);
        taskZanPresenter = new ClockZanPresenter(this);
        // Ties the three comment presenters to the fragment lifecycle.
        addLifeCyclerObserver(changePresenter);
        addLifeCyclerObserver(commentsPresenter);
        addLifeCyclerObserver(writeCommentPresenter);
        emptyView = mRootView.findViewById(R.id.emptyView);
        noSelect = mRootView.findViewById(R.id.no_select);
        tvAnswerTip = mRootView.findViewById(R.id.tv_answer_tip);
        tvOrder = mRootView.findViewById(R.id.tv_order);
        taskAnswerList = mRootView.findViewById(R.id.task_answer_list);
        taskAnswerList.setLayoutManager(new LinearLayoutManager(app));
        taskAnswerList.addItemDecoration(new NormalItemDecoration(0, 1, false, false, false, true, true, Color.parseColor("#EFF0F4")));
        taskAnswerAdapter = new PTTaskAnswerAdapter(getActivity(), answerList);
        taskAnswerAdapter.setOnItemClickExtListener(this);
        taskAnswerList.setAdapter(taskAnswerAdapter);
        // Both footers are inflated against the list without attaching, so the adapter can set one
        // of them as its footer later; onGetStatisticData picks which one.
        footerView = LayoutInflater.from(app).inflate(R.layout.pt_list_no_dada_footer, taskAnswerList, false);
        moreFooter = LayoutInflater.from(app).inflate(R.layout.clock_in_parent_other_footer, taskAnswerList, false);
        // Tapping the more footer passes 2 to goToDetailActivity.
        moreFooter.setOnClickListener(view -> goToDetailActivity(2));
        emptyView.setEmptyBackResource(R.drawable.no_task_icon);
        emptyView.setEmptyText("暂时还没有学生作答哦～");
        emptyView.layoutEmptyLocation(12);
        // setNestedScrollingEnabled is a View method from API 21, hence the version check; with it
        // off, the list scrolls as part of its enclosing container.
        if (android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
            taskAnswerList.setNestedScrollingEnabled(false);
        }
        // The sort label opens the choose-list dialog backed by orderAdapter, which initData
        // builds, so this tap works only after initData.
        tvOrder.setOnClickListener(view -> mProgressDialog.showChooseListDialog(getActivity(), false, "", orderAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4"))));
    }

    /**
     * Menu for an answer that has no comment yet: only id 1, write.
     */
    private void getAddJudgeList() {
        judgeList.clear();
        judgeList.add(new PTChooseListBean(1, "写点评", "", false));
    }

    /**
     * Menu for an answer that already has a comment: id 2 modifies, id 3 deletes; onItemClickExt
     * dispatches on these ids.
     */
    private void getModifyJudgeList() {
        judgeList.clear();
        judgeList.add(new PTChooseListBean(2, "修改点评", "修改点评或修改优秀作答", true));
        judgeList.add(new PTChooseListBean(3, "删除点评", "", false));
    }


    @Override
    protected void initData() {
        super.initData();
        if (getActivity() != null) {
            // The comment util reports a posted reply through commentsSuccess, which is added to
            // the matching row; a null entity is ignored.
            mCommentUtil = new ClockInCommentUtil((BaseActivity) getActivity(), mProgressDialog,
                    new ClockInCommentUtil.ICommentCallback.Stub() {
                @Override
                public void commentsSuccess(CommentEntity commentEntity) {
                    if(commentEntity != null) {
                        operateComments(commentEntity);
                    }
                }
                @Override
                public void scrollTo(int keyboardH) {

                }
            });
        }
        tvNum4Tip.setText("作答");
        // Sort ids 0 to 3 are sent to getFeedList as the order; each id equals its list index, so
        // setSelectIndex(position) marks the same entry.
        orderList.add(new PTChooseListBean(0, "默认排序", "", false));
        orderList.add(new PTChooseListBean(1, "未点评优先", "", false));
        orderList.add(new PTChooseListBean(2, "已点评优先", "", false));
        orderList.add(new PTChooseListBean(3, "优秀作答优先", "", false));
        orderAdapter = new PTChooseListAdapter(getActivity(), orderList);
        orderAdapter.setSelectIndex(0);
        orderAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
            @Override
            public void onItemClick(int position, PTChooseListBean data) {
                // Stops any playing voice before the list is cleared and reloaded. It then marks
                // the choice, shows its title, closes the dialog, calls onChangeOrder and
                // refetches with the new order id.
                AudioPlayerUtils.getInstance().stopPlayVoice();
                if (orderAdapter != null) {
                    orderAdapter.setSelectIndex(position);
                }
                tvOrder.setText(data.title);
                mProgressDialog.dismissChooseListDialog();
                onChangeOrder(data.id);
                if (feedInfoStatisticPresenter != null) {
                    feedInfoStatisticPresenter.getFeedList(type, annId, childId, data.id);
                }

            }

            @Override
            public void onItemLongClick(int position, PTChooseListBean data) {

            }
        });
        // Passes whether the current role is creator to the adapter's edit flag.
        taskAnswerAdapter.setShowEdit(roleEnum == RoleType.RoleEnum.CREATOR);
        // First fetch uses the current orderType; later fetches come from the sort dialog.
        feedInfoStatisticPresenter.getFeedList(type, annId, childId, orderType);
    }

    /**
     * Replies from the comment util are always additions.
     */
    private void operateComments(CommentEntity commentEntity) {
        operateComments(commentEntity,true);
    }
    private void operateComments(CommentEntity commentEntity, boolean isAdd) {
        if(isAdd) {
            addComment(commentEntity);
        } else {
            removeComment(commentEntity);
        }
    }
    /**
     * Finds the first row whose nj_id equals target_id and removes the first comment with the same
     * comment_id. It then lowers commented_count, clamped at zero: 3 becomes 2, and 0 stays 0. The
     * outer break stops after that row even if no comment matched. The row's comments list must be
     * non-null, which onGetStatisticData ensures.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (taskAnswerAdapter == null || taskAnswerAdapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < taskAnswerAdapter.getDatas().size(); i++) {
            if (TextUtils.equals(commentEntity.target_id, taskAnswerAdapter.getDatas().get(i).nj_id)) {
                Iterator<CommentEntity> commentEntityIterator = taskAnswerAdapter.getDatas().get(i).comments.iterator();
                while (commentEntityIterator.hasNext()) {
                    CommentEntity compareComment = commentEntityIterator.next();
                    if (compareComment != null && TextUtils.equals(compareComment.comment_id, commentEntity.comment_id)) {
                        commentEntityIterator.remove();
                        HhixLog.e("remove: " + taskAnswerAdapter.getDatas().get(i).comments.size());
                        taskAnswerAdapter.getDatas().get(i).commented_count =
                                taskAnswerAdapter.getDatas().get(i).commented_count - 1 < 0 ? 0 : taskAnswerAdapter.getDatas().get(i).commented_count - 1;
                        taskAnswerAdapter.notifyItem(i);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Adds the comment to the front of the first row with a matching nj_id and raises
     * commented_count by one; a target that matches no row changes nothing.
     */
    private void addComment(CommentEntity commentEntity) {
        if (taskAnswerAdapter == null || taskAnswerAdapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < taskAnswerAdapter.getDatas().size(); i++) {
            if (TextUtils.equals(commentEntity.target_id, taskAnswerAdapter.getDatas().get(i).nj_id)) {
                taskAnswerAdapter.getDatas().get(i).commented_count++;
                taskAnswerAdapter.getDatas().get(i).comments.add(0, commentEntity);
                taskAnswerAdapter.notifyItem(i);
                break;
            }
        }
    }

    /**
     * An event carrying a zanModel with a user is a like change. Otherwise a comment entity is
     * added when mode is 0 and removed for any other mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        if (event.zanModel != null && event.zanModel.user != null) {
            likeDetail(event.zanModel);
        } else if (event.commentEntity != null) {
            operateComments(event.commentEntity, event.mode == 0);
        }
    }

    private void likeDetail(ZanModel data) {
        // liked decides the direction: true adds the user, false removes them.
        if (data.liked) {
            addZan(data);
        } else {
            removeZan(data);
        }
    }

    /**
     * Scans every row with a matching nj_id and removes the first liked user with the event's
     * user_id. liked_count is then reset to the remaining list size rather than decremented, so a
     * removal that matches no user leaves the count and liked untouched.
     */
    private void removeZan(ZanModel data) {
        if (taskAnswerAdapter == null || taskAnswerAdapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < taskAnswerAdapter.getDatas().size(); i++) {
            if (TextUtils.equals(data.target_id, taskAnswerAdapter.getDatas().get(i).nj_id)) {
                if (taskAnswerAdapter.getDatas().get(i).liked_users != null) {
                    Iterator<CommUserEntity> commUserEntityIterator = taskAnswerAdapter.getDatas().get(i).liked_users.iterator();
                    while (commUserEntityIterator.hasNext()) {
                        CommUserEntity mData = commUserEntityIterator.next();
                        if (mData != null && TextUtils.equals(mData.user_id, data.user_id)) {
                            commUserEntityIterator.remove();
                            taskAnswerAdapter.getDatas().get(i).liked_count = taskAnswerAdapter.getDatas().get(i).liked_users.size();
                            taskAnswerAdapter.getDatas().get(i).liked = data.liked;
                            taskAnswerAdapter.notifyItem(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the liking user at the head of the first matching row, dedupes, and then sets
     * liked_count to the deduped size. If the user was already listed, the count stays the same
     * instead of growing.
     */
    private void addZan(ZanModel data) {
        if (taskAnswerAdapter == null || taskAnswerAdapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < taskAnswerAdapter.getDatas().size(); i++) {
            if (TextUtils.equals(data.target_id, taskAnswerAdapter.getDatas().get(i).nj_id)) {
                if (taskAnswerAdapter.getDatas().get(i).liked_users != null) {
                    taskAnswerAdapter.getDatas().get(i).liked_users.add(0, data.user);
                    removeDuplicate(taskAnswerAdapter.getDatas().get(i).liked_users);
                    taskAnswerAdapter.getDatas().get(i).liked_count = taskAnswerAdapter.getDatas().get(i).liked_users.size();
                    taskAnswerAdapter.getDatas().get(i).liked = data.liked;
                    taskAnswerAdapter.notifyItem(i);
                }
                break;
            }
        }
    }

    /**
     * Keeps the first occurrence of each user in order, as decided by CommUserEntity's equals and
     * hashCode, and refills the same list. For example [B, A, B] becomes [B, A], so a user just
     * added at the head stays there.
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }
    /**
     * Task comment events from other screens update the row's comment text and best flag.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCommentEvent(TaskCommentEvent event) {
        if (event != null) {
            notifyItem(event.getAnswerId(), event.getComments(), event.isBest());
        }
    }
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTeacherCommentEvent(TeacherCommentEvent event){
        if (event != null) {
            notifyItem(event.getAnswerId(), event.getComments(), event.isBest());
        }
    }
    /**
     * Writes the comment text and the best flag, stored as the string "1" or "0", into the first
     * row of answerList with a matching nj_id. After a delete, the text is empty, so
     * onItemClickExt next shows the write menu.
     */
    private void notifyItem(String answerId, String comments, boolean best) {
        if (answerList == null || taskAnswerAdapter == null) {
            return;
        }
        for (int i = 0; i < answerList.size(); i++) {
            if (TextUtils.equals(answerList.get(i).nj_id, answerId)) {
                answerList.get(i).nj_marktxt = comments;
                answerList.get(i).nj_goodwork = best ? "1" : "0";
                taskAnswerAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
    }

    /**
     * Clears the list and its footer and shows the loading state until onGetStatisticData replaces
     * it.
     */
    @Override
    public void onStartGetStatisticData() {
        if (taskAnswerAdapter != null) {
            taskAnswerAdapter.clear();
            taskAnswerAdapter.removeFooterView();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setLoadingState(ListEmptyView.LoadingState.Loading);
        }
    }

    @Override
    public void onGetStatisticData(PTStatisticBean data) {
        // hasSelect picks between the answer list and the no_select view. Within the answer list,
        // having students or not picks between the rows and the no-data view.
        if (hasSelect) {
            tvOrder.setVisibility(View.VISIBLE);
            tvAnswerTip.setVisibility(View.VISIBLE);
            noSelect.setVisibility(View.GONE);
            if (data != null && data.getStudents() != null && data.getStudents().size() > 0) {
                if (data.getStudents().size() > LIMIT_COUNT) {
                    // Truncates in place through a subList view: with 25 students only the first
                    // 10 are kept, and the check below then adds the more footer. Exactly 10 also
                    // gets the more footer.
                    List<NoticeDetailEntity.MySelectBean> subList = data.getStudents().subList(0, LIMIT_COUNT);
                    data.setStudents(subList);
                }
                taskAnswerList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                for (int i = 0; i < data.getStudents().size(); i++) {
                    // Gives each row non-null like and comment lists, so the add and remove
                    // handlers can change them without null checks.
                    if (data.getStudents().get(i).liked_users == null) {
                        data.getStudents().get(i).liked_users = new ArrayList<>();
                    }
                    if (data.getStudents().get(i).comments == null) {
                        data.getStudents().get(i).comments = new ArrayList<>();
                    }
                }
                taskAnswerAdapter.setNewDatas(data.getStudents());
                if (data.getStudents().size() >= LIMIT_COUNT) {
                    taskAnswerAdapter.setFooterView(moreFooter);
                } else {
                    taskAnswerAdapter.setFooterView(footerView);
                }
                HhixLog.e(answerList.size() + "---->");
            } else {
                taskAnswerList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
                taskAnswerAdapter.removeFooterView();
            }
        } else {
            emptyView.setVisibility(View.GONE);
            tvOrder.setVisibility(View.GONE);
            tvAnswerTip.setVisibility(View.GONE);
            taskAnswerList.setVisibility(View.GONE);
            noSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, NoticeDetailEntity.MySelectBean data) {
        goToDetail(data, false);
    }

    @Override
    public void onItemLongClick(int position, NoticeDetailEntity.MySelectBean data) {

    }

    @Override
    public void onItemClickExt(int position, NoticeDetailEntity.MySelectBean data, int type) {
        if (type == 1) {
            // An empty nj_marktxt means the answer has no comment yet, so only writing is offered.
            if (TextUtils.isEmpty(data.nj_marktxt)) {
                getAddJudgeList();
            } else {
                getModifyJudgeList();
            }
            judgeAdapter = new PTChooseListAdapter(getActivity(), judgeList);
            judgeAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
                @Override
                public void onItemClick(int position, PTChooseListBean chooseListBean) {
                    mProgressDialog.dismissChooseListDialog();
                    if (chooseListBean.id == 1) {
                        writeComments(data, 0);
                    } else if (chooseListBean.id == 2) {
                        writeComments(data, 1);
                    } else if (chooseListBean.id == 3) {
                        if (getActivity() != null) {
                            mProgressDialog.showDelConfirmDialog((BaseActivity) getActivity(), "删除点评", "取消", "确定",
                                    "删除后家长将无法查看点评\n你确定要删除？", Color.parseColor("#393C46"), TAG, new DialogDeleteConfirm.BtnClickListener() {
                                        @Override
                                        public void onOK() {
                                            // Clears the pending fields so the change success
                                            // callback writes empty text and not-best into the
                                            // row.
                                            comments = "";
                                            bestComment = false;
                                            if (getActivity() != null) {
                                                mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), "正在删除");
                                            }
                                            // Mode 2 is delete, sent with empty content and best
                                            // 0; onGetPTTCommentChangeSuccess then moves the
                                            // loading dialog shown above to its success state.
                                            changePresenter.goChangeComments(2, annId, "", data.user.user_id, 0, data.nj_id);
                                        }

                                        @Override
                                        public void onCancle() {

                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onItemLongClick(int position, PTChooseListBean data) {

                }
            });
            if (getActivity() != null) {
                mProgressDialog.showChooseListDialog(getActivity(), false, "", judgeAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
            }
        } else if (type == 2) {
            writeComments(data, 0);
        } else if (type == 3) {
            // Sends the current liked state, which the presenter toggles; the row itself changes
            // when a ZanCommentEvent arrives.
            taskZanPresenter.zanOrCancel(data.nj_id, "2", data.liked);
        } else if (type == 4) {
            mCommentUtil.showTaskCommentView(data.nj_id);
        } else if (type == 5) {
            goToDetail(data, true);
        }
    }

    /**
     * Rows with nj_role 1 open the comment screen with type 2 and the answer id, and stickToCommit
     * adds anchor_type 1. Other rows open the student answer page for this announcement and child.
     * Rows without a user do nothing.
     */
    private void goToDetail(NoticeDetailEntity.MySelectBean data, boolean stickToCommit) {
        if (data != null && data.user != null) {
            if (data.nj_role == 1) {
                Intent intent = new Intent(app, ClockCommentsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("notify_id", data.nj_id);
                if (stickToCommit) {
                    intent.putExtra("anchor_type", 1);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(app, PTTaskStudentAnswerActivity.class);
                intent.putExtra("notify_id", annId);
                intent.putExtra("child_uid", data.user.user_id);
                intent.putExtra("is_teacher", data.nj_role == 1);
                startActivity(intent);
            }
        }
    }

    /**
     * Type 0 writes and type 1 modifies. The existing text and best state seed the dialog. The
     * templates are fetched only the first time, and the presenter success callback then opens the
     * same dialog.
     */
    private void writeComments(NoticeDetailEntity.MySelectBean data, int type) {
        if (data.user != null) {
            if (commentList != null && commentList.size() > 0) {
                showEvaluateDialog(data.nj_id, data.user.user_id, type, type == 0 ? "写点评" : "修改点评", data.nj_marktxt, TextUtils.equals(data.nj_goodwork, "1"));
            } else {
                commentsPresenter.getCommentList(data.nj_id, data.user.user_id, type, data.nj_marktxt, TextUtils.equals(data.nj_goodwork, "1"));
            }
        }
    }

    /**
     * On send, the text and flag are stored first, for the success callback. Type 0 goes to the
     * write presenter, whose start callback shows progress. Type 1 shows progress here and then
     * calls the change presenter in mode 1.
     */
    private void showEvaluateDialog(String answerId, String childId, int type, String title, String evaluate, boolean isBest) {
        mProgressDialog.showEvaluateDialog(getActivity(), commentList, type, title, evaluate, isBest, new EvaluateDialog.OnSendClickListener() {
            @Override
            public void onSendClick(String content, boolean isBest, int type) {
                comments = content;
                bestComment = isBest;
                if (type == 0) {
                    //write new comments
                    writeCommentPresenter.goWriteComments(0, annId, content, childId, isBest ? 1 : 0, answerId);
                } else if (type == 1) {
                    //change comments
                    if (getActivity() != null) {
                        mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
                    }
                    changePresenter.goChangeComments(1, annId, content, childId, isBest ? 1 : 0, answerId);
                }
            }

        });
    }

    @Override
    public void onStartGetPTCommonComments() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    @Override
    public void onGetPTCommonCommentsSuccess(List<ValuationModel> data, String answerId, String childId, int type, String evaluate, boolean isBest) {
        // Always closes the progress first; a null result leaves the dialog unopened and
        // commentList unchanged.
        mProgressDialog.dissMissProgressDialog();
        if (data != null) {
            commentList = data;
            showEvaluateDialog(answerId, childId, type, type == 0 ? "写点评" : "修改点评", evaluate, isBest);
        }
    }

    @Override
    public void onGetPTCommonCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onStartPTWriteComments() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    @Override
    public void onGetPTTWriteCommentsSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();
        // Only new comments, type 0, get the success notice. The first one for each user shows a
        // one-time tip, recorded under the uid plus "isFirstCommentTask" in shared preferences,
        // which defaults to true. Later ones show a toast.
        if (commentType == 0) {
            String uid;
            if (mUser != null) {
                uid = mUser.user_id;
            } else {
                uid = "unicodeId";
            }
            if (SharedPreferencesUtil.getBooleanValue(app, uid + "isFirstCommentTask", true)) {
                if (getActivity() != null) {
                    mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(), "点评成功", "点评后“删除和修改点评”藏在更多里哦～", R.drawable.review_suss_alerts, "我知道了", Color.parseColor("#00B2FE"), TAG, null);
                }
                SharedPreferencesUtil.saveValue(app, uid + "isFirstCommentTask", false);
            } else {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "点评成功");
            }
        }
        // Applies the pending text and best flag to the answered row.
        notifyItem(answerId, comments, bestComment);
    }

    @Override
    public void onGetPTTWriteCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartPTCommentChange() {

    }

    @Override
    public void onGetPTTCommentChangeSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();
        // A modify shows a toast. A delete turns the loading dialog from the delete confirmation
        // into its success state.
        if (commentType == 1) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "修改点评成功");
        } else if (commentType == 2) {
            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "删除点评成功");
        }
        notifyItem(answerId, comments, bestComment);
    }

    @Override
    public void onGetPTTCommentChangeFailed(int errorCode, String errorMsg) {
        // Closes both the progress and loading dialogs, since a modify shows one and a delete
        // shows the other.
        mProgressDialog.dissMissProgressDialog();
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartZanOrCancel() {

    }

    @Override
    public void onZanOrCancelSuccess(ZanModel data) {

    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onDestroyView() {
        // Releases the comment util created in initData, which may be null if no activity was
        // attached then.
        super.onDestroyView();
        if (mCommentUtil != null) {
            mCommentUtil.onDestroy();
        }
    }
}
