/*
 * Shows, for one class and one announcement, the list of student answers to a task and lets the
 * viewer write, edit or delete a review, toggle a like, open comments or open an answer's detail.
 * The host drives it through initPageData, onChangeOrder and onChangeClass; these, reply events
 * and the retry button all re-fetch through taskListPresenter with the current classId, annId,
 * type and order. Review text and the best flag wait in the comments and bestComment fields
 * between the dialog send and the presenter success callback, which writes them into the matching
 * row and posts a TaskCommentEvent. Likes and comments changed elsewhere arrive as EventBus events
 * and are patched into the rows found by nj_id rather than by reloading the list.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.EvaluateDialog;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommentChangePresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommonCommentsPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTTaskStatisticListPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTWriteCommentPresenter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.pt.common.event.TaskCommentEvent;
import com.pt.common.event.ptstatisticdetail.PTStatisticDetailListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PTTeacherTaskAnswerStatisticDetailFragment extends PTStatisticDetailListFragment<NoticeDetailEntity.MySelectBean, PTTaskAnswerAdapter>
        implements PTContract.IPTStatisticNoticeTaskListView<List<NoticeDetailEntity.MySelectBean>>,
        CommonRecyclerAdapter.OnItemClickExtListener<NoticeDetailEntity.MySelectBean>,
        PTContract.IPTCommonCommentsView<List<ValuationModel>>,
        PTContract.IPTWriteCommentsView<String>, PTContract.IPTCommentChangeView<String>,
        ClockInContract.IZan<ZanModel> {

    /**
     * Created in initData if still null; every list request goes through it with the four query
     * fields below, so those fields must be set before a request.
     */
    private PTTaskStatisticListPresenter taskListPresenter;
    private String classId, annId;
    /**
     * Query state sent with every list request: type comes from initPageData and order from
     * onChangeOrder, with 2 and 0 used until the host sets them.
     */
    private int type = 2;
    private int order = 0;
    private ClockZanPresenter taskZanPresenter;
    private PTCommonCommentsPresenter commentsPresenter;
    /**
     * Set only when an activity is attached in initData; used for the comment input view and
     * released in onDestroyView.
     */
    private ClockInCommentUtil mCommentUtil = null;
    protected boolean isCreator;// 是否创建者
    private PTCommentChangePresenter changePresenter;
    private PTWriteCommentPresenter writeCommentPresenter;
    private PTChooseListAdapter judgeAdapter;
    /**
     * Rows of the choose-list dialog, rebuilt on each menu open by getAddJudgeList or
     * getModifyJudgeList.
     */
    private List<PTChooseListBean> judgeList = new ArrayList<>();
    /**
     * Cache of the review options; while it is non-empty, writeComments opens the dialog without
     * asking commentsPresenter again.
     */
    private List<ValuationModel> commentList = new ArrayList<>();
    private boolean bestComment;// 评判的优秀作业荣誉
    private String comments;// 评判文本

    //获取实例方法
    public static PTTeacherTaskAnswerStatisticDetailFragment getInstance(boolean isCreator) {
        // The flag is stored under the "iscreator" key, which onCreate reads back; initData then
        // passes it to setShowEdit on the adapter.
        PTTeacherTaskAnswerStatisticDetailFragment homeworksStatisticFragment = new PTTeacherTaskAnswerStatisticDetailFragment();
        //传递参数
        Bundle bundle = new Bundle();
        bundle.putBoolean("iscreator", isCreator);
        homeworksStatisticFragment.setArguments(bundle);
        return homeworksStatisticFragment;
    }

    /**
     * Reuses the adapter the base class already holds, so repeated calls do not replace the
     * adapter that listeners and footer were set on.
     */
    @Override
    protected PTTaskAnswerAdapter getAdapter() {
        return mCRAdapter == null ? new PTTaskAnswerAdapter(getActivity(), mDataList) : (PTTaskAnswerAdapter) mCRAdapter;
    }

    /**
     * Requests can only run once initData has built the presenter, so isInit picks the path: if
     * the view is ready, fetch now; otherwise set shouldRequest and let initData fetch with these
     * ids.
     */
    @Override
    public void initPageData(String classId, String annId, int type, int receiveNum, int readNum, boolean isRead, int times) {
        super.initPageData(classId, annId, type, receiveNum, readNum, isRead, times);
        this.classId = classId;
        this.annId = annId;
        this.type = type;
        if (isInit) {
            shouldRequest = false;
            taskListPresenter.getStatisticNoticeTaskList(classId, annId, type, order);
        } else {
            shouldRequest = true;
        }
    }

    /**
     * Clears the old rows and shows the loading state first, so the list under the new order is
     * not mixed with the previous one.
     */
    @Override
    public void onChangeOrder(int order) {
        this.order = order;
        if (mCRAdapter != null) {
            mCRAdapter.clear();
        }
        changeToLoadingState();
        if (taskListPresenter != null) {
            taskListPresenter.getStatisticNoticeTaskList(classId, annId, type, order);
        }
    }

    /**
     * classId is updated before the fetch so the request targets the new class; the clear and
     * loading state follow the call.
     */
    @Override
    public void onChangeClass(PTStatisticDetailBean.ClassesBean classesBean) {
        super.onChangeClass(classesBean);
        classId = classesBean.getClass_id();
        if (taskListPresenter != null) {
            taskListPresenter.getStatisticNoticeTaskList(classId, annId, type, order);
        }
        if (mCRAdapter != null) {
            mCRAdapter.clear();
        }
        changeToLoadingState();
    }

    /**
     * Without arguments isCreator stays false, so edit controls are hidden.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCreator = getArguments().getBoolean("iscreator");
        }
    }

    /**
     * Returns true so the base class uses the custom empty image and text set in initView.
     */
    @Override
    protected boolean isCustomerEmpty() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        pageTitle.hide();
        mRootStateView.setBackgroundColor(Color.WHITE);
        mRootStateView.setEmptyBackResource(R.drawable.no_task_icon);
        // Shifts the empty-state art up by 100dp, converted to pixels for the device density.
        mRootStateView.layoutEmptyLocation(DensityUtils.dp2px(app, -100));
        mRootStateView.setEmptyText("暂时还没有学生作答");
    }

    /**
     * Creates the review, like and comment presenters with this fragment as their view and ties
     * each to the lifecycle before any user action can reach them.
     */
    @Override
    protected void initData() {
        taskZanPresenter = new ClockZanPresenter(this);
        commentsPresenter = new PTCommonCommentsPresenter(this);
        writeCommentPresenter = new PTWriteCommentPresenter(this);
        changePresenter = new PTCommentChangePresenter(this);
        addLifeCyclerObserver(taskZanPresenter);
        addLifeCyclerObserver(taskListPresenter);
        addLifeCyclerObserver(changePresenter);
        addLifeCyclerObserver(commentsPresenter);
        addLifeCyclerObserver(writeCommentPresenter);

        if (getActivity() != null) {
            // Only built when an activity is attached, because the util needs a BaseActivity;
            // types 4 and the comment callback depend on it.
            mCommentUtil = new ClockInCommentUtil((BaseActivity) getActivity(), mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {
                @Override
                public void commentsSuccess(CommentEntity comment) {
                    // The new comment is added to its row here, then posted as a ZanCommentEvent
                    // for other screens; onZanCommentEvent ignores events whose source string
                    // contains this class's name.
                    if (comment != null) {
                        operateComments(comment);
                        EventPoster.post(new ZanCommentEvent(comment));
                    }
                }

                @Override
                public void scrollTo(int keyboardH) {
                }
            });
        }

        changeToLoadingState();
        // Marks the view as ready, so later initPageData calls fetch at once instead of deferring.
        isInit = true;
        // Guards against a second presenter if one already exists, so only one list request source
        // is observed.
        if (taskListPresenter == null) {
            taskListPresenter = new PTTaskStatisticListPresenter(this);
            addLifeCyclerObserver(taskListPresenter);
        }
        mListRv.setBackgroundColor(Color.WHITE);
        mListRv.setPadding(DensityUtils.dp2px(app, 16), 0, DensityUtils.dp2px(app, 16), 0);
        // Draws one-pixel divider lines in a light grey between rows.
        mListRv.addItemDecoration(new NormalItemDecoration(0, 1, false, false, true, true, true, Color.parseColor("#EFF0F4")));
        ((PTTaskAnswerAdapter)mCRAdapter).setOnItemClickExtListener(this);
        // Only the creator sees the edit controls that lead to onItemClickExt type 1.
        mCRAdapter.setShowEdit(isCreator);
        // Runs the fetch that initPageData deferred because it arrived before the view was ready;
        // clearing the flag keeps it from running twice.
        if (shouldRequest) {
            shouldRequest = false;
            taskListPresenter.getStatisticNoticeTaskList(classId, annId, type, order);
        }
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        // The fail-state tap retries with the same four query fields as the last request.
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                taskListPresenter.getStatisticNoticeTaskList(classId, annId, type, order);
            }
        };
    }

    //开始获取任务  重写接口给的方法
    @Override
    public void onStartGetPTStatisticNoticeTaskList() {

    }

    /**
     * Null liked_users and comments lists are replaced with empty ones so addZan and addComment
     * can insert into any row later; without this a row with no comment list would fail on add.
     */
    @Override
    public void onGetPTStatisticNoticeTaskListSuccess(List<NoticeDetailEntity.MySelectBean> data) {


        if (data != null && !data.isEmpty()) {

            for (int index = 0; index < data.size(); index++) {

                if (data.get(index).liked_users == null) {
                    data.get(index).liked_users = new ArrayList<>();
                }
                if(data.get(index).comments == null ) {
                    data.get(index).comments = new ArrayList<>();
                }
            }
        }


        // The base class applies the rows and picks the content or empty state; the footer is then
        // shown only when at least one row arrived.
        dealStateAfterRefreshOrLoadMore(data, true, true, false);

        if (data != null && !data.isEmpty()) {
            mCRAdapter.setFooterView(footerView);
        } else {
            mCRAdapter.removeFooterView();
        }
    }

    /**
     * Passing null with the failure flag lets the base class show its fail state, whose click
     * retries through onStateViewClickListener.
     */
    @Override
    public void onGetPTStatisticNoticeTaskListFailed(int errorCode, String errorMsg) {
        dealStateAfterRefreshOrLoadMore(null, true, false, false);
        mCRAdapter.removeFooterView();
    }

    /**
     * Rows without a user are ignored. An nj_role of 1 opens the comments screen for that row's
     * nj_id with type 2, and stickToCommit adds anchor_type 1; any other role opens the student
     * answer screen for annId and the user's id, where is_teacher is therefore always false.
     */
    private void goToDetail(NoticeDetailEntity.MySelectBean data, boolean stickToCommit) {
        if (data != null && data.user != null) {

            if(data.nj_role == 1) {
                Intent intent = new Intent(app, ClockCommentsActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("notify_id",data.nj_id);
                if (stickToCommit) intent.putExtra("anchor_type",1);
                startActivity(intent);
            }else{
                Intent intent = new Intent(app, PTTaskStudentAnswerActivity.class);
                intent.putExtra("notify_id", annId);
                intent.putExtra("child_uid", data.user.user_id);
                intent.putExtra("is_teacher", data.nj_role == 1);
                startActivity(intent);
            }
        }
    }

    /**
     * A plain row tap opens the detail without the anchor; type 5 in onItemClickExt opens it with
     * the anchor.
     */
    @Override
    public void onItemClick(int position, NoticeDetailEntity.MySelectBean data) {
        goToDetail(data, false);
    }

    @Override
    public void onItemLongClick(int position, NoticeDetailEntity.MySelectBean data) {

    }

    /**
     * The type argument names the control tapped: 1 opens the review menu, 2 writes a review, 3
     * toggles the like, 4 opens the comment input, 5 opens the detail at the anchor. Other values
     * do nothing.
     */
    @Override
    public void onItemClickExt(int position, final NoticeDetailEntity.MySelectBean data, int type) {
        if (type == 1) {
            // An empty review text means none exists yet, so the menu offers only item 1;
            // otherwise it offers items 2 and 3.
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
                    // Menu ids map to review actions: 1 writes (type 0), 2 edits (type 1), 3 asks
                    // for confirmation before deleting.
                    if (chooseListBean.id == 1) {
                        writeComments(data, 0);
                    } else if (chooseListBean.id == 2) {
                        writeComments(data, 1);
                    } else if (chooseListBean.id == 3) {
                        if (getActivity() != null) {
                            mProgressDialog.showDelConfirmDialog((BaseActivity) getActivity(), "删除点评", "取消", "确定",
                                    "删除后家长将无法查看点评\n你确定要删除？", Color.parseColor("#393C46"), TAG,
                                    new DialogDeleteConfirm.BtnClickListener() {
                                        @Override
                                        public void onOK() {
                                            // The fields are cleared before the change call
                                            // because onGetPTTCommentChangeSuccess writes them
                                            // into the row; a delete thus leaves an empty text and
                                            // "0" as the best flag.
                                            comments = "";
                                            bestComment = false;
                                            if (getActivity() != null) {
                                                mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), "正在删除");
                                            }
                                            // Action 2 is the delete, sent with empty text and
                                            // best flag 0; its success updates the loading dialog
                                            // shown just above.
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
                public void onItemLongClick(int position, PTChooseListBean chooseListBean) {

                }
            });
            if (getActivity() != null) {
                mProgressDialog.showChooseListDialog(getActivity(), false, "", judgeAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
            }
        } else if (type == 2) {  //点评
            writeComments(data, 0);
        } else if (type == 3) {// 点赞/取消点赞
            // Sends the row's current liked state so the presenter can choose between like and
            // unlike; the row itself changes only when a ZanCommentEvent comes back through
            // likeDetail.
            taskZanPresenter.zanOrCancel(data.nj_id, "2", data.liked);
        } else if (type == 4) {
            mCommentUtil.showTaskCommentView(data.nj_id);
        } else if (type == 5) {
            goToDetail(data, true);
        }
    }

    /**
     * Type 0 writes a new review and type 1 edits one. On first use the options are fetched, and
     * onGetPTCommonCommentsSuccess opens the dialog with the same arguments; a row counts as best
     * when nj_goodwork equals "1".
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
     * Single entry for a row with no review yet.
     */
    private void getAddJudgeList() {
        judgeList.clear();
        judgeList.add(new PTChooseListBean(1, "写点评", "", false));
    }

    /**
     * Entries for a row that already has a review; only the edit entry carries a subtitle.
     */
    private void getModifyJudgeList() {
        judgeList.clear();
        judgeList.add(new PTChooseListBean(2, "修改点评", "修改点评或修改优秀作答", true));
        judgeList.add(new PTChooseListBean(3, "删除点评", "", false));
    }

    /**
     * The dialog reports the type it was opened with, so a send from a write dialog goes to
     * writeCommentPresenter and one from an edit dialog to changePresenter.
     */
    private void showEvaluateDialog(final String answerId, final String childId, final int type, final String title,
                                    String evaluate, boolean isBest) {
        mProgressDialog.showEvaluateDialog(getActivity(), commentList, type, title, evaluate, isBest, new EvaluateDialog.OnSendClickListener() {
            @Override
            public void onSendClick(String content, boolean isBest, int type) {
                // Stored before the request because the success callbacks copy these fields into
                // the row and into the TaskCommentEvent rather than reading them from the
                // response.
                comments = content;
                bestComment = isBest;
                if (type == 0) {
                    writeCommentPresenter.goWriteComments(0, annId, content, childId, isBest ? 1 : 0, answerId);
                } else if (type == 1) {
                    if (getActivity() != null) {
                        // The edit path shows its own progress dialog here, while the write path
                        // relies on onStartPTWriteComments to show one.
                        mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
                    }
                    changePresenter.goChangeComments(1, annId, content, childId, isBest ? 1 : 0, answerId);
                }
            }
        });
    }

    /**
     * Returns true, which the base class reads to decide on event bus use; the three subscribers
     * below depend on it.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    // 订阅事件，消息分发
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReplyEvent(DynamicEvent event) {
        // Only the re_reply action triggers a full reload with the current query fields, since the
        // answers themselves may have changed.
        if (event != null && event.getAction() == DynamicEvent.Action.re_reply) {
            // 重作成功后制空重新拉取，刷新页面
            if (mCRAdapter != null) {
                mCRAdapter.clear();
            }
            changeToLoadingState();
            if (taskListPresenter != null) {
                taskListPresenter.getStatisticNoticeTaskList(classId, annId, type, order);
            }
        }
    }

    // 订阅事件，点赞和评论的事件
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        // Events whose source string contains this class's name are skipped; a ZanCommentEvent
        // with a like model and user is a like change, otherwise one with a comment is a comment
        // change, and mode 0 means add.
        if (event != null && !event.getFromStr().contains(this.getClass().getName())) {// 跳过自己发出的事件
            if (event.zanModel != null && event.zanModel.user != null) {
                // 点赞详情回构
                likeDetail(event.zanModel);
            } else if (event.commentEntity != null) {
                // 评论详情回构
                operateComments(event.commentEntity, event.mode == 0);
            }
        }
    }

    // 订阅事件，如果在别处对某个条目进行了点评，这里需要刷新数据
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCommentEvent(TaskCommentEvent event) {
        // The source string is compared with two exact forms, such as "from:" plus this class's
        // name plus "-onGetPTTWriteCommentsSuccess"; a match only logs, and any other source
        // updates the row's review text and best flag.
        if (event != null) {
            String writeCommentFrom = String.format("from:%s-%s", this.getClass().getName(), "onGetPTTWriteCommentsSuccess");

            if (TextUtils.equals(writeCommentFrom, event.getFromStr())) {
                HhixLog.e("==========================================================");
            } else {
                writeCommentFrom = String.format("from:%s-%s", this.getClass().getName(), "onGetPTTCommentChangeSuccess");
                if (TextUtils.equals(writeCommentFrom, event.getFromStr())) {
                    HhixLog.e("==========================================================");
                } else {
                    HhixLog.e("====>" + event.getFromStr());
                    notifyItem(event.getAnswerId(), event.getComments(), event.isBest());
                }
            }
        }
    }

    /**
     * The liked flag in the model picks adding or removing the user from the row's liked list.
     */
    private void likeDetail(ZanModel data) {
        if (data.liked) {
            addZan(data);
        } else {
            removeZan(data);
        }
    }

    /**
     * Removes the first liked user whose user_id matches from each row with the target nj_id, then
     * sets liked_count to the list size, e.g. 3 users with one removed gives 2. The break leaves
     * only the inner loop, so the scan continues over later rows.
     */
    private void removeZan(ZanModel data) {
        if (mCRAdapter != null && mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (TextUtils.equals(data.target_id, mDataList.get(i).nj_id) && mDataList.get(i).liked_users != null) {
                    for (Iterator<CommUserEntity> it = mDataList.get(i).liked_users.iterator(); it.hasNext(); ) {
                        CommUserEntity temp = it.next();
                        if (temp != null && TextUtils.equals(temp.user_id, data.user_id)) {
                            it.remove();
                            // 更新
                            mDataList.get(i).liked_count = mDataList.get(i).liked_users.size();
                            mDataList.get(i).liked = data.liked;
                            mCRAdapter.notifyItem(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first row whose nj_id matches is changed; the user is put at the front, duplicates
     * are dropped, and liked_count is recounted from the list, so repeated events do not inflate
     * it.
     */
    private void addZan(ZanModel data) {
        if (mCRAdapter != null && mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (TextUtils.equals(data.target_id, mDataList.get(i).nj_id)) { // 拿到该条数据后进入
                    if (mDataList.get(i).liked_users != null) {
                        mDataList.get(i).liked_users.add(0, data.user);// 对方点赞，显示在首位
                        removeDuplicate(mDataList.get(i).liked_users);
                        mDataList.get(i).liked_count = mDataList.get(i).liked_users.size();
                        mDataList.get(i).liked = data.liked;
                        mCRAdapter.notifyItem(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * A LinkedHashSet keeps the first of any entries equal under CommUserEntity's equals, in
     * order, and the list is refilled in place; e.g. [A2, B, A] with A2 equal to A becomes [A2,
     * B], so the newly added user stays first.
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * Entry point for a comment made here, which is always an add.
     */
    private void operateComments(CommentEntity commentEntity) {
        operateComments(commentEntity, true);
    }

    private void operateComments(CommentEntity commentEntity, boolean isAdd) {
        if (isAdd) {
            addComment(commentEntity);
        } else {
            removeComment(commentEntity);
        }
    }

    /**
     * Finds the row by target_id, removes the comment with the same comment_id and lowers
     * commented_count without going below 0, e.g. 1 becomes 0 and 0 stays 0. It returns after the
     * first matching row whether or not the comment was found there.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (mCRAdapter != null && ((PTTaskAnswerAdapter) mCRAdapter).getDatas() != null) {
            for (int i = 0; i < ((PTTaskAnswerAdapter) mCRAdapter).getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).nj_id)) {
                    for (Iterator<CommentEntity> it = ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).comments.iterator(); it.hasNext(); ) {
                        CommentEntity temp = it.next();
                        if (temp != null && TextUtils.equals(temp.comment_id, commentEntity.comment_id)) {
                            it.remove();
                            // 更新
                            HhixLog.e("remove: " + ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).comments.size());
                            ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).commented_count = ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).commented_count - 1 < 0 ? 0 : ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).commented_count - 1;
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
     * Prepends the comment to the first matching row's list and adds one to commented_count; the
     * lists are non-null because the list success handler fills in empty ones.
     */
    private void addComment(CommentEntity commentEntity) {
        if (mCRAdapter != null && ((PTTaskAnswerAdapter) mCRAdapter).getDatas() != null) {
            for (int i = 0; i < ((PTTaskAnswerAdapter) mCRAdapter).getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).nj_id)) { // 拿到该条数据后进入
                    ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).commented_count++;
                    ((PTTaskAnswerAdapter) mCRAdapter).getDatas().get(i).comments.add(0, commentEntity);
                    mCRAdapter.notifyItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Used for reviews made on other screens; the text and best flag come from the event, with
     * true stored as "1" and false as "0".
     */
    private void notifyItem(String answerId, String comments, boolean best) {
        if (mDataList != null && mCRAdapter != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (TextUtils.equals(mDataList.get(i).nj_id, answerId)) {
                    mDataList.get(i).nj_marktxt = comments;
                    mDataList.get(i).nj_goodwork = best ? "1" : "0";
                    mCRAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Shows progress while the review options load; both result callbacks dismiss it.
     */
    @Override
    public void onStartGetPTCommonComments() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    /**
     * A null result keeps the old cache and opens no dialog; an empty one replaces the cache, so
     * the next writeComments fetches again.
     */
    @Override
    public void onGetPTCommonCommentsSuccess(List<ValuationModel> data, String answerId, String childId, int type, String evaluate, boolean isBest) {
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

    /**
     * Action 0 is a new review. The tip dialog appears once per user, keyed by the user id plus
     * "isFirstCommentTask" and defaulting to true; once saved as false, later reviews show a toast
     * instead. A fixed key prefix stands in when mUser is null.
     */
    @Override
    public void onGetPTTWriteCommentsSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();
        if (commentType == 0) {
            String uid;
            if (mUser != null) {
                uid = mUser.user_id;
            } else {
                uid = "unicodeId";
            }
            if (SharedPreferencesUtil.getBooleanValue(app, uid + "isFirstCommentTask", true)) {
                if (getActivity() != null) {
                    mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(), "点评成功", "点评后“删除和修改点评”藏在更多里哦～", R.drawable.review_suss_alerts,
                            "我知道了", Color.parseColor("#00B2FE"), TAG, null);
                }
                SharedPreferencesUtil.saveValue(app, uid + "isFirstCommentTask", false);
            } else {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "点评成功");
            }
        }
        // The row is updated from the fields set at send time; the TaskCommentEvent then tells
        // other screens, and onCommentEvent in any instance of this class ignores sources naming
        // this method.
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mDataList.get(i).nj_id, answerId)) {
                mDataList.get(i).nj_marktxt = comments;
                mDataList.get(i).nj_goodwork = bestComment ? "1" : "0";
                mCRAdapter.notifyItemChanged(i);
                break;
            }
        }
        // 点评后的刷新
        EventPoster.post(new TaskCommentEvent(answerId, bestComment, comments, commentType));
    }

    @Override
    public void onGetPTTWriteCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartPTCommentChange() {
    }

    /**
     * Action 1 is an edit and shows a toast; action 2 is a delete, whose loading dialog from onOK
     * is switched to its success state. Both then copy the fields into the row, so a delete leaves
     * empty text.
     */
    @Override
    public void onGetPTTCommentChangeSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();
        if (commentType == 1) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "修改点评成功");
        } else if (commentType == 2) {
            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "删除点评成功");
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mDataList.get(i).nj_id, answerId)) {
                mDataList.get(i).nj_marktxt = comments;
                mDataList.get(i).nj_goodwork = bestComment ? "1" : "0";
                mCRAdapter.notifyItemChanged(i);
                break;
            }
        }
        // 修改或删除点评后的刷新
        EventPoster.post(new TaskCommentEvent(answerId, bestComment, comments, commentType));
    }

    /**
     * Dismisses both dialogs because an edit shows a progress dialog and a delete shows a loading
     * dialog, and either may be open.
     */
    @Override
    public void onGetPTTCommentChangeFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartZanOrCancel() {

    }

    /**
     * No row is changed here; the posted ZanCommentEvent carries the like result to
     * onZanCommentEvent handlers, which apply it through likeDetail.
     */
    @Override
    public void onZanOrCancelSuccess(ZanModel data) {
        if (data != null) {
            EventPoster.post(new ZanCommentEvent(data));
        }
    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {

    }

    /**
     * Releases the comment util together with the view, since it was built with this fragment's
     * activity and dialog helper.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCommentUtil != null) {
            mCommentUtil.onDestroy();
        }
    }
}
