/*
 * Shows one task's answer statistics for the current user: their own answer with its media, likes
 * and comments, the answers picked as best work, and, for teachers, a short list of class answers.
 * initData reads the inherited detail entity into three flags (shouldAnswer, isEnd, isAnswered),
 * and showViewWithData turns those flags into section visibility and starts the statistic and
 * class-list requests. The presenter callbacks fill the views and swap the root between loading,
 * success and failure states. Like and comment changes, whether from this screen's buttons, the
 * class adapter's extended clicks, or EventBus events, are applied to myAnswer, the like and
 * comment widgets, and any matching class-answer row, so the same answer looks the same everywhere
 * on screen.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.ShareItemClick;
import com.velrorix.lib.dialogs.TaskShareDialog;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.ShareItemEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTFeedInfoStatisticPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTTaskClassListPresenter;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.NoticePhotoAdapter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.views.FoldTextView;
import com.velrorix.lib.views.GridDividerItemDecoration;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.velrorix.lib.views.comment.CommentRecyclerView;
import com.velrorix.lib.views.like.LikeGroup;
import com.pt.common.event.PTEventFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for three presenters (statistics, class task list, likes) and as the
 * extended-click listener for both answer adapters, so every presenter result and row action ends
 * up in a method of this class.
 */
public class PTParentTaskStatisticFragment extends PTEventFragment implements PTContract.IPTStatisticView<PTStatisticBean>, PTContract.IPTTaskListView<List<NoticeDetailEntity.MySelectBean>>, CommonRecyclerAdapter.OnItemClickExtListener<NoticeDetailEntity.MySelectBean>, ClockInContract.IZan<ZanModel> {
    /**
     * Loads the statistic bundle; its results arrive in onGetPTStatisticSuccess or
     * onGetPTStatisticFailed, and it is called again by showViewWithData and by the failure-state
     * retry.
     */
    private PTFeedInfoStatisticPresenter statisticPresenter;

    /**
     * Backs the one-entry menu that tvMore opens for the user's own answer.
     */
    private PTChooseListAdapter reClockAdapter;

    /**
     * Backing list handed to ptTaskAnswerAdapter in initData; bestList later replaces the
     * adapter's rows through setNewDatas.
     */
    private List<NoticeDetailEntity.MySelectBean> bestAnswerList = new ArrayList<>();
    //班级答案
    private List<NoticeDetailEntity.MySelectBean> classAnswerList = new ArrayList<>();
    /**
     * Computed once when the fragment is created; it decides whether the own answer is read from
     * my_reply or stu, whether the best section or the class section is shown, and whether the
     * share button appears.
     */
    private boolean isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;
    /**
     * The three flags start false and initData only ever sets them to true; isEnd and isAnswered
     * are set there only when shouldAnswer is already true, and onChooseSelect can also set
     * isAnswered.
     */
    private boolean isEnd = false;
    private boolean isAnswered = false;
    private boolean shouldAnswer = false;

    private LinearLayout layoutNotAnswer;
    private LinearLayout layoutClassAnswer;
    private LinearLayout layoutChat;
    private LinearLayout layoutBest;
    private LinearLayout layoutMy;
    private LinearLayout layoutOperate;
    private FoldTextView tvTitle;
    private AudioPlayerView audioView;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvDate;
    private ImageView tvMore;
    private ImageView ivBestAnswerLogo;

    private TextView tvWrite;

    private ImageView ivTeacherHead;
    private TextView tvTeacherName;
    private TextView tvChat;

    private RecyclerView recyclerViewBest;
    private ListEmptyView bestEmpty;
    private RecyclerView recyclerViewClassAnswer;
    private ListEmptyView classAnswerEmpty;
    private TextView noAnswerBestTip;
    private TextView tvTeacherShare;

    /**
     * The first adapter shows best answers read-only; the second shows class answers and is the
     * one whose rows addZan, removeZan, addComment and removeComment keep in step.
     */
    private PTTaskAnswerAdapter ptTaskAnswerAdapter;
    private PTTaskAnswerAdapter ptTaskClassAnswerAdapter;

    private NoticeDetailEntity.InfoBean infoBean;
    private NoticeDetailEntity.ChildInfo childInfo;
    private View layout_more;
    private TextView tv_class_detail;
    private View footerView;
    private View footerClassView;
    private NoticePhotoAdapter adapter;
    private RecyclerView mediaList;

    /**
     * Shared by the photo grid adapter and the picture viewer intent; showMyAnswerData clears and
     * refills it in place, then notifies the adapter, so the list instance must not be replaced.
     */
    private ArrayList<UploadPhotoInfo> mediaDataList = new ArrayList<>();

    /**
     * Holds the answer's audio file; when an answer has several audio files the last one wins, and
     * null hides the audio player.
     */
    private UploadPhotoInfo recordVoiceData;
    private View layoutMyAnswer;
    /**
     * The answer shown in the "my" section; it stays null until showMyAnswerData gets a non-null
     * answer, and every like, comment and detail handler does nothing for it while it is null.
     */
    private NoticeDetailEntity.MySelectBean myAnswer;
    /**
     * Created in initData only when the fragment has an activity; its commentsSuccess callback
     * feeds new comments into operateComments.
     */
    private ClockInCommentUtil mCommentUtil = null;
    private TextView tvComment;
    private LottieAnimationView ivLike;
    private TextView tvLike;
    private TextView tvJudge;
    private CardView layoutZanComment;
    private View lineSep;
    private View lineBottom;
    private CommentRecyclerView commentView;
    private LikeGroup likeGroup;
    private ClockZanPresenter taskZanPresenter;
    private PTTaskClassListPresenter taskClassListPresenter;

    /**
     * Puts the task id, child uid and type into the argument Bundle under the keys notify_id,
     * child_uid and type.
     */
    public static PTParentTaskStatisticFragment getInstance(String annId, int type, String childId) {
        PTParentTaskStatisticFragment taskDetailInfoFragment = new PTParentTaskStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putString("child_uid", childId);
        bundle.putInt("type", type);
        taskDetailInfoFragment.setArguments(bundle);
        return taskDetailInfoFragment;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_parent_task_statistic_fragment;
    }

    @Override
    protected void initView() {
        // Later click handlers and showViewWithData call these presenters without null checks, so
        // they are built and handed to addLifeCyclerObserver here, before any listener is wired.
        statisticPresenter = new PTFeedInfoStatisticPresenter(this);
        addLifeCyclerObserver(statisticPresenter);
        taskClassListPresenter = new PTTaskClassListPresenter(this);
        addLifeCyclerObserver(taskClassListPresenter);
        taskZanPresenter = new ClockZanPresenter(this);
        addLifeCyclerObserver(taskZanPresenter);

        pageTitle.hide();
        // Keeps the state view at least 350dp tall so the loading and failure states have room
        // while the page is still short.
        mRootStateView.setMinimumHeight(DensityUtils.dp2px(app, 350));
        List<PTChooseListBean> reCallList = new ArrayList<>();
        // The menu has a single entry, "edit answer", with id 6.
        reCallList.add(new PTChooseListBean(6, "修改作答", "", false));

        reClockAdapter = new PTChooseListAdapter(getActivity(), reCallList);

        // Closes the menu first, then, only when hosted by PTTaskDetailActivity, resumes a stored
        // local draft for this task, child and type if one exists, or else opens the answer
        // selection.
        reClockAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
            @Override
            public void onItemClick(int position, PTChooseListBean data) {
                mProgressDialog.dismissChooseListDialog();
                if (getActivity() == null) return;
                if (getActivity() instanceof PTTaskDetailActivity) {
                    if (AnswerLocalDraftUtils.getInstance().hasDraft(annId, childId, type)) {
                        ((PTTaskDetailActivity) getActivity()).gotoCustomerActivity();
                    } else {
                        ((PTTaskDetailActivity) getActivity()).showSelect();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, PTChooseListBean data) {
            }
        });

        tvTeacherShare = mRootView.findViewById(R.id.tv_teacher_share);

        layoutOperate = mRootView.findViewById(R.id.layout_operate);
        tvComment = mRootView.findViewById(R.id.tv_comment);
        ivLike = mRootView.findViewById(R.id.iv_like);
        tvLike = mRootView.findViewById(R.id.tv_like);
        layoutZanComment = mRootView.findViewById(R.id.layout_zan_comment);
        lineBottom = mRootView.findViewById(R.id.line_bottom);
        lineSep = mRootView.findViewById(R.id.line_sep);
        commentView = mRootView.findViewById(R.id.comment_view);
        likeGroup = mRootView.findViewById(R.id.like_group);

        ivHead = mRootView.findViewById(R.id.iv_head);
        tvName = mRootView.findViewById(R.id.tv_name);
        tvDate = mRootView.findViewById(R.id.tv_date);
        tvMore = mRootView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) return;
                // Opens the edit menu as a list dialog using reClockAdapter, with light grey row
                // dividers.
                mProgressDialog.showChooseListDialog(getActivity(), false, "", reClockAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
            }
        });
        ivBestAnswerLogo = mRootView.findViewById(R.id.iv_best_answer_logo);

        tvTitle = mRootView.findViewById(R.id.tv_title);
        audioView = mRootView.findViewById(R.id.audio_view);
        mediaList = mRootView.findViewById(R.id.media_list);
        tvWrite = mRootView.findViewById(R.id.tv_write);
        tvJudge = mRootView.findViewById(R.id.tv_judge);
        ivTeacherHead = mRootView.findViewById(R.id.iv_teacher_head);
        tvTeacherName = mRootView.findViewById(R.id.tv_teacher_name);
        tvChat = mRootView.findViewById(R.id.tv_chat);
        layoutChat = mRootView.findViewById(R.id.layout_chat);
        layoutNotAnswer = mRootView.findViewById(R.id.layout_not_answer);
        layoutMy = mRootView.findViewById(R.id.layout_my);
        layoutMyAnswer = mRootView.findViewById(R.id.layout_my_answer);
        layoutBest = mRootView.findViewById(R.id.layout_best);
        recyclerViewBest = mRootView.findViewById(R.id.recyclerView_best);
        layoutClassAnswer = mRootView.findViewById(R.id.layout_class_answer);
        classAnswerEmpty = mRootView.findViewById(R.id.class_answer_empty);
        recyclerViewClassAnswer = mRootView.findViewById(R.id.recyclerView_class_answer);
        layout_more = mRootView.findViewById(R.id.layout_more);
        tv_class_detail = mRootView.findViewById(R.id.tv_class_detail);
        bestEmpty = mRootView.findViewById(R.id.best_empty);
        // Both empty views get their own text and picture and are shifted up by 12dp so they sit
        // closer to their section headers.
        bestEmpty.setEmptyText("暂时还没有成员被评为优秀作答哦～");
        bestEmpty.setEmptyBackResource(R.drawable.no_goodtask_icon);
        bestEmpty.layoutEmptyLocation(-DensityUtils.dp2px(app, 12));
        classAnswerEmpty.setEmptyText("暂时还没有成员作答哦～");
        classAnswerEmpty.setEmptyBackResource(R.drawable.no_task_icon);
        classAnswerEmpty.layoutEmptyLocation(-DensityUtils.dp2px(app, 12));

        // The class empty view starts in the NoData state, so a tap does nothing until
        // onPTGetTaskListFailed switches it to Failed.
        classAnswerEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
        classAnswerEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is only allowed from Failed; switching to Loading first means a second
                // tap during the request is ignored, and the query repeats the one in
                // showViewWithData.
                if (classAnswerEmpty.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    classAnswerEmpty.setLoadingState(ListEmptyView.LoadingState.Loading);
                    taskClassListPresenter.getTaskList(annId, 1, 1, 3);
                }
            }
        });

        noAnswerBestTip = mRootView.findViewById(R.id.no_answer_best_tip);
        layout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看全部班级回答
                goClassAnswerList();
            }
        });

        // The like icon and the like label share one handler, so both follow the same animation
        // guard and local update.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAnswerLikeClick();
            }
        });
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAnswerLikeClick();
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment input for the own answer; a posted comment comes back through
                // commentsSuccess and is added by operateComments.
                if (myAnswer != null) {
                    mCommentUtil.showTaskCommentView(myAnswer.nj_id);
                }
            }
        });
        likeGroup.setOnHeadItemClickListener(new LikeGroup.OnHeadItemClickListener() {
            @Override
            public void onItemClick(int position, CommUserEntity data) {
                // A tap on any avatar in the like strip opens the full like list for the own
                // answer, not a page for the tapped user.
                if (myAnswer != null && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ZanListActivity.class);
                    intent.putExtra("notify_id", myAnswer.nj_id);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position, CommUserEntity data) {

            }
        });
        commentView.setiCommentClickListener(new CommentRecyclerView.ICommentClickListener() {
            @Override
            public void onCommentItemClick(int position, CommentEntity data) {
                // Tapping any comment opens the answer detail scrolled to its comments, because
                // stickToCommit is true.
                if (myAnswer != null) {
                    goToDetail(myAnswer, true, true);
                }
            }

            @Override
            public void onCommentItemLongClick(int position, CommentEntity data) {
            }

            @Override
            public void onMoreClick() {
            }
        });
        tvTeacherShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOwnerAnswer(myAnswer);
            }
        });
        mediaList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the detail; returning false leaves the event unconsumed, so
                // the grid's own item clicks still receive the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (myAnswer != null && myAnswer.user != null) {
                        goToDetail(myAnswer, false, false);
                    }
                }
                return false;
            }
        });
        layoutMyAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myAnswer != null && myAnswer.user != null) {
                    goToDetail(myAnswer, false, false);
                }
            }
        });

        // Limited to Lollipop and later; with nested scrolling off, the three lists scroll
        // together with the outer container instead of on their own.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            recyclerViewBest.setNestedScrollingEnabled(false);
            recyclerViewClassAnswer.setNestedScrollingEnabled(false);
            mediaList.setNestedScrollingEnabled(false);
        }

        // The photo grid is only set up when an activity exists, which means adapter stays null
        // otherwise.
        if (getActivity() != null) {
            int sep = DensityUtils.dp2px(app, 5f);
            mediaList.addItemDecoration(new GridDividerItemDecoration(sep, ContextCompat.getColor(BaseApplication.getInstance(), android.R.color.transparent)));
            mediaList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            // Each cell is a third of the screen width minus 42dp; for example a 1080px screen at
            // density 3 gives (1080 − 126) / 3 = 318px per cell.
            adapter = new NoticePhotoAdapter(mediaDataList, (ScreenUtils.getScreenWidth(app) - DensityUtils.dp2px(app, 42)) / 3, new NoticePhotoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The viewer gets the whole shared media list plus the tapped index, with
                    // deletion turned off.
                    Intent intent = new Intent(app, PictureShowActivity.class);
                    intent.putParcelableArrayListExtra("pic_path_list", mediaDataList);
                    intent.putExtra("pic_need_delete", false);
                    intent.putExtra("pic_current_index", position);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            adapter.setDetailShow(true);
            mediaList.setAdapter(adapter);
        }
    }

    /**
     * Opens the full class answer list, passing the task id and child id under the keys notify_id
     * and chiId.
     */
    private void goClassAnswerList() {
        Intent intent = new Intent(app, PTTaskAnswerListActivity.class);
        intent.putExtra("notify_id", annId);
        intent.putExtra("chiId", childId);
        startActivity(intent);
    }

    /**
     * Shows the bottom share dialog; only the second callback acts, mapping share positions 0 to 3
     * to a channel name, while any other position keeps the default, which equals the position-0
     * name.
     */
    private void shareOwnerAnswer(NoticeDetailEntity.MySelectBean mySelectBean) {
        if (getActivity() != null)
            mProgressDialog.showTaskShareDialogFromBottom(getActivity(), new TaskShareDialog.ItemClick() {
                @Override
                public void onItemClick(ShareItemEntity t) {
                }
            }, new ShareItemClick() {
                @Override
                public void shareItemClick(int position) {
                    String channel = "Wechat";
                    if (position == 0) {
                        channel = "Wechat";
                    } else if (position == 1) {
                        channel = "WechatMoments";
                    } else if (position == 2) {
                        channel = "QQ";
                    } else if (position == 3) {
                        channel = "QZone";
                    }
                    BaseApplication.getInstance().goToShareTaskDetail(mySelectBean, channel);
                }
            }, null);

    }

    /**
     * Adds nothing to the parent's handling; the flags are derived from detailEntity in initData
     * instead.
     */
    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isRefresh) {
        super.onGetDetailData(detailEntity, isRefresh);
    }

    /**
     * Builds the chat extras: the sender is the current user, with the child attached as a
     * relation user when childInfo exists, and the receiver is the task's teacher with the display
     * name "subject + teacher (real name)". Needs mUser and infoBean to be non-null, which the
     * tvChat click checks before calling.
     */
    private void toChat() {
        MessageExtraBean messageExtraBean = new MessageExtraBean();
        MessageExtraUserBean sender = new MessageExtraUserBean(mUser.rc.rc_user_id, mUser.real_name, mUser.avatar);
        List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
        if (childInfo != null) {
            // The child's IM id is built with kind 2 while the teacher's below is built with kind
            // 1.
            relationUsers.add(sender.new RelationUser(ImUtil.buildImUserId(childInfo.uid, 2), childInfo.realname, childInfo.relationname));
            sender.setRelationUsers(relationUsers);
        }
        messageExtraBean.setSender(sender);

        String receiverDisplayName = infoBean.subject + "老师" + "(" + infoBean.realname + ")";
        MessageExtraUserBean receiver = new MessageExtraUserBean(ImUtil.buildImUserId(infoBean.ann_putuid, 1), receiverDisplayName, infoBean.avatar);
        messageExtraBean.setReceiver(receiver);

        ServiceManager.getInstance().messageService.toChat(getActivity(), receiver.getImUserId(), receiverDisplayName, false, messageExtraBean);
    }

    /**
     * Called after an answer is chosen; marking the task answered and rebuilding the views also
     * requests the statistics again.
     */
    @Override
    public void onChooseSelect() {
        super.onChooseSelect();
        isAnswered = true;
        showViewWithData();
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // The failure-state retry repeats the statistics request with the same arguments
                // showViewWithData uses.
                statisticPresenter.getFeedList(type, annId, childId, 0);
            }
        };
    }

    /**
     * Maps the three flags to visibility. For example, a parent on an open task who has answered
     * sees the own answer and the best section with the "not yet" tip, with the best list and
     * class section hidden; once the task ends, the best list replaces the tip.
     */
    private void showViewWithData() {
        // The class answers section is teacher-only and needs a task that takes replies.
        layoutClassAnswer.setVisibility(isTeacher && shouldAnswer ? View.VISIBLE : View.GONE);
        if (shouldAnswer) {

            // Switches to loading before the request, and the statistic callbacks switch it to
            // success or failure.
            changeToLoadingState();

            if (isEnd) {
                //已经结束
                layoutMy.setVisibility(View.VISIBLE);
                // The best section is never shown to teachers, whatever the other flags say.
                layoutBest.setVisibility(!isTeacher ? View.VISIBLE : View.GONE);
                noAnswerBestTip.setVisibility(View.GONE);
                recyclerViewBest.setVisibility(View.VISIBLE);
                //已回答
                if (isAnswered) {
                    layoutNotAnswer.setVisibility(View.GONE);
                    layoutMyAnswer.setVisibility(View.VISIBLE);
                }
                //未回答
                else {
                    layoutNotAnswer.setVisibility(View.VISIBLE);
                    // A parent who has not answered a finished task gets the chat-with-teacher
                    // row; teachers never do.
                    layoutChat.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
                    layoutMyAnswer.setVisibility(View.GONE);
                }
            }
            //未结束
            else {
                if (isAnswered) {
                    //已回答
                    layoutMy.setVisibility(View.VISIBLE);
                    layoutBest.setVisibility(!isTeacher ? View.VISIBLE : View.GONE);
                    noAnswerBestTip.setVisibility(View.VISIBLE);
                    recyclerViewBest.setVisibility(View.GONE);
                    layoutNotAnswer.setVisibility(View.GONE);
                    layoutMyAnswer.setVisibility(View.VISIBLE);
                } else {
                    //未回答
                    layoutMy.setVisibility(View.GONE);
                    layoutBest.setVisibility(!isTeacher ? View.VISIBLE : View.GONE);
                    noAnswerBestTip.setVisibility(View.VISIBLE);
                    recyclerViewBest.setVisibility(View.GONE);
                    layoutNotAnswer.setVisibility(View.GONE);
                    layoutMyAnswer.setVisibility(View.GONE);
                }
            }
            // Only a teacher who has answered can share the own answer.
            tvTeacherShare.setVisibility(isAnswered && isTeacher ? View.VISIBLE : View.GONE);
            statisticPresenter.getFeedList(type, annId, childId, 0);
        } else {
            layoutMy.setVisibility(View.GONE);
            layoutBest.setVisibility(View.GONE);
            bestEmpty.setVisibility(View.GONE);
        }
        // Requests the class answers with the same arguments as the empty-view retry;
        // onPTGetTaskListSuccess adds the "see all" footer once at least 3 rows come back.
        if (isTeacher && shouldAnswer) {
            //获取班级回答
            taskClassListPresenter.getTaskList(annId, 1, 1, 3);
        }
    }

    /**
     * Builds the comment helper and both adapters, derives the flags from detailEntity, and then
     * runs showViewWithData so the first requests go out with the derived flags.
     */
    @Override
    protected void initData() {
        if (getActivity() != null) {
            mCommentUtil = new ClockInCommentUtil((BaseActivity) getActivity(), mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {
                @Override
                public void scrollTo(int keyBoardHeight) {
                }

                @Override
                public void commentsSuccess(CommentEntity commentEntity) {
                    if (commentEntity != null) {
                        operateComments(commentEntity);
                    }
                }
            });


            // The best list is built without edit or operate controls; the class list only turns
            // edit off, and both send row clicks and extended actions to this fragment.
            ptTaskAnswerAdapter = new PTTaskAnswerAdapter(getActivity(), bestAnswerList);
            ptTaskAnswerAdapter.setShowEdit(false);
            ptTaskAnswerAdapter.setCanOperate(false);
            ptTaskClassAnswerAdapter = new PTTaskAnswerAdapter(getActivity(), classAnswerList);
            ptTaskClassAnswerAdapter.setShowEdit(false);
            recyclerViewBest.setAdapter(ptTaskAnswerAdapter);
            recyclerViewClassAnswer.setAdapter(ptTaskClassAnswerAdapter);
            ptTaskAnswerAdapter.setOnItemClickExtListener(this);
            ptTaskClassAnswerAdapter.setOnItemClickExtListener(this);

            recyclerViewBest.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewClassAnswer.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Both footers are inflated against their RecyclerView without attaching, so they get
            // list layout params; they are only added through setFooterView when rows arrive.
            footerView = LayoutInflater.from(app).inflate(R.layout.pt_list_no_dada_footer, recyclerViewBest, false);

            footerClassView = LayoutInflater.from(app).inflate(R.layout.pt_no_data_other_footer, recyclerViewClassAnswer, false);
            // The class footer opens the same full class list as the "more" row.
            footerClassView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看全部班级回答
                    goClassAnswerList();
                }
            });
        }

        // Divider decorations are added outside the activity check, so they apply even if the
        // adapters were not built.
        recyclerViewClassAnswer.addItemDecoration(
                new NormalItemDecoration(0, 1, false, true, false, true, true, Color.parseColor("#EFF0F4")));
        recyclerViewBest.addItemDecoration(
                new NormalItemDecoration(0, 1, false, true, false, false, false, Color.parseColor("#EFF0F4")));

        if (detailEntity != null) {
            // childInfo may stay null, in which case toChat sends no relation user.
            childInfo = detailEntity.childinfo;

            if (detailEntity.info != null) {
                infoBean = detailEntity.info;
                // Header text is "subject + teacher (real name)", the same form toChat uses for
                // the receiver name.
                tvTeacherName.setText(detailEntity.info.subject + "老师" + "(" + detailEntity.info.realname + ")");
                ImageFetcher.loadImage(detailEntity.info.avatar, ivTeacherHead, R.drawable.head_default_circle, DensityUtils.dp2px(app, 16));
                tvChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null && mUser != null && infoBean != null) {
                            toChat();
                        }
                    }
                });
                // For example, ann_reply = 1, over = 0 and myselect.nj_feedback = 1 give
                // shouldAnswer true, isEnd false and isAnswered true; with ann_reply = 0 all three
                // stay false, whatever over and nj_feedback are.
                if (detailEntity.info.ann_reply == 1) {
                    shouldAnswer = true;
                }
                if (shouldAnswer && detailEntity.info.over == 1) {
                    isEnd = true;
                }
                if (shouldAnswer && detailEntity.myselect != null && detailEntity.myselect.nj_feedback == 1) {
                    isAnswered = true;
                }
            }
        }
        showViewWithData();
    }

    /**
     * Optimistically toggles the like on the own answer: it sends the request with the toggled
     * flag, animates, updates the like list and count, mirrors the change into matching class
     * rows, and finally stores the new flag. For example, liked = false and liked_count = 4 gives
     * a request with true, the current user appended, a count of 5, and liked = true.
     */
    private void myAnswerLikeClick() {
        // Ignores taps while the like animation is still running, so repeated taps cannot queue
        // several toggles.
        if (ivLike.isAnimating()) {
            return;
        }
        if (myAnswer == null) {
            return;
        }
        // The request is sent before any local state changes, and its result callbacks are empty,
        // so the screen shows the toggled state right away.
        taskZanPresenter.zanOrCancel(myAnswer.nj_id, "2", !myAnswer.liked, childId);
        boolean wantLike = !myAnswer.liked;

        likeGroup.setLike(wantLike, true);
        if (wantLike) {
            // Liking replays the animation once from the start; unliking just resets it to the
            // first frame.
            ivLike.setProgress(0f);
            ivLike.setRepeatCount(0);
            ivLike.playAnimation();
        } else {
            ivLike.setProgress(0f);
        }
        // This local mUser hides the inherited field inside this method and is read from
        // getUser_2.
        User mUser = BaseApplication.getInstance().getUser_2();
        if (mUser != null) {
            CommUserEntity user = new CommUserEntity(mUser.user_id, mUser.real_name, mUser.avatar);
            ZanModel zanModel = new ZanModel();
            zanModel.user = user;
            zanModel.user_id = mUser.user_id;
            zanModel.target_id = myAnswer.nj_id;
            if (wantLike) {
                if (myAnswer.liked_users != null && myAnswer.liked_users.size() > 0) {
                    for (int i = 0; i < myAnswer.liked_users.size(); i++) {
                        // If the current user is already in the like list, the method returns
                        // here, before addZan, the count change, the liked flag and refreshState.
                        if (TextUtils.equals(myAnswer.liked_users.get(i).user_id, zanModel.user_id)) {
                            return;
                        }
                    }
                }
                // Appends and then de-duplicates; removeDuplicate keeps the first of any equal
                // entries, in their original order.
                myAnswer.liked_users.add(user);
                //去重
                removeDuplicate(myAnswer.liked_users);
                likeGroup.addData(user);
                zanModel.liked = true;
                //框架同步
                addZan(zanModel);
                //点赞数量加
                myAnswer.liked_count++;

            } else {
                // Finds the current user by user_id, lowers the count only when found, and removes
                // that entry by index; the like strip is cleared of the user either way.
                int delete = -1;
                if (myAnswer.liked_users != null && myAnswer.liked_users.size() > 0) {
                    for (int i = 0; i < myAnswer.liked_users.size(); i++) {
                        if (TextUtils.equals(myAnswer.liked_users.get(i).user_id, zanModel.user_id)) {
                            //点赞数量减
                            myAnswer.liked_count--;
                            delete = i;
                            break;
                        }
                    }
                }
                if (delete != -1) {
                    myAnswer.liked_users.remove(delete);
                }
                likeGroup.removeData(user);
                zanModel.liked = false;
                //框架同步
                removeZan(zanModel);
            }
        }
        myAnswer.liked = wantLike;
        refreshState(myAnswer);
    }

    /**
     * Applies a like change that arrived by event. When it targets the own answer, it syncs the
     * like list, strip, count, flag and animation; after that, it always mirrors the change into
     * matching class rows.
     */
    private void likeDetail(ZanModel data) {
        if (myAnswer != null && TextUtils.equals(myAnswer.nj_id, data.target_id)) {
            int index = -1;
            // A null event user leaves index at -1, so a "liked" event appends it and an "unliked"
            // event removes nothing from the list.
            if (data.user != null) {
                for (int i = 0; i < myAnswer.liked_users.size(); i++) {
                    if (TextUtils.equals(myAnswer.liked_users.get(i).user_id, data.user.user_id)) {
                        index = i;
                        break;
                    }
                }
            }
            if (data.liked) {
                likeGroup.addData(data.user);
                if (index == -1) {
                    myAnswer.liked_users.add(data.user);
                }
            } else {
                likeGroup.removeData(data.user);
                if (index != -1) {
                    // Removes the event's user object through List.remove(Object), which matches
                    // by equals rather than by the user_id used to find the index.
                    myAnswer.liked_users.remove(data.user);
                }
            }
            myAnswer.liked = data.liked;
            // The count is taken from the strip size rather than adjusted; for example, a strip of
            // 3 that gains a new user gives liked_count = 4.
            myAnswer.liked_count = likeGroup.getmDatas().size();
            // True when the strip's like state differs from the event's, for example isLike()
            // false and liked true; only then is it set, without animation.
            if (!likeGroup.isLike() == data.liked) {
                likeGroup.setLike(data.liked, false);
            }
            if (myAnswer.liked) {
                ivLike.setProgress(0f);
                ivLike.setRepeatCount(0);
                ivLike.playAnimation();
            } else {
                ivLike.setProgress(0f);
            }
            refreshState(myAnswer);
        }
        if (data.liked) {
            addZan(data);
        } else {
            removeZan(data);
        }
    }

    /**
     * Recomputes the like label, colour and separators from the answer. For example, an answer
     * with role 1, no likes and 2 comments shows the bottom line and the like-comment card, and
     * hides the separator and the like strip. liked_users and comments must not be null, which the
     * loaders make sure of.
     */
    private void refreshState(NoticeDetailEntity.MySelectBean myAnswer) {
        tvLike.setText(myAnswer.liked ? "已赞" : "点赞");
        tvLike.setTextColor(myAnswer.liked ? Color.parseColor("#00B2FE") : Color.parseColor("#606372"));
        lineBottom.setVisibility(myAnswer.nj_role != 1 || !myAnswer.liked_users.isEmpty() || !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
        lineSep.setVisibility(!myAnswer.liked_users.isEmpty() && !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
        layoutZanComment.setVisibility(!myAnswer.liked_users.isEmpty() || !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
        likeGroup.setVisibility(!myAnswer.liked_users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Scans every class row whose nj_id matches the target, drops the user's like through the
     * iterator so the list can shrink mid-loop, then resets count and flag and redraws that row.
     */
    private void removeZan(ZanModel data) {
        if (ptTaskClassAnswerAdapter != null && ptTaskClassAnswerAdapter.getDatas() != null) {
            for (int i = 0; i < ptTaskClassAnswerAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(data.target_id, ptTaskClassAnswerAdapter.getDatas().get(i).nj_id)) {
                    if (ptTaskClassAnswerAdapter.getDatas().get(i).liked_users != null) {
                        for (Iterator<CommUserEntity> iterator = ptTaskClassAnswerAdapter.getDatas().get(i).liked_users.iterator(); iterator.hasNext(); ) {
                            CommUserEntity commUserEntity = iterator.next();
                            if (commUserEntity != null && TextUtils.equals(commUserEntity.user_id, data.user_id)) {
                                iterator.remove();
                                // The count becomes the list size after removal rather than a
                                // decrement, so it matches whatever entries remain.
                                ptTaskClassAnswerAdapter.getDatas().get(i).liked_count = ptTaskClassAnswerAdapter.getDatas().get(i).liked_users.size();
                                ptTaskClassAnswerAdapter.getDatas().get(i).liked = data.liked;
                                ptTaskClassAnswerAdapter.notifyItem(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the liker at the front of the first matching class row, de-duplicates, sets the count
     * from the list size and redraws; rows with a null like list are skipped, but the search still
     * stops at the first match.
     */
    private void addZan(ZanModel data) {
        if (ptTaskClassAnswerAdapter != null && ptTaskClassAnswerAdapter.getDatas() != null) {
            for (int i = 0; i < ptTaskClassAnswerAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(data.target_id, ptTaskClassAnswerAdapter.getDatas().get(i).nj_id)) {
                    if (ptTaskClassAnswerAdapter.getDatas().get(i).liked_users != null) {
                        ptTaskClassAnswerAdapter.getDatas().get(i).liked_users.add(0, data.user);
                        removeDuplicate(ptTaskClassAnswerAdapter.getDatas().get(i).liked_users);
                        ptTaskClassAnswerAdapter.getDatas().get(i).liked_count = ptTaskClassAnswerAdapter.getDatas().get(i).liked_users.size();
                        ptTaskClassAnswerAdapter.getDatas().get(i).liked = data.liked;
                        ptTaskClassAnswerAdapter.notifyItem(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Keeps first occurrences in order using CommUserEntity equality; because addZan inserts at
     * index 0, the new entry is the one kept. Returns the same list instance after clearing and
     * refilling it.
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true makes the base class register the fragment, so onZanCommentEvent receives
        // events.
        return true;
    }

    /**
     * Runs on the main thread with priority 1. Like events are only handled when they carry a
     * user; otherwise a comment event with mode 0 is added, and any other mode removes the
     * comment.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        if (event.zanModel != null && event.zanModel.user != null) {
            likeDetail(event.zanModel);
        } else if (event.commentEntity != null) {
            operateComments(event.commentEntity, event.mode == 0);
        }
    }

    /**
     * Used by the comment helper's success callback, which always reports a new comment.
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
     * For the own answer, removes the comment from the widget and from the list by comment_id,
     * then recomputes the separators with the same rules as refreshState. In the class list, only
     * the first row with the matching target is changed, and its count never drops below zero; for
     * example, a count of 0 stays 0.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (myAnswer != null && TextUtils.equals(myAnswer.nj_id, commentEntity.target_id)) {
            commentView.removeData(commentEntity);
            int delete = -1;
            for (int i = 0; i < myAnswer.comments.size(); i++) {
                if (TextUtils.equals(myAnswer.comments.get(i).comment_id, commentEntity.comment_id)) {
                    delete = i;
                    break;
                }
            }
            if (delete != -1) {
                myAnswer.comments.remove(delete);
            }
            commentView.setVisibility(!myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
            // This is refreshState's bottom-line rule written as its negation: the line is hidden
            // only for role 1 with no likes and no comments.
            lineBottom.setVisibility(myAnswer.nj_role == 1 && myAnswer.liked_users.isEmpty() && myAnswer.comments.isEmpty() ? View.GONE : View.VISIBLE);
            lineSep.setVisibility(!myAnswer.liked_users.isEmpty() && !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
            layoutZanComment.setVisibility(!myAnswer.liked_users.isEmpty() || !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
        }

        if (ptTaskClassAnswerAdapter != null && ptTaskClassAnswerAdapter.getDatas() != null) {
            for (int i = 0; i < ptTaskClassAnswerAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, ptTaskClassAnswerAdapter.getDatas().get(i).nj_id)) {
                    for (Iterator<CommentEntity> iterator = ptTaskClassAnswerAdapter.getDatas().get(i).comments.iterator(); iterator.hasNext(); ) {
                        CommentEntity compareComment = iterator.next();
                        if (compareComment != null && TextUtils.equals(compareComment.comment_id, commentEntity.comment_id)) {
                            iterator.remove();
                            HhixLog.e("remove: " + ptTaskClassAnswerAdapter.getDatas().get(i).comments.size());
                            ptTaskClassAnswerAdapter.getDatas().get(i).commented_count = ptTaskClassAnswerAdapter.getDatas().get(i).commented_count - 1 >= 0 ? ptTaskClassAnswerAdapter.getDatas().get(i).commented_count - 1 : 0;
                            ptTaskClassAnswerAdapter.notifyItem(i);
                            break;
                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * For the own answer, adds the comment to the widget, appends it to the list only if that
     * comment_id is not there yet, and shows the comment area. In the first matching class row it
     * raises the count and inserts the comment at the front without a duplicate check.
     */
    private void addComment(CommentEntity commentEntity) {
        if (myAnswer != null && TextUtils.equals(myAnswer.nj_id, commentEntity.target_id)) {
            commentView.addData(commentEntity);
            int add = -1;
            for (int i = 0; i < myAnswer.comments.size(); i++) {
                if (TextUtils.equals(myAnswer.comments.get(i).comment_id, commentEntity.comment_id)) {
                    add = i;
                    break;
                }
            }
            if (add == -1) {
                myAnswer.comments.add(commentEntity);
            }
            commentView.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(myAnswer.nj_role == 1 && myAnswer.liked_users.isEmpty() && myAnswer.comments.isEmpty() ? View.GONE : View.VISIBLE);
            lineSep.setVisibility(!myAnswer.liked_users.isEmpty() && !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
            layoutZanComment.setVisibility(!myAnswer.liked_users.isEmpty() || !myAnswer.comments.isEmpty() ? View.VISIBLE : View.GONE);
        }

        if (ptTaskClassAnswerAdapter != null && ptTaskClassAnswerAdapter.getDatas() != null) {
            for (int i = 0; i < ptTaskClassAnswerAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(commentEntity.target_id, ptTaskClassAnswerAdapter.getDatas().get(i).nj_id)) {
                    ptTaskClassAnswerAdapter.getDatas().get(i).commented_count = ptTaskClassAnswerAdapter.getDatas().get(i).commented_count + 1;
                    ptTaskClassAnswerAdapter.getDatas().get(i).comments.add(0, commentEntity);
                    ptTaskClassAnswerAdapter.notifyItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onStartGetPTStatistic() {
    }

    /**
     * Null data means failure. A teacher's own answer comes from my_reply and anyone else's from
     * stu, and it is only loaded when isAnswered. Best answers are only loaded for non-teachers on
     * finished tasks that take replies, the same case in which showViewWithData shows the best
     * list.
     */
    @Override
    public void onGetPTStatisticSuccess(PTStatisticBean data) {
        HhixLog.e("onGetPTStatisticSuccess===>" + data);
        if (data != null) {
            if (isAnswered) {
                if (isTeacher) {
                    showMyAnswerData(data.getMy_reply());
                } else {
                    showMyAnswerData(data.getStu());
                }
            }
            if (!isTeacher && shouldAnswer && isEnd) {
                bestList(data);
            }
            changeToSuccessState(false);
        } else {
            changeToFailState();
        }
    }

    /**
     * Fills null like and comment lists on each best answer so the row code can call isEmpty. With
     * rows it shows the list with its footer; with none it drops the footer and shows the empty
     * view if the task is answered or ended, which always holds for the only caller.
     */
    private void bestList(PTStatisticBean data) {
        if (data.getGood_work() != null && data.getGood_work().size() > 0) {
            for (int i = 0; i < data.getGood_work().size(); i++) {
                if (data.getGood_work().get(i).liked_users == null) {
                    data.getGood_work().get(i).liked_users = new ArrayList<>();
                }
                if(data.getGood_work().get(i).comments == null){
                    data.getGood_work().get(i).comments = new ArrayList<>();

                }
            }
            ptTaskAnswerAdapter.setNewDatas(data.getGood_work());
            ptTaskAnswerAdapter.setFooterView(footerView);
            recyclerViewBest.setVisibility(View.VISIBLE);
            bestEmpty.setVisibility(View.GONE);
        } else {
            ptTaskAnswerAdapter.removeFooterView();
            recyclerViewBest.setVisibility(View.GONE);
            if (shouldAnswer && isAnswered) {
                bestEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
                bestEmpty.setVisibility(View.VISIBLE);
            } else if (shouldAnswer && isEnd) {
                bestEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
                bestEmpty.setVisibility(View.VISIBLE);
            } else {
                bestEmpty.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null answer hides the "my" section. Otherwise it becomes myAnswer after its null lists are
     * filled, and header, date, media, likes, comments and mark text are all rebuilt from it.
     */
    private void showMyAnswerData(NoticeDetailEntity.MySelectBean stu) {
        layoutMy.setVisibility(stu == null ? View.GONE : View.VISIBLE);
        if (stu != null) {

            if(stu.liked_users == null){
                stu.liked_users = new ArrayList<>();
            }
            if(stu.comments == null){
                stu.comments = new ArrayList<>();
            }
            myAnswer = stu;
            if (stu.user != null) {
                ImageFetcher.loadImage(stu.user.avatar, ivHead, R.drawable.head_default_circle, DensityUtils
                        .dp2px(app,
                                20));
                // Role 1 shows "subject + teacher (name)"; any other role shows just the name.
                tvName.setText(stu.nj_role == 1 ? stu.user.subject + "老师" + "(" + stu.user.name + ")" : stu.user.name);
            } else {
                ivHead.setImageResource(R.drawable.head_default_circle);
                tvName.setText("");
            }

            if (stu.nj_role == 1) {
                String school = "";
                if (stu.user != null) {
                    if (!TextUtils.isEmpty(stu.user.school_name)) {
                        school = "来自 " + stu.user.school_name;
                    }
                }
                // nj_subtime is in seconds; multiplying by 1000L makes the product long, so for
                // example 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
                tvDate.setText(Utils.getFormatDate(app, stu.nj_subtime * 1000L, true, null, null) + " " + school);
            } else {
                tvDate.setText(Utils.getFormatDate(app, stu.nj_subtime * 1000L, true, null, null) + " " + stu.relation_name + "提交了作答");
            }
            // The edit menu only shows while the answer has no mark text, the task has not ended,
            // and replies are taken.
            tvMore.setVisibility(TextUtils.isEmpty(stu.nj_marktxt) && !isEnd && shouldAnswer ? View.VISIBLE : View.GONE);

            ivBestAnswerLogo.setVisibility(TextUtils.equals(stu.nj_goodwork, "1") ? View.VISIBLE : View.GONE);

            tvTitle.setText(stu.nj_subcon);
            tvTitle.setVisibility(TextUtils.isEmpty(stu.nj_subcon) ? View.GONE : View.VISIBLE);

            // Resets both media holders before sorting files: image and video go to the grid,
            // audio goes to the player, and any other type is ignored.
            mediaDataList.clear();
            recordVoiceData = null;
            if (stu.files != null && stu.files.size() > 0) {
                for (NoticeDetailEntity.FilesBean fileBean : stu.files) {
                    if ("image".equals(fileBean.annf_typedesc) || "video".equals(fileBean.annf_typedesc)) {
                        UploadPhotoInfo stringListEntry = new UploadPhotoInfo();
                        stringListEntry.id = fileBean.annf_url;
                        stringListEntry.url = fileBean.annf_url;
                        stringListEntry.videoCoverUrl = fileBean.annf_thumb;
                        stringListEntry.extendName = FileManager.getExtensionName(fileBean.annf_url);
                        stringListEntry.name = fileBean.annf_title;
                        mediaDataList.add(stringListEntry);
                    } else if ("audio".equals(fileBean.annf_typedesc)) {
                        recordVoiceData = new UploadPhotoInfo();

                        recordVoiceData.url = fileBean.annf_url;
                        recordVoiceData.duration = fileBean.annf_length;
                        recordVoiceData.extendName = FileManager.getExtensionName(fileBean.annf_url);

                        audioView.setAudioData(recordVoiceData);
                    }
                }
            }
            audioView.setVisibility(recordVoiceData != null ? View.VISIBLE : View.GONE);
            mediaList.setVisibility(mediaDataList.size() > 0 ? View.VISIBLE : View.GONE);

            // The like and comment bar is shown only for role 1 answers.
            layoutOperate.setVisibility(stu.nj_role == 1 ? View.VISIBLE : View.GONE);
            likeGroup.setNewData(stu.liked_users);
            // A liked answer shows the last animation frame without playing it.
            ivLike.setProgress(stu.liked ? 1f : 0f);
            refreshState(stu);
            if (stu.comments != null && !stu.comments.isEmpty()) {
                commentView.setVisibility(View.VISIBLE);
                commentView.setNewData(stu.comments, stu.commented_count);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // Redraws the grid after mediaDataList has been refilled in place.
            adapter.notifyDataSetChanged();
            // The mark view appears only when nj_marktxt is non-empty, but its text comes from
            // getMarkText.
            tvJudge.setVisibility(!TextUtils.isEmpty(stu.nj_marktxt) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(stu.nj_marktxt)) {
                tvJudge.setText(stu.getMarkText());
            }
        }
    }

    @Override
    public void onGetPTStatisticFailed(int errorCode, String errorMsg) {
        // Any statistics failure switches the root to the failure state, whose tap repeats the
        // request.
        changeToFailState();
    }

    @Override
    public void onStartPTTaskList() {

    }

    /**
     * Fills null like and comment lists, replaces the class rows (even with null), and shows the
     * count label from the first row's total_num, 0 when empty; for example, total_num 12 shows
     * "12条".
     */
    @Override
    public void onPTGetTaskListSuccess(List<NoticeDetailEntity.MySelectBean> data, boolean isRefresh) {
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                if(data.get(i).liked_users == null){
                    data.get(i).liked_users = new ArrayList<>();
                }
                if(data.get(i).comments == null){
                    data.get(i).comments = new ArrayList<>();
                }
            }
        }
        ptTaskClassAnswerAdapter.setNewDatas(data);
        tv_class_detail.setText((data != null && !data.isEmpty() ? data.get(0).total_num : 0) + "条");

        // The "see all" footer appears for 3 or more rows; it is removed first so it is never
        // added twice.
        if (data != null && data.size() >= 3) {
            ptTaskClassAnswerAdapter.removeFooterView();
            ptTaskClassAnswerAdapter.setFooterView(footerClassView);
        } else {
            ptTaskClassAnswerAdapter.removeFooterView();
        }
        // Going back to NoData means a tap on the empty view no longer retries.
        classAnswerEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
        classAnswerEmpty.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerViewClassAnswer.setVisibility(data == null || data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPTGetTaskListFailed(int errorCode, String errorMsg, boolean isRefresh) {
        //报错了 去展示重新刷新
        classAnswerEmpty.setLoadingState(ListEmptyView.LoadingState.Failed);
        // The Failed state is what makes the empty view's click listener retry.
        classAnswerEmpty.setVisibility(View.VISIBLE);
        recyclerViewClassAnswer.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position, NoticeDetailEntity.MySelectBean data) {
        // Row taps open the detail using the row's nj_recid as child uid.
        goToDetail(data, false, true);
    }

    /**
     * Role 1 answers open the comments page for nj_id, anchored at the comments when stickToCommit
     * is set. Other answers open the student answer page for this task, with the child uid taken
     * from nj_recid or from user.user_id.
     */
    private void goToDetail(NoticeDetailEntity.MySelectBean data, boolean stickToCommit, boolean nj_recid) {
        if (data != null) {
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
                if (nj_recid) {
                    intent.putExtra("child_uid", data.nj_recid);
                } else {
                    intent.putExtra("child_uid", data.user.user_id);
                }
                // Inside this branch nj_role is never 1, so is_teacher is always false here.
                intent.putExtra("is_teacher", data.nj_role == 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemLongClick(int position, NoticeDetailEntity.MySelectBean data) {

    }

    /**
     * Handles row actions: 3 like, 4 comment, 5 open the comments, 6 share. For a like it sends
     * data.liked as the wanted state and, when the row is the own answer, mirrors it into myAnswer
     * without animation.
     */
    @Override
    public void onItemClickExt(int position, NoticeDetailEntity.MySelectBean data, int type) {
        if (type == 3) {
            //赞
            taskZanPresenter.zanOrCancel(data.nj_id, "2", data.liked, childId);
            //同步myAnswer的赞情况
            if (myAnswer != null && TextUtils.equals(data.nj_id, myAnswer.nj_id)) {
                boolean wantLike = data.liked;
                likeGroup.setLike(wantLike, true);
                // Jumps the animation straight to its end or start frame instead of playing it.
                ivLike.setProgress(wantLike ? 1f : 0);
                User mUser = BaseApplication.getInstance().getUser_2();
                if (mUser != null) {
                    CommUserEntity user = new CommUserEntity(mUser.user_id, mUser.real_name, mUser.avatar);
                    if (wantLike) {
                        if (myAnswer.liked_users != null && myAnswer.liked_users.size() > 0) {
                            for (int i = 0; i < myAnswer.liked_users.size(); i++) {
                                if (TextUtils.equals(myAnswer.liked_users.get(i).user_id, mUser.user_id)) {
                                    // If the current user is already listed, the method returns
                                    // before setting myAnswer.liked and refreshing the bar.
                                    return;
                                }
                            }
                        }
                        myAnswer.liked_users.add(user);
                        removeDuplicate(myAnswer.liked_users);
                        likeGroup.addData(user);
                        myAnswer.liked_count = myAnswer.liked_count + 1;
                    } else {
                        int delete = -1;
                        if (myAnswer.liked_users != null && myAnswer.liked_users.size() > 0) {
                            for (int i = 0; i < myAnswer.liked_users.size(); i++) {
                                if (TextUtils.equals(myAnswer.liked_users.get(i).user_id, mUser.user_id)) {
                                    //点赞数量减
                                    myAnswer.liked_count--;
                                    delete = i;
                                    break;
                                }
                            }
                        }
                        if (delete != -1) {
                            myAnswer.liked_users.remove(delete);
                        }
                        likeGroup.removeData(user);
                    }
                }
                myAnswer.liked = wantLike;
                refreshState(myAnswer);
            }

        } else if (type == 4) {
            //评论
            mCommentUtil.showTaskCommentView(data.nj_id);
        } else if (type == 5) {
            //点击评论展开所有评论
            goToDetail(data, true, true);
        } else if (type == 6) {
            //分享
            shareOwnerAnswer(data);
        }
    }

    /**
     * The like callbacks do nothing, because local state has already changed when the click was
     * handled.
     */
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
        super.onDestroyView();
        // Releases the comment helper with the view; it may be null if initData had no activity.
        if (mCommentUtil != null) {
            mCommentUtil.onDestroy();
        }
    }
}
