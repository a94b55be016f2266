/*
 * Shows one submitted record (detailType 1 or 2) with its text, media, likes, comments and teacher
 * evaluation, and lets the viewer like, comment, reply, delete comments and, as the receiving
 * teacher, write, change or delete an evaluation. initData reads the intent extras, builds the
 * adapters and presenters and starts the detail fetch; each presenter answers through the matching
 * on... callback of this activity, and onGetClockDetailSuccess fills the screen and the shared
 * lists through refreshListViewData. Comment pages after the first are fetched by load-more using
 * lastCommentId as the cursor. clockDetail, curComment and the pending teacherComment/bestComment
 * pair are shared between click handlers, dialogs and the later callbacks. initData uses views
 * that initView looks up, so initView must run first.
 */
package com.velrorix.lib.ui.clockin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.EvaluateDialog;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.dialogs.ShareItemClick;
import com.velrorix.lib.dialogs.TaskShareDialog;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.ShareItemEntity;
import com.velrorix.lib.entity.TaskReaplyDetailEntity;
import com.velrorix.lib.entity.TeacherCommentBean;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.TeacherCommentEvent;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockDetailPresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.clockin.DelCommentsPresenter;
import com.velrorix.lib.reconsitution.present.clockin.GetCommentsPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommentChangePresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommonCommentsPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTWriteCommentPresenter;
import com.velrorix.lib.ui.activitys.BaseForClockInActivity;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.PTMediaFileAdapter;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.UIUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.views.HorizontalItemDecoration;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements one view contract per presenter; each presenter created in initData reports its
 * start, success and failure back through the matching methods below, so these callbacks are the
 * only places that change screen state after a network call.
 */
public class ClockCommentsActivity extends BaseForClockInActivity implements View.OnClickListener,
        ClockInContract.IClockDetail<TaskReaplyDetailEntity>, ClockInContract.IZan<ZanModel>,
        ClockInContract.IDelCommentsView<String>,
        ClockInContract.IGetCommentsView<List<CommentEntity>>,
        PTContract.IPTCommentChangeView<String>,
        PTContract.IPTCommonCommentsView<List<ValuationModel>>,
        PTContract.IPTWriteCommentsView<String> {

    private ImageView ivBestLogo, ivBestLogoMore;
    private View commentInputBar;
    private ListEmptyView loadingPanel;

    private ImageView ivStudentPhoto, ivCommentPhoto;
    private TextView tvStudentName, tvClockDate, tvClockContent, tvDraft;
    private AudioPlayerView audioView;
    private RecyclerView photoList;
    private PTMediaFileAdapter photosAdapter;

    private TextView tvZanNum, tvNoZan, tvCommentsNum, tvGoComment, tvZan, tvTopZan, tvAddComment;
    private LottieAnimationView ivLike, ivTopZan;
    private Group noZanGroup;
    private RecyclerView zanList, commentList;
    private ConstraintLayout emptyView;
    View divider;

    private View viewDetail, viewZan, viewComments;
    private NestedScrollView nestedScrollView;

    private SmartRefreshLayout refreshLayout;

    private ZanAdapter zanAdapter;
    private ClockCommentAdapter commentAdapter;
    /**
     * The liked-user, photo and comment lists are handed to their adapters in initData and are
     * later refilled in place with clear/addAll, never reassigned.
     */
    private List<CommUserEntity> likedUsers = new ArrayList<>();
    /**
     * Also passed whole to PictureShowActivity when a photo is tapped, so its order must match the
     * adapter positions.
     */
    private ArrayList<UploadPhotoInfo> clockDetailPhotos = new ArrayList<>();
    private List<CommentEntity> comments = new ArrayList<>();
    private ClockZanPresenter zanPresenter;
    private ClockDetailPresenter clockDetailPresenter;
    private DelCommentsPresenter delCommentsPresenter;
    private GetCommentsPresenter getCommentsPresenter;
    private PTWriteCommentPresenter writeCommentPresenter;
    private PTCommentChangePresenter changePresenter;
    private PTCommonCommentsPresenter commentsPresenter;
    /**
     * Read from the "type" extra, defaulting to 1; most branches split on 1 versus 2, and every
     * detail fetch sends 4 in place of 1 while other values pass unchanged.
     */
    private int detailType;
    /**
     * True from onStartGetClockDetail until the detail call succeeds or fails; load-more is
     * skipped while it is set.
     */
    private boolean onLoading;
    /**
     * Set by initRecordPhotoListView before initData builds the photo adapter that takes it.
     */
    private int clockPhotoWidth;
    /**
     * The comment last tapped in the list; the reply and delete sheets and onDelCommentsSuccess
     * all act on it rather than on a passed value.
     */
    private CommentEntity curComment;

    /**
     * replyId comes from the "notify_id" extra and keys every detail and comment fetch; childId
     * comes from "child_uid".
     */
    private String replyId, childId;

    /**
     * Evaluated once when the activity object is built, so a user type change while this screen is
     * open is not seen.
     */
    private boolean isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;

    /**
     * Comment id of the last item loaded, sent as the cursor for the next page; set both by a full
     * detail load and by each appended page.
     */
    private String lastCommentId;
    private ClockInCommentUtil commentUtil;
    /**
     * Null until the first successful detail fetch; many click handlers dereference it directly.
     */
    private TaskReaplyDetailEntity clockDetail;

    /**
     * Shared by every comment row: tapping the row background opens the reply/delete sheet, the
     * reply button opens the input directly; both first record the comment in curComment.
     */
    private OnSimpleItemClickListener<CommentEntity> simpleItemClickListener = new OnSimpleItemClickListener<CommentEntity>() {
        @Override
        public void onItemClick(View view, int position, CommentEntity data) {
            if (data != null) {
                curComment = data;
                if (view.getId() == R.id.bg_item_clock_comment) {
                    showBottomDialog(data);
                } else if (view.getId() == R.id.item_view_reply) {
                    if (detailType == 1) {
                        //作品回复按钮
                        t("clock_huifu");
                    }
                    // Passing the comment's id makes the new text a reply to that comment; the
                    // top-level entry points pass an empty string instead.
                    commentUtil.showCommentView(clockDetail.feedback_id, detailType + "", data.comment_id, childId);
                    if (data.user != null) {
                        commentUtil.setCommentEditHint("回复：" + data.user.name);
                    }

                }

            }
        }
    };

    /**
     * Any tap on a liked user opens the full like list for this record; position and the tapped
     * user are ignored.
     */
    private OnSimpleItemClickListener<CommUserEntity> zanItemClickListener = new OnSimpleItemClickListener<CommUserEntity>() {
        @Override
        public void onItemClick(View view, int position, CommUserEntity data) {
            startActivity(new Intent(ClockCommentsActivity.this, ZanListActivity.class)
                    .putExtra("notify_id", replyId)
                    .putExtra("type", detailType));
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh refetches with refresh true and scroll false, so the list reloads
            // without jumping.
            clockDetailPresenter.getClockDetail(replyId, detailType == 1 ? 4 : detailType, true, false);
        }
    };
    /**
     * Set by onDynamicEvent and consumed once in onGetClockDetailSuccess, which then posts a
     * DynamicEvent for the record before clearing it.
     */
    private boolean isReplyRefresh;
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // While the detail call is still running the footer is closed at once, so a page is
            // never requested against a list about to be replaced.
            if (onLoading) {
                refreshLayout.finishLoadMore();
            } else {
                // Requests the page after lastCommentId; onGetCommentsSuccess appends it and moves
                // the cursor.
                getCommentsPresenter.getComments(replyId, detailType, lastCommentId);
            }
        }
    };
    private ClockInCommentUtil.ICommentCallback commentCallback = new ClockInCommentUtil.ICommentCallback() {
        @Override
        public void commentsSuccess(CommentEntity commentEntity) {
            if (commentEntity != null) {
                // After a comment is posted the whole detail is refetched with refresh and scroll
                // both true, which ends in scrollToAnchor(3) to show the bottom of the content.
                clockDetailPresenter.getClockDetail(replyId, detailType == 1 ? 4 : detailType, true, true);
                EventPoster.post(new ZanCommentEvent(commentEntity));
            }
        }

        @Override
        public void onHideView(String commStr) {
            // When the input closes with text still in it, the bar shows a fixed draft marker;
            // with nothing typed it goes back to the hint string.
            if (!TextUtils.isEmpty(commStr)) {
                tvDraft.setText("[草稿待发送]");
            } else {
                tvDraft.setText(getString(R.string.clock_comments_hint));
            }
        }

        @Override
        public void scrollTo(int keyboardH) {
        }
    };

    /**
     * Items for the teacher evaluation menu: filled by getAddJudgeList or getModifyJudgeList just
     * before showOperate displays them.
     */
    private List<TeacherCommentBean> judgeList = new ArrayList<>();
    private TeacherCommentAdapter judgeAdapter;
    private LinearLayout layoutTeacherComment;
    private View teacherCommentDivider;
    /**
     * Cached result of the common evaluation fetch; once non-empty, writeComments opens the dialog
     * directly instead of fetching again.
     */
    private List<ValuationModel> teacherCommentList = new ArrayList<>();

    /**
     * teacherComment and bestComment hold the values just sent, so the success callbacks can show
     * them without another fetch.
     */
    private String teacherComment;
    private boolean bestComment;
    ImageView ivTeacherCommentPhoto;
    TextView tvTeacherComment, tvTeacherCommentName;
    /**
     * Anchor types for scrollToAnchor, read from the "anchor_type" extra; 3 means the full content
     * height and any other value, including the default -1, falls through to the comment-id
     * search.
     */
    public static final int STICK_TO_COMMENT = 1;
    public static final int STICK_TO_ZAN = 2;
    /**
     * From the "comment_id" extra; a matching comment is highlighted and scrolled to.
     */
    private String commentId;
    private int anchorType;

    @Override
    protected boolean isNeedEventBus() {
        // Needed for the two @Subscribe methods at the end of the class to receive events.
        return true;
    }

    @Override
    protected void initView() {
        ivBestLogo = findViewById(R.id.iv_best_logo);
        ivBestLogoMore = findViewById(R.id.iv_more);
        ivBestLogoMore.setOnClickListener(this);
        commentInputBar = findViewById(R.id.comment_input_bar);
        loadingPanel = findViewById(R.id.loading_panel);
        layoutTeacherComment = findViewById(R.id.layout_teacher_comment);
        ivTeacherCommentPhoto = findViewById(R.id.iv_teacher_comment_photo);
        tvTeacherCommentName = findViewById(R.id.tv_teacher_comment_name);
        tvTeacherComment = findViewById(R.id.tv_teacher_comment);
        teacherCommentDivider = findViewById(R.id.divider);
        viewDetail = findViewById(R.id.detail);
        viewZan = findViewById(R.id.zan);
        viewComments = findViewById(R.id.comment);
        nestedScrollView = findViewById(R.id.nest_scroll);
        refreshLayout = findViewById(R.id.srl_refresh);
        // Pull-to-refresh reloads the detail and pull-up loads the next comment page; content is
        // locked while either runs so taps cannot change the lists mid-update.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        ivStudentPhoto = findViewById(R.id.iv_item_header);
        tvStudentName = findViewById(R.id.user_name);
        tvClockDate = findViewById(R.id.item_time);
        tvClockContent = findViewById(R.id.item_content);

        audioView = findViewById(R.id.audio_view);

        photoList = findViewById(R.id.photo_list);
        initRecordPhotoListView(photoList);

        tvZanNum = findViewById(R.id.tv_zan_num);
        zanList = findViewById(R.id.list_zan);
        // Liked users are shown as a horizontal strip with 10dp between items.
        zanList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zanList.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dp2px(this, 10)));

        tvNoZan = findViewById(R.id.tv_no_zan);
        tvZan = findViewById(R.id.tv_zan);
        ivLike = findViewById(R.id.iv_like);
        tvZan.setOnClickListener(this);
        ivLike.setOnClickListener(this);

        noZanGroup = findViewById(R.id.group_no_zan);
        tvTopZan = findViewById(R.id.tv_top_zan);
        ivTopZan = findViewById(R.id.iv_top_like);
        tvTopZan.setOnClickListener(this);


        tvNoZan.setOnClickListener(this);
        ivTopZan.setOnClickListener(this);

        divider = findViewById(R.id.divider_line);
        tvCommentsNum = findViewById(R.id.tv_comments_num);
        ivCommentPhoto = findViewById(R.id.iv_photo);

        tvGoComment = findViewById(R.id.tv_to_comment);
        tvGoComment.setOnClickListener(this);

        commentList = findViewById(R.id.list_comments);
        // The comment list sits inside the NestedScrollView, so its own nested scrolling is turned
        // off and the outer view scrolls it.
        commentList.setNestedScrollingEnabled(false);
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        emptyView = findViewById(R.id.empty_view);
        tvAddComment = findViewById(R.id.tv_add_comment);
        tvAddComment.setOnClickListener(this);
        tvDraft = findViewById(R.id.tv_draft);
        tvDraft.setOnClickListener(this);

        // Tapping the panel retries the first load only in the Failed state; taps while Loading or
        // after NoData do nothing.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    clockDetailPresenter.getClockDetail(replyId, detailType == 1 ? 4 : detailType, false, false);
                }
            }
        });
    }

    /**
     * Photos are laid out vertically at full content width: screen width minus 32dp, for example
     * 1080 minus 96 gives 984 pixels when 32dp is 96 pixels, with 12dp between items.
     */
    protected void initRecordPhotoListView(RecyclerView recyclerView) {
        int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
        int itemSpace = DensityUtils.dp2px(ClockCommentsActivity.this, 12);
        clockPhotoWidth = screenWidth - DensityUtils.dp2px(app, 32);
        recyclerView.setLayoutManager(new LinearLayoutManager(ClockCommentsActivity.this));
        recyclerView.addItemDecoration(new NormalItemDecoration(0, itemSpace, true, false, false, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void initData() {

        // The more button gets its icon now but stays hidden until onGetClockDetailSuccess decides
        // whether this user may use it.
        mPageTitle.setMoreItem(R.drawable.header_more);
        mPageTitle.hideMoreBtn();

        initPicker();

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showBottomMenu();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // Only the type and anchor extras have defaults; missing string extras leave their
            // fields null.
            detailType = intent.getIntExtra("type", 1);
            replyId = intent.getStringExtra("notify_id");
            childId = intent.getStringExtra("child_uid");
            commentId = intent.getStringExtra("comment_id");
            anchorType = intent.getIntExtra("anchor_type", -1);
        }

        photosAdapter = new PTMediaFileAdapter(this, clockDetailPhotos, clockPhotoWidth);
        // Tapping a photo opens the viewer on the whole list at that index with deletion turned
        // off; long press does nothing.
        photosAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo>() {
            @Override
            public void onItemClick(int position, UploadPhotoInfo data) {
                Intent intent = new Intent(ClockCommentsActivity.this, PictureShowActivity.class);
                intent.putParcelableArrayListExtra("pic_path_list", clockDetailPhotos);
                intent.putExtra("pic_need_delete", false);
                intent.putExtra("pic_current_index", position);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, UploadPhotoInfo data) {
            }

        });
        photoList.setAdapter(photosAdapter);

        zanAdapter = new ZanAdapter(this, likedUsers);
        zanAdapter.setSimpleItemClickListener(zanItemClickListener);
        zanList.setAdapter(zanAdapter);

        commentAdapter = new ClockCommentAdapter(this, comments);
        commentAdapter.setType(detailType);
        commentAdapter.setOnSimpleItemClickListener(simpleItemClickListener);
        commentList.setAdapter(commentAdapter);

        tvZanNum.setOnClickListener(this);

        // The comment helper shares the activity's dialog manager and reports back through
        // commentCallback.
        commentUtil = new ClockInCommentUtil(this, mProgressDialog, commentCallback);

        clockDetailPresenter = new ClockDetailPresenter(this);
        addLifeCyclerObserver(clockDetailPresenter);
        // First fetch uses refresh false, so on success onGetClockDetailSuccess runs
        // scrollToComment for the anchor from the intent.
        clockDetailPresenter.getClockDetail(replyId, detailType == 1 ? 4 : detailType, false, false);

        zanPresenter = new ClockZanPresenter(this);
        addLifeCyclerObserver(zanPresenter);

        writeCommentPresenter = new PTWriteCommentPresenter(this);
        addLifeCyclerObserver(writeCommentPresenter);

        delCommentsPresenter = new DelCommentsPresenter(this);
        addLifeCyclerObserver(delCommentsPresenter);

        getCommentsPresenter = new GetCommentsPresenter(this);
        addLifeCyclerObserver(getCommentsPresenter);

        changePresenter = new PTCommentChangePresenter(this);
        commentsPresenter = new PTCommonCommentsPresenter(this);
        addLifeCyclerObserver(changePresenter);
        addLifeCyclerObserver(commentsPresenter);

        // Content and the input bar stay hidden behind the loading panel until the first detail
        // result arrives.
        refreshLayout.setVisibility(View.GONE);
        commentInputBar.setVisibility(View.GONE);

        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);

        // Menu ids map to actions: 1 opens the dialog to write (type 0), 2 opens it to modify
        // (type 1), 3 asks before deleting.
        judgeAdapter = new TeacherCommentAdapter(this, judgeList);
        judgeAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<TeacherCommentBean>() {
            @Override
            public void onItemClick(int position, TeacherCommentBean chooseListBean) {
                mProgressDialog.dismissChooseListDialog();
                if (chooseListBean.id == 1) {
                    writeComments(clockDetail, 0);
                } else if (chooseListBean.id == 2) {
                    writeComments(clockDetail, 1);
                } else if (chooseListBean.id == 3) {
                    mProgressDialog.showDelConfirmDialog(ClockCommentsActivity.this, "删除点评",
                            "取消",
                            "确定",
                            "删除后家长将无法查看点评\n你确定要删除？",
                            Color.parseColor("#393C46"),
                            TAG,
                            new DialogDeleteConfirm.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    // The pending values are cleared before deletion so
                                    // onGetPTTCommentChangeSuccess stores an empty evaluation and
                                    // no best mark.
                                    teacherComment = "";
                                    bestComment = false;
                                    mProgressDialog.showLoadingDialog(ClockCommentsActivity.this, "正在删除");
                                    // Change type 2 is the delete path;
                                    // onGetPTTCommentChangeSuccess branches on the returned
                                    // commentType to tell it from an edit (1).
                                    changePresenter.goChangeComments(2, clockDetail.ann_id, "", clockDetail.receive_id, 0, replyId);
                                }

                                @Override
                                public void onCancle() {
                                }
                            });
                }
            }

            @Override
            public void onItemLongClick(int position, TeacherCommentBean data) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detailType == 1) {
            t("clock_chengguo_page");
        }
    }

    /**
     * Waits 500ms so that the views just filled in have had a chance to be laid out before
     * scrollToAnchor reads their heights.
     */
    private void scrollToComment() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToAnchor(anchorType);
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_clock_comments);

    }

    /**
     * Single handler for the page views and for the bottom-sheet views inflated in showBottomMenu
     * and showBottomDialog, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_reply) {
            if (detailType == 1) {
                t("clock_more_huifu");
            }
            mProgressDialog.dissMissCustomDialog();
            if (curComment != null) {
                commentUtil.showCommentView(clockDetail.feedback_id, detailType + "", curComment.comment_id, childId);
                if (curComment.user != null) {
                    commentUtil.setCommentEditHint("回复：" + curComment.user.name);
                }
            }
        } else if (view.getId() == R.id.iv_more) {
            // An empty mark_txt means no evaluation yet, so the menu offers only writing;
            // otherwise it offers modify and delete.
            if (TextUtils.isEmpty(clockDetail.mark_txt)) {
                getAddJudgeList();
            } else {
                getModifyJudgeList();
            }
            showOperate();
        } else if (view.getId() == R.id.tv_delete) {
            if (detailType == 1) {
                t("clock_deletepinglunbutton");
            }
            mProgressDialog.dissMissCustomDialog();
            showDeleteDialog();
        } else if (view.getId() == R.id.tv_share) {
            mProgressDialog.dissMissCustomDialog();
            shareTo();

        } else if (view.getId() == R.id.tv_resubmit) {
            mProgressDialog.dissMissCustomDialog();
            // With a local draft for this record the clock-in screen opens directly; otherwise
            // showSubmitDialog(2) is used. The recall branch below checks the draft under
            // clockDetail.ann_id and uses 4.
            if (clockDetail != null && AnswerLocalDraftUtils.getInstance().hasDraft(replyId, childId, detailType == 1 ? 4 : detailType)) {
                gotoClockInActivity();
            } else {
                showSubmitDialog(2);
            }
        } else if (view.getId() == R.id.tv_re_call) {
            mProgressDialog.dissMissCustomDialog();

            if (clockDetail != null && AnswerLocalDraftUtils.getInstance().hasDraft(clockDetail.ann_id, childId, detailType == 1 ? 4 : detailType)) {
                gotoClockInActivity();
            } else {
                showSubmitDialog(4);
            }
        } else if (view.getId() == R.id.tv_cancel) {
            mProgressDialog.dissMissCustomDialog();
        } else if (view.getId() == R.id.tv_to_comment) {
            if (detailType == 1) {
                t("clock_pinglun_anniutop");
            }
            commentUtil.showCommentView(clockDetail.feedback_id, detailType + "", "", childId);
        } else if (view.getId() == R.id.tv_draft) {
            if (detailType == 1) {
                t("clock_pinglun_anniu");
            }
            commentUtil.showCommentView(clockDetail.feedback_id, detailType + "", "", childId);
        } else if (view.getId() == R.id.tv_zan || view.getId() == R.id.iv_like || view.getId() == R.id.tv_top_zan
                || view.getId() == R.id.iv_top_like || view.getId() == R.id.tv_no_zan) {
            // Double taps are dropped; the request always asks for the opposite of the current
            // liked flag, and only once the record has a feedback id.
            if (!UIUtils.isFastDoubleClick()) {
                if (detailType == 1) {
                    t("clock_dianzan");
                }
                if (clockDetail != null && !TextUtils.isEmpty(clockDetail.feedback_id)) {
                    zanPresenter.zanOrCancel(clockDetail.feedback_id, detailType + "", !clockDetail.liked, childId);
                }
            }

        } else if (view.getId() == R.id.tv_add_comment) {
            if (detailType == 1) {
                t("clock_pinglun_null");
            }
            commentUtil.showCommentView(clockDetail.feedback_id, detailType + "", "", childId);

        }
    }

    private void showOperate() {
        mProgressDialog.showChooseListDialog(this, false, "", judgeAdapter,
                new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
    }

    /**
     * Holds a single write item.
     */
    private void getAddJudgeList(){
        judgeList.clear();
        judgeList.add(new TeacherCommentBean(1, "写点评", "", false));
    }

    /**
     * Holds two items: modify and delete.
     */
    private void getModifyJudgeList() {
        judgeList.clear();
        judgeList.add(new TeacherCommentBean(2, "修改点评", "修改点评或修改优秀作答", true));
        judgeList.add(new TeacherCommentBean(3, "删除点评", "", false));
        judgeAdapter.notifyDataSetChanged();
    }

    /**
     * Share dialog: the item listener is empty and the share-item listener does the work.
     */
    private void shareTo() {
        mProgressDialog.showTaskShareDialogFromBottom(this, new TaskShareDialog.ItemClick() {
            @Override
            public void onItemClick(ShareItemEntity t) {
            }
        }, new ShareItemClick() {
            @Override
            public void shareItemClick(int position) {
                // Positions 0 to 3 pick one of four platform names; any other position keeps the
                // first name.
                String cellName = "Wechat";
                if (position == 0) {
                    cellName = "Wechat";
                } else if (position == 1) {
                    cellName = "WechatMoments";
                } else if (position == 2) {
                    cellName = "QQ";
                } else if (position == 3) {
                    cellName = "QZone";
                }
                // Builds the share payload from the loaded detail; clockDetail and its info must
                // be set.
                NoticeDetailEntity.MySelectBean myAnswer = new NoticeDetailEntity.MySelectBean();
                myAnswer.nj_id = clockDetail.feedback_id;
                myAnswer.create_time = clockDetail.info.create_time;
                myAnswer.user = clockDetail.user;
                myAnswer.files = clockDetail.files;
                BaseApplication.getInstance().goToShareTaskDetail(myAnswer, cellName);
            }
        }, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both like animations when the window goes away.
        if (ivLike != null) {
            ivLike.clearAnimation();
        }
        if (ivTopZan != null) {
            ivTopZan.clearAnimation();
        }
    }

    /**
     * Plays both like animations from the start when liking and resets them to frame 0 when
     * unliking; a call while either is still playing is ignored.
     */
    public void setLike(boolean like) {

        if (ivLike.isAnimating() || ivTopZan.isAnimating()) {
            return;
        }
        if (like) {
            ivLike.setProgress(0.0f);
            ivTopZan.setProgress(0.0f);
            ivLike.playAnimation();
            ivTopZan.playAnimation();
        } else {
            ivLike.setProgress(0.0f);
            ivTopZan.setProgress(0.0f);
        }
    }

    /**
     * Sets both like buttons' text and colour and jumps both animations to their last frame when
     * liked or their first when not, without playing them.
     */
    private void zanStates(boolean like) {
        if (like) {
            tvZan.setText("已赞");
            tvTopZan.setText("已赞");
            tvZan.setTextColor(ContextCompat.getColor(this, R.color.theme_blue));
            tvTopZan.setTextColor(ContextCompat.getColor(this, R.color.theme_blue));
        } else {
            tvZan.setText("点赞");
            tvTopZan.setText("点赞");
            tvZan.setTextColor(ContextCompat.getColor(this, R.color.text_gray1));
            tvTopZan.setTextColor(ContextCompat.getColor(this, R.color.text_gray1));
        }
        ivLike.setProgress(like ? 1.0f : 0.0f);
        ivTopZan.setProgress(like ? 1.0f : 0.0f);
    }

    @Override
    protected void onPause() {
        if (audioView != null) {
            // The audio player is paused and released before the base class runs its own pause and
            // destroy.
            audioView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (audioView != null) {
            audioView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Type 1 shows recall and cancel; other types show share, resubmit and cancel. The more button
     * that opens this is shown only from onGetClockDetailSuccess with data present, so clockDetail
     * is set here.
     */
    private void showBottomMenu() {
        View moreLayout;

        if (detailType == 1) {
            moreLayout = View.inflate(this, R.layout.dialog_clock_comment_operation, null);
            TextView tvReCall = moreLayout.findViewById(R.id.tv_re_call);
            TextView tvCancel = moreLayout.findViewById(R.id.tv_cancel);

            tvReCall.setOnClickListener(this);
            tvCancel.setOnClickListener(this);

        } else {
            moreLayout = View.inflate(this, R.layout.dialog_comment_operation, null);

            TextView tvShare = moreLayout.findViewById(R.id.tv_share);
            TextView tvResubmit = moreLayout.findViewById(R.id.tv_resubmit);
            TextView tvCancel = moreLayout.findViewById(R.id.tv_cancel);

            tvShare.setOnClickListener(this);
            tvResubmit.setOnClickListener(this);
            tvCancel.setOnClickListener(this);

            // Resubmit appears only to a teacher on a type 2 record whose info.over is 0.
            if (isTeacher && detailType == 2 && clockDetail.info.over == 0) {
                tvResubmit.setVisibility(View.VISIBLE);
            } else {
                tvResubmit.setVisibility(View.GONE);
            }
        }

        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }


    /**
     * Delete is visible when the current user owns the record, published it (info.put_uid) or
     * wrote the comment; if mUser or the comment is null the layout's own visibility stays.
     */
    private void showBottomDialog(CommentEntity comment) {
        View moreLayout = View.inflate(this, R.layout.dialog_clock_comment, null);

        TextView tvReply = moreLayout.findViewById(R.id.tv_reply);
        TextView tvDelete = moreLayout.findViewById(R.id.tv_delete);
        TextView tvCancel = moreLayout.findViewById(R.id.tv_cancel);

        tvReply.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        if (mUser != null && comment != null) {
            if ((clockDetail.user != null && TextUtils.equals(clockDetail.user.user_id, mUser.user_id)) ||
                    (clockDetail.info != null && TextUtils.equals(clockDetail.info.put_uid, mUser.user_id)) ||
                    TextUtils.equals(comment.user.user_id, mUser.user_id)) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
        }


        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    /**
     * On confirm the delete is sent for curComment; the result arrives in onDelCommentsSuccess or
     * onDelCommentsFailed.
     */
    private void showDeleteDialog() {
        mProgressDialog.showDelConfirmDialog(this, "删除评论",
                "取消",
                "确定",
                "你确定要删除这条评论吗?",
                ContextCompat.getColor(app, R.color.black_text),
                TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (curComment != null) {
                            delCommentsPresenter.delComments(curComment.comment_id);
                        }
                    }

                    @Override
                    public void onCancle() {
                        mProgressDialog.dissMissDelConfirmDialog();
                    }
                });
    }

    /**
     * type 0 writes a new evaluation and 1 modifies the current one; nothing happens when the
     * record has no user. Without cached common evaluations, they are fetched first and
     * onGetPTCommonCommentsSuccess opens the dialog with the same arguments.
     */
    private void writeComments(TaskReaplyDetailEntity data, final int type) {
        if (data.user != null) {
            if (teacherCommentList != null && teacherCommentList.size() > 0) {
                showEvaluateDialog(data.feedback_id, data.receive_id, type,
                        type == 0 ? "写点评" : "修改点评",
                        data.mark_txt,
                        data.good_work == 1);
            } else {
                commentsPresenter.getCommentList(data.feedback_id, data.receive_id, type, data.mark_txt, data.good_work == 1);
            }
        }
    }

    /**
     * The childId parameter shadows the field, so the id sent is the one passed in, which both
     * callers take from receive_id.
     */
    private void showEvaluateDialog(String answerId, String childId, int type, String title, String evaluate, boolean isBest) {
        mProgressDialog.showEvaluateDialog(this,
                teacherCommentList,
                type,
                title,
                evaluate,
                isBest,
                new EvaluateDialog.OnSendClickListener() {
                    @Override
                    public void onSendClick(String content, boolean isBest, int type) {
                        // The values are stored before the request so the success callbacks can
                        // show them.
                        teacherComment = content;
                        bestComment = isBest;
                        if (type == 0) {
                            writeCommentPresenter.goWriteComments(0, clockDetail.ann_id, content, childId, isBest ? 1 : 0, answerId);
                        } else if (type == 1) {
                            mProgressDialog.showProgressDialog(ClockCommentsActivity.this, TAG);
                            changePresenter.goChangeComments(1, clockDetail.ann_id, content, childId, isBest ? 1 : 0, answerId);
                        }
                    }
                });
    }

    /**
     * Scrolls relative to the current position using three section heights: detail plus 12dp, like
     * block minus 12dp, and comments. Example: detail 600, like 200, comments 900, 12dp as 36
     * gives 636 + 164 + 900 = 1700; comment anchor scrolls 800, like anchor 636, anchor 3 scrolls
     * 1700.
     */
    private void scrollToAnchor(int scrollType) {

        int dp12 = DensityUtils.dp2px(this, 12);
        int dvh = viewDetail.getHeight() + dp12;
        int zvh = viewZan.getHeight() - dp12;
        int cvh = viewComments.getHeight();
        int vh = dvh + zvh + cvh;

        // Visible content height less 50dp; half of it is used to centre the target comment.
        int nvh = findViewById(R.id.clock_comment_content).getHeight() - DensityUtils.dp2px(app, 50);

        if (scrollType == STICK_TO_COMMENT) {
            int h = dvh + zvh;
            if (vh >= h) {
                nestedScrollView.smoothScrollBy(0, h);
            } else {
                nestedScrollView.smoothScrollBy(0, vh);
            }
        } else if (scrollType == STICK_TO_ZAN) {
            if (vh >= dvh) {
                nestedScrollView.smoothScrollBy(0, dvh);
            } else {
                nestedScrollView.smoothScrollBy(0, vh);
            }
        } else if (scrollType == 3) {
            nestedScrollView.smoothScrollBy(0, vh);
        } else {
            //点评id跳转
            if (!TextUtils.isEmpty(commentId)) {
                // Marks only the matching comment as highlighted and stops at the first match;
                // comments after it keep their previous flag.
                for (CommentEntity comment : comments) {
                    comment.highlight = TextUtils.equals(commentId, comment.comment_id);
                    if (comment.highlight) {
                        int position = comments.indexOf(comment);
                        if (position <= commentList.getChildCount()) {
                            View view = commentList.getChildAt(position);
                            // Offset starts at the content above the list, adds each earlier row's
                            // height (100dp where that row is not attached), then centres the row.
                            // Example: vh 1700, list 800, two rows of 150, nvh 1000, row 150: 900
                            // + 300 - 500 + 75 = 775, and since 1700 > 775 it scrolls 775.
                            int h = vh - commentList.getHeight();
                            int ih = view == null ? DensityUtils.dp2px(app, 100) : view.getHeight() / 2;
                            for (int i = 0; i < position; i++) {
                                h += commentList.getChildAt(i) == null ? DensityUtils.dp2px(app, 100) : commentList.getChildAt(i).getHeight();
                            }
                            h = h - nvh / 2 + ih;
                            if (vh > h) {
                                nestedScrollView.smoothScrollBy(0, h);
                            } else {
                                nestedScrollView.smoothScrollBy(0, vh);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onStartGetClockDetail(boolean refresh) {
        // Blocks load-more until the detail result comes back.
        onLoading = true;
    }

    @Override
    public void onGetClockDetailSuccess(TaskReaplyDetailEntity data, boolean refresh, boolean scroll) {
        // refresh is true for pull-to-refresh and post-comment reloads; scroll is true only after
        // posting a comment.
        onLoading = false;
        clockDetail = data;
        if (refresh) {
            refreshLayout.finishRefresh();
            clockDetailPhotos.clear();
        }
        if (data != null) {
            // Only after a refresh started by onDynamicEvent on a type 1 record: posts a
            // DynamicEvent with the record's conduct code once, then clears the flag.
            if (data.ext_clock != null && detailType == 1 && isReplyRefresh) {
                EventPoster.post(new DynamicEvent(data.ann_id, 4, data.ext_clock.conduct_code, DynamicEvent.Action.reply, childId));
                isReplyRefresh = false;
            }
            // Status 3 keeps the content hidden and turns the loading panel into its NoData state
            // with a type-specific title and empty text.
            if (data.info != null && data.info.status == 3) {
                if (detailType == 2) {
                    mPageTitle.setTitleName("作答详情");
                    loadingPanel.setEmptyText("教学拓展已删除");
                } else {
                    mPageTitle.setTitleName("打卡详情");
                    loadingPanel.setEmptyText("打卡活动已删除");
                }
                loadingPanel.setEmptyBackResource(R.drawable.no_search_icon);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                commentInputBar.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);
                tvClockContent.setVisibility(TextUtils.isEmpty(data.sub_con) ? View.GONE : View.VISIBLE);
                tvClockContent.setText(data.sub_con);
                tvZanNum.setText(data.liked_count + "条");
                tvCommentsNum.setText(data.commented_count + "条");
                if (detailType == 1) {
                    // sub_time is in seconds and is multiplied by 1000 as a long before
                    // formatting, which also avoids int overflow.
                    tvClockDate.setText(Utils.getFormatDate(this, data.sub_time * 1000L, true, null, null) + " " + data.relation_name + "提交了打卡");
                    // For type 1 the more button is shown only to a parent who submitted the
                    // record and only when its conduct code is 2 or 3.
                    if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent
                            && TextUtils.equals(mUser.user_id, data.fb_uid)) {
                        boolean canReCall = data.ext_clock != null && (data.ext_clock.conduct_code == 2 || data.ext_clock.conduct_code == 3);
                        if (canReCall) {
                            mPageTitle.showMoreBtn();
                        } else {
                            mPageTitle.hideMoreBtn();
                        }
                    } else {
                        mPageTitle.hideMoreBtn();
                    }

                } else {
                    // For type 2 it is shown only to the teacher whose id equals receive_id.
                    if (isTeacher && detailType == 2 && TextUtils.equals(mUser.user_id, data.receive_id)) {
                        mPageTitle.showMoreBtn();
                    } else {
                        mPageTitle.hideMoreBtn();
                    }
                }
                zanStates(data.liked);
                List<NoticeDetailEntity.FilesBean> recordFiles = data.files;
                UploadPhotoInfo recordVoiceData = null;
                // Images and videos go to the photo list; for audio only the last audio file is
                // kept and shown in the player.
                clockDetailPhotos.clear();
                if (recordFiles != null) {
                    for (NoticeDetailEntity.FilesBean fileBean : recordFiles) {
                        if ("image".equals(fileBean.annf_typedesc) || "video".equals(fileBean.annf_typedesc)) {
                            UploadPhotoInfo upFile = new UploadPhotoInfo();
                            upFile.id = fileBean.annf_url;
                            upFile.url = fileBean.annf_url;
                            upFile.videoCoverUrl = fileBean.annf_thumb;
                            upFile.extendName = FileManager.getExtensionName(fileBean.annf_url);
                            upFile.name = fileBean.annf_title;
                            clockDetailPhotos.add(upFile);
                        } else if ("audio".equals(fileBean.annf_typedesc)) {
                            recordVoiceData = new UploadPhotoInfo();
                            recordVoiceData.url = fileBean.annf_url;
                            recordVoiceData.duration = fileBean.annf_length;
                            recordVoiceData.extendName = FileManager.getExtensionName(fileBean.annf_url);
                        }
                    }

                    audioView.setVisibility(recordVoiceData == null ? View.GONE : View.VISIBLE);
                    if (recordVoiceData != null) {
                        audioView.setAudioData(recordVoiceData);
                    }
                    photosAdapter.notifyDataSetChanged();
                } else {
                    photoList.setVisibility(View.GONE);
                    audioView.setVisibility(View.GONE);
                }

                if (mUser != null) {
                    ImageFetcher.loadImage(mUser.avatar, ivCommentPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(this, 16));
                }

                CommUserEntity commUserEntity = data.user;
                if (commUserEntity != null) {
                    if (detailType == 1) {
                        mPageTitle.setTitleName(commUserEntity.name + "的打卡");
                    } else {
                        mPageTitle.setTitleName(commUserEntity.name + "的作答");
                    }
                    tvStudentName.setText(commUserEntity.name);
                    ImageFetcher.loadImage(commUserEntity.avatar, ivStudentPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(this, 24));
                    if (detailType == 2) {
                        tvClockDate.setText(Utils.getFormatDate(this, data.sub_time * 1000L, true, null, null)
                                + " 来自" + commUserEntity.school_name);
                    }
                }

                if (data.good_work == 0) {
                    ivBestLogo.setVisibility(View.GONE);
                } else {
                    ivBestLogo.setVisibility(View.VISIBLE);
                }
                // The evaluation menu button appears only to the publisher of a type 2 record.
                if (data.info != null && TextUtils.equals(mUser.user_id, data.info.put_uid) && detailType == 2) {
                    ivBestLogoMore.setVisibility(View.VISIBLE);
                } else {
                    ivBestLogoMore.setVisibility(View.GONE);
                }
                // The evaluation block shows only when info has a user and mark_txt is not empty.
                if (data.info != null && data.info.user != null) {
                    if (TextUtils.isEmpty(data.mark_txt)) {
                        layoutTeacherComment.setVisibility(View.GONE);
                        teacherCommentDivider.setVisibility(View.GONE);
                    } else {
                        layoutTeacherComment.setVisibility(View.VISIBLE);
                        teacherCommentDivider.setVisibility(View.VISIBLE);
                        tvTeacherComment.setText(data.mark_txt);
                        tvTeacherCommentName.setText(data.info.user.subject + "老师(" + data.info.user.name + ")");
                        ImageFetcher.loadImage(data.info.user.avatar, ivTeacherCommentPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(this, 20));
                    }
                }
                refreshListViewData(data.liked_users, data.comments);
                // A first load scrolls to the intent's anchor after 500ms; a reload after posting
                // a comment scrolls by the full content height after 200ms; a plain refresh does
                // not scroll.
                if (!refresh) {
                    scrollToComment();
                } else if (scroll) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToAnchor(3);
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Replaces both lists with the first page from the detail. Load-more turns on only when
     * comments exist, and fewer than 20 marks no more data: 7 comments end paging, 20 allow
     * another page.
     */
    private void refreshListViewData(List<CommUserEntity> likedUsers, List<CommentEntity> commentEntities) {
        if (likedUsers != null && !likedUsers.isEmpty()) {
            this.likedUsers.clear();
            this.likedUsers.addAll(likedUsers);
        } else {
            this.likedUsers.clear();
        }
        zanAdapter.notifyDataSetChanged();

        if (commentEntities != null && !commentEntities.isEmpty()) {
            lastCommentId = commentEntities.get(commentEntities.size() - 1).comment_id;
            comments.clear();
            comments.addAll(commentEntities);
        } else {
            comments.clear();
        }
        commentAdapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(comments != null && !comments.isEmpty());
        refreshLayout.setNoMoreData(comments.size() < 20);
        refreshListViewData();
    }

    /**
     * Empty likes show the no-like group in place of the strip and divider; empty comments show
     * the empty view in place of the list, the comment button and the avatar.
     */
    private void refreshListViewData() {
        zanList.setVisibility(likedUsers == null || likedUsers.isEmpty() ? View.GONE : View.VISIBLE);
        divider.setVisibility(likedUsers == null || likedUsers.isEmpty() ? View.GONE : View.VISIBLE);
        noZanGroup.setVisibility(likedUsers == null || likedUsers.isEmpty() ? View.VISIBLE : View.GONE);
        commentList.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        tvGoComment.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        ivCommentPhoto.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(comments == null || comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the content and puts the panel in Failed so a tap on it retries.
     */
    @Override
    public void onGetClockDetailFailed(int errorCode, String errorMsg) {
        onLoading = false;
        refreshLayout.setVisibility(View.GONE);
        commentInputBar.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        ToastUtils.show(errorMsg);
    }

    /**
     * Plays or resets the like animation at once, before the server answers.
     */
    @Override
    public void onStartZanOrCancel() {
        if (clockDetail != null) {
            setLike(!clockDetail.liked);
        }
        if (isTeacher) {
            //赞
            t("clock_dianzan");
        }
    }

    /**
     * Needs a loaded detail with a liked-user list: the user is removed when currently liked and
     * added to the front otherwise, the count comes from the adapter size, and the final liked
     * flag is taken from the response.
     */
    @Override
    public void onZanOrCancelSuccess(ZanModel data) {
        if (mUser != null && data != null
                && data.user != null && clockDetail != null && clockDetail.liked_users != null) {
            if (clockDetail.liked) {
                zanAdapter.removeItem(data.user);
            } else {
                zanAdapter.addFirstItem(data.user);
            }
            clockDetail.liked = !clockDetail.liked;
            tvZanNum.setText(zanAdapter.getItemCount() + "条");
            EventPoster.post(new ZanCommentEvent(data));
            clockDetail.liked = data.liked;
            zanStates(clockDetail.liked);
            refreshListViewData();
        }
    }

    /**
     * Restores the buttons to the stored liked flag, undoing the early animation.
     */
    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {
        if (clockDetail != null) {
            zanStates(clockDetail.liked);
        }
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStartDelComments() {

    }

    /**
     * Removes curComment from the adapter and lowers the count, never below zero; the posted event
     * carries the removed comment with 1.
     */
    @Override
    public void onDelCommentsSuccess(String data) {
        if (detailType == 1) {
            t("clock_delete_pinglun");
        }
        ToastUtils.showIconCenter(R.drawable.toast_suss, "操作成功");
        if (curComment != null) {
            commentAdapter.removeItem(curComment);
            if (clockDetail.commented_count > 0) {
                clockDetail.commented_count -= 1;
                tvCommentsNum.setText("(" + clockDetail.commented_count + "条)");
            }
            EventPoster.post(new ZanCommentEvent(curComment, 1));
        }
        refreshLayout.setEnableLoadMore(comments != null && !comments.isEmpty());
        refreshListViewData();
    }

    @Override
    public void onDelCommentsFailed(int errorCode, String errorMsg) {
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartGetComments() {

    }

    /**
     * Appends a page, highlights the comment from the intent, and moves the cursor. Fewer than 20
     * items closes the footer after 300ms as successful with no more data; a full page leaves
     * paging open.
     */
    @Override
    public void onGetCommentsSuccess(List<CommentEntity> data) {
        if (data != null) {
            if (!TextUtils.isEmpty(commentId)) {
                for (CommentEntity comment : data) {
                    comment.highlight = TextUtils.equals(commentId, comment.comment_id);
                }
            }
            if (!data.isEmpty()) {
                lastCommentId = data.get(data.size() - 1).comment_id;
                commentAdapter.addMoreDatas(data);
            }
            if (data.size() < 20) {
                refreshLayout.finishLoadMore(300, true, true);
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGetCommentsFailed(int errorCode, String errorMsg) {
        refreshLayout.finishLoadMore();
        ToastUtils.show(errorMsg);
    }

    @Override
    protected String getResumeAnalyticsKey() {
        // Returns the key only for type 1; other types get an empty string.
        return detailType == 1 ? "clock_chengguo_page" : "";
    }

    @Override
    protected void gotoClockInActivity() {

        // Opens the clock-in screen by class name: type 1 sends 4 with child and num, others send
        // 2 with re_reply. If the screen cannot be found the exception is caught and nothing
        // happens.
        if (clockDetail != null && clockDetail.info != null) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.pt.common.ClockInActivity");
            intent.putExtra("notify_id", clockDetail.info.ann_id);
            intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
            if (detailType == 1) {
                intent.putExtra("type", 4);
                intent.putExtra("child_uid", childId);
                intent.putExtra("time", clockDetail.num);
            } else {
                intent.putExtra("type", 2);
                intent.putExtra("re_reply", true);
            }
            try {
                startActivity(intent);
                startTransation();
            } catch (ActivityNotFoundException e) {
            }
        }

    }

    /**
     * Runs on the main thread; a reply event of type 4 triggers a refresh and sets isReplyRefresh
     * so the success callback posts once in turn.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event.type == 4 && DynamicEvent.Action.reply == event.getAction()) {
            isReplyRefresh = true;
            clockDetailPresenter.getClockDetail(replyId, detailType == 1 ? 4 : detailType, true, false);
        }
    }

    /**
     * Also receives DynamicEvent; a re_reply action refetches the detail as a refresh.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onTeacherCommentEvent(DynamicEvent event) {
        if (event != null && (event.getAction() == DynamicEvent.Action.re_reply)) {
            clockDetailPresenter.getClockDetail(replyId, detailType == 1 ? 4 : detailType, true, false);
        }
    }

    @Override
    public void onStartPTCommentChange() {

    }

    /**
     * Type 1 shows the edited evaluation and type 2 hides the block; both store the pending values
     * in clockDetail and post a TeacherCommentEvent.
     */
    @Override
    public void onGetPTTCommentChangeSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();
        if (commentType == 1) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "修改点评成功");
        } else if (commentType == 2) {
            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "删除点评成功");
        }
        clockDetail.mark_txt = teacherComment;
        clockDetail.good_work = bestComment ? 1 : 0;
        layoutTeacherComment.setVisibility(commentType == 1 ? View.VISIBLE : View.GONE);
        teacherCommentDivider.setVisibility(commentType == 1 ? View.VISIBLE : View.GONE);
        ivBestLogoMore.setVisibility(commentType == 1 ? View.VISIBLE : View.GONE);
        tvTeacherComment.setText(teacherComment);
        ivBestLogo.setVisibility(bestComment ? View.VISIBLE : View.GONE);
        EventPoster.post(new TeacherCommentEvent(answerId, bestComment, teacherComment, commentType));
    }

    @Override
    public void onGetPTTCommentChangeFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartGetPTCommonComments() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * Caches the common evaluations and opens the dialog with the arguments echoed back from
     * writeComments; a failure only closes the progress dialog.
     */
    @Override
    public void onGetPTCommonCommentsSuccess(List<ValuationModel> data, String answerId, String childId, int type, String evaluate, boolean isBest) {
        mProgressDialog.dissMissProgressDialog();
        if (data != null) {
            teacherCommentList = data;
            showEvaluateDialog(answerId,
                    childId,
                    type,
                    type == 0 ? "写点评" : "修改点评",
                    evaluate,
                    isBest);
        }
    }

    @Override
    public void onGetPTCommonCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onStartPTWriteComments() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onGetPTTWriteCommentsSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();
        // For a new evaluation, the first success per user shows a one-time notice and saves a
        // flag under the user id (or a fixed key without a user); later ones show a toast.
        if (commentType == 0) {
            String uid = "unicodeId";
            if (mUser != null) {
                uid = mUser.user_id;
            }
            if (SharedPreferencesUtil.getBooleanValue(app, uid + "isFirstCommentTask", true)) {
                mProgressDialog.showSingleBtnDialog(this, "点评成功", "点评后“删除和修改点评”藏在更多里哦～", R.drawable.review_suss_alerts,
                        "我知道了", Color.parseColor("#00B2FE"), TAG, null);
                SharedPreferencesUtil.saveValue(app, uid + "isFirstCommentTask", false);
            } else {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "点评成功");
            }
        }
        // clockDetail.info must be set; its user is created if missing and then filled from the
        // current teacher, falling back to the application's user when mUser is null.
        if (clockDetail.info.user == null) {
            clockDetail.info.user = new CommUserEntity();
        }
        if (mUser == null) {
            mUser = BaseApplication.getInstance().getUser_2();
        }
        clockDetail.info.user.name = mUser.real_name;
        clockDetail.info.user.subject = mUser.subject;
        clockDetail.info.user.avatar = mUser.avatar;
        ImageFetcher.loadImage(mUser.avatar, ivTeacherCommentPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(this, 20));
        tvTeacherCommentName.setText(mUser.subject + "老师（" + mUser.real_name + ")");
        clockDetail.mark_txt = teacherComment;
        clockDetail.good_work = bestComment ? 1 : 0;
        layoutTeacherComment.setVisibility(View.VISIBLE);
        teacherCommentDivider.setVisibility(View.VISIBLE);
        if (detailType == 2) {
            ivBestLogoMore.setVisibility(View.VISIBLE);
        }
        tvTeacherComment.setText(teacherComment);
        ivBestLogo.setVisibility(bestComment ? View.VISIBLE : View.GONE);
        EventPoster.post(new TeacherCommentEvent(answerId, bestComment, teacherComment, commentType));
    }

    @Override
    public void onGetPTTWriteCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }
}
