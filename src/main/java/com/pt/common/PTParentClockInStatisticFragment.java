/*
 * Shows a parent's view of one clock-in round: their own latest submission with its likes and
 * comments, a progress and statistics summary, and a short list of other members' submissions.
 * Detail data comes in through onGetDetailData, which stores the round's flags and feed id and
 * then asks ClockInRecordPresenter for the parent's record and, when other members' entries are
 * public, asks ClockInReplyRecordListPresenter for the list. The header record is held in
 * recordBean and the list rows live in the adapter. Likes and comments update both copies at once,
 * whether they come from local taps, ClockZanPresenter calls or event-bus events. State changes
 * and taps are passed to the hosting activity through OnDataChangeListener.
 */
package com.pt.common;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.reconsitution.entity.ClockInParentListRecordBean;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockInRecordPresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockInReplyRecordListPresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.NoticePhotoAdapter;
import com.velrorix.lib.ui.adapter.StudentClockInListAdapter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.ui.clockin.ClockInStuRecordListActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.views.FoldTextView;
import com.velrorix.lib.views.GridDividerItemDecoration;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.NumFontTextView;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.velrorix.lib.views.comment.CommentRecyclerView;
import com.velrorix.lib.views.like.LikeGroup;
import com.pt.common.event.OnDataChangeListener;
import com.pt.common.event.PTEventFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for three presenters, the click handler for list rows and header views, and the
 * callback for the comment input helper, so most of its public methods are called from outside
 * rather than from this class.
 */
public class PTParentClockInStatisticFragment extends PTEventFragment implements ClockInContract.IGetClockInRecordParentView<ClassClockInEntity>,
        ClockInContract.IGetClockInRecordListParentView<ClockInParentListRecordBean>,
        CommonRecyclerAdapter.OnItemClickExtListener<ClassClockInEntity.CalllistBean>, ClockInContract.IZan<ZanModel>, ClockInCommentUtil.ICommentCallback, View.OnClickListener {

    /**
     * Loads the current parent's record for one round; its success and failure arrive in
     * onGetGetClockInRecordParentSuccess and onGetClockInRecordParentFailed.
     */
    private ClockInRecordPresenter clockInRecordPresenter;
    /**
     * Loads other members' records; results arrive in onGetGetClockInRecordListParentSuccess and
     * onGetClockInRecordListParentFailed.
     */
    private ClockInReplyRecordListPresenter clockInOtherParentRecordListPresenter;
    /**
     * Sends like and unlike requests for both the header record and list rows; the UI is changed
     * locally before its callbacks return.
     */
    private ClockZanPresenter clockZanPresenter;
    private StudentClockInListAdapter adapter;
    /**
     * Starts as true and is replaced by ann_public == 1 once detail data arrives; when false, the
     * other-members section is hidden and its list is never requested.
     */
    private boolean isOtherCanSee = true;
    private boolean isStart;
    private boolean isEnd;
    private boolean canClock;
    /**
     * Holds -1 until detail data sets it to nowtimes; record responses whose time differs from it
     * do not change the header or statistics.
     */
    private int curClockTimes = -1;//当前次数
    /**
     * The same list instance is handed to noticePhotoAdapter and to PictureShowActivity, so
     * showMyClock clears and refills it in place rather than replacing it, and then notifies the
     * adapter.
     */
    private ArrayList<UploadPhotoInfo> mediaDataList = new ArrayList<>();
    private AudioPlayerView audioView;
    private UploadPhotoInfo recordVoiceData;
    private ListEmptyView myClockEmpty;
    private ListEmptyView otherEmpty;
    private NumFontTextView tvNum1;
    private NumFontTextView tvNum2;
    private NumFontTextView tvNum3;
    private TextView tvClassDetail;

    private CardView layoutZanComment;
    private RecyclerView classRecord;
    private TextView tvLike;
    private LottieAnimationView ivLike;
    private TextView tvJudge;
    private LikeGroup likeGroup;
    private RecyclerView photoList;
    private NoticePhotoAdapter noticePhotoAdapter;
    private View layoutStatistic2;
    /**
     * Set from feed_id in onGetDetailData; until then it is null, and goRecordList returns without
     * starting anything.
     */
    private String dynamicId;
    private TextView tv_top;
    private View footerView;
    /**
     * Raised by a reply DynamicEvent and cleared after the next matching record response has
     * re-posted a reply event that carries the fresh conduct code.
     */
    private boolean isReplyRefresh;

    private View layoutClassAnswerList;
    private TextView tv_my_record;
    private TextView tv_my_detail;
    private View layout_clock_progress;
    private TextView tv_clock_state;
    private TextView tv_clock_end;
    private TextView tv_re_call;
    private ProgressBar progress;

    private View lineSep;
    private View lineBottom;
    private ClockInCommentUtil clockInCommentUtil;
    private CommentRecyclerView commentView;
    private FoldTextView itemContent;


    private View itemLayout;

    private ImageView ivItemHeader;

    private TextView userName;

    private TextView itemTime;
    /**
     * The parent's own record shown in the header, taken as the first entry of called; it stays
     * null until a response with records arrives, which is why every header handler checks it
     * first.
     */
    private ClassClockInEntity.CalllistBean recordBean;
    /**
     * Set only when the host activity implements OnDataChangeListener; the clock, re-clock and
     * state callbacks are skipped when it is null.
     */
    private OnDataChangeListener activityOnDataChange;

    /**
     * Packs the four arguments under the keys the rest of this screen and the launched activities
     * also use: notify_id, child_uid, cid and type.
     */
    public static PTParentClockInStatisticFragment getInstance(String annId, String childId, String classId, int type) {
        PTParentClockInStatisticFragment statisticFragment = new PTParentClockInStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putString("child_uid", childId);
        bundle.putString("cid", classId);
        bundle.putInt("type", type);
        statisticFragment.setArguments(bundle);
        return statisticFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test is false for null as well, so a host that does not implement the
        // interface simply leaves the listener unset.
        if (context != null && context instanceof OnDataChangeListener) {
            activityOnDataChange = (OnDataChangeListener) context;
        }
    }


    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_parent_clock_in_statistic_fragment;
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        // Retrying only reloads the parent's record, and only when detail data with info has
        // already arrived, since childId, dynamicId and nowtimes come from it.
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                if (detailEntity != null && detailEntity.info != null) {
                    clockInRecordPresenter.getGetClockInRecordParent(childId, dynamicId, detailEntity.info.nowtimes);
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Keeps the loading and error views at least 350dp tall while the content is not shown.
        mRootStateView.setMinimumHeight(DensityUtils.dp2px(app, 350f));
        clockInRecordPresenter = new ClockInRecordPresenter(this);
        clockInOtherParentRecordListPresenter = new ClockInReplyRecordListPresenter(this);
        clockZanPresenter = new ClockZanPresenter(this);
        // The presenters are registered as lifecycle observers right after creation so that they
        // follow this fragment's lifecycle.
        addLifeCyclerObserver(clockInRecordPresenter); //lifecle监听
        addLifeCyclerObserver(clockInOtherParentRecordListPresenter); //lifecle监听
        addLifeCyclerObserver(clockZanPresenter); //lifecle监听
        // The comment helper needs a BaseActivity host; when no activity is attached it stays null
        // and the comment taps that check it do nothing.
        if (getActivity() != null) {
            clockInCommentUtil = new ClockInCommentUtil(((BaseActivity) getActivity()), mProgressDialog,this);
        }

        // The footer is inflated once here and later attached to or removed from the list adapter
        // depending on how many entries came back; tapping it opens the full record list.
        footerView = LayoutInflater.from(app).inflate(R.layout.clock_in_parent_other_footer, classRecord, false);
        View footer_layout = footerView.findViewById(R.id.footer_layout);
        footer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goRecordList();
            }
        });

        pageTitle.hide();
        layoutClassAnswerList = mRootView.findViewById(R.id.layout_class_answer_list);
        tv_my_record = (TextView) mRootView.findViewById(R.id.tv_my_record);
        tv_my_detail = (TextView) mRootView.findViewById(R.id.tv_my_detail);
        layout_clock_progress = mRootView.findViewById(R.id.layout_clock_progress);
        tv_my_record.setOnClickListener(this);
        tv_my_detail.setOnClickListener(this);
        layout_clock_progress.setOnClickListener(this);
        tv_clock_state = (TextView) mRootView.findViewById(R.id.tv_clock_state);
        tv_clock_end = (TextView) mRootView.findViewById(R.id.tv_clock_end);
        progress = (ProgressBar) mRootView.findViewById(R.id.progress);
        tv_top = (TextView) mRootView.findViewById(R.id.tv_top);
        //cur-clock-item
        ivItemHeader = (ImageView) mRootView.findViewById(R.id.iv_item_header);
        tv_re_call = (TextView) mRootView.findViewById(R.id.tv_re_call);
        tv_re_call.setOnClickListener(this);
        userName = (TextView) mRootView.findViewById(R.id.user_name);
        itemTime = (TextView) mRootView.findViewById(R.id.item_time);
        itemContent = (FoldTextView) mRootView.findViewById(R.id.item_content);
        audioView = (AudioPlayerView) mRootView.findViewById(R.id.audio_view);
        photoList = (RecyclerView) mRootView.findViewById(R.id.photo_list);
        likeGroup = (LikeGroup) mRootView.findViewById(R.id.like_group);
        tvJudge = (TextView) mRootView.findViewById(R.id.tv_judge);
        ivLike = (LottieAnimationView) mRootView.findViewById(R.id.iv_like);
        tvLike = (TextView) mRootView.findViewById(R.id.tv_like);
        layoutZanComment = (CardView) mRootView.findViewById(R.id.layout_zan_comment);
        lineBottom = mRootView.findViewById(R.id.line_bottom);
        lineSep = mRootView.findViewById(R.id.line_sep);
        commentView = (CommentRecyclerView) mRootView.findViewById(R.id.comment_view);
        myClockEmpty = (ListEmptyView) mRootView.findViewById(R.id.my_clock_empty);
        myClockEmpty.layoutEmptyLocation(12);
        tvClassDetail = (TextView) mRootView.findViewById(R.id.tv_class_detail);

        itemLayout = mRootView.findViewById(R.id.layout_my_clock_cur);
        itemLayout.setOnClickListener(this);

        otherEmpty = (ListEmptyView) mRootView.findViewById(R.id.other_clock_empty);
        otherEmpty.layoutEmptyLocation(12);

        tvClassDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goRecordList();
            }
        });
        otherEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
        otherEmpty.setEmptyBackResource(R.drawable.no_clock_icon);
        otherEmpty.setEmptyText("暂时还没有成员打卡哦～");


        layoutStatistic2 = mRootView.findViewById(R.id.layoutStatistic2);
        tvNum1 = (NumFontTextView) mRootView.findViewById(R.id.tv_num1);
        tvNum2 = (NumFontTextView) mRootView.findViewById(R.id.tv_num2);
        tvNum3 = (NumFontTextView) mRootView.findViewById(R.id.tv_num3);

        // Placeholder texts shown before any record response; the record success handler
        // overwrites them once the round's state is known.
        tv_clock_state.setText("首次打卡时间未到");
        myClockEmpty.setEmptyText("还没有到打卡时间，记得准时打卡哦~");
        myClockEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
        myClockEmpty.setEmptyBackResource(R.drawable.no_clock_icon);
        myClockEmpty.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        myClockEmpty.setAlbumUpLoadText("去打卡");
        myClockEmpty.setAlbumUpLoadTextBackgroundResource(R.drawable.roundrectslid_width_16);
        // The "去打卡" button on the empty view is visible when the empty view is in UploadAlbum
        // state (conduct code 1) and hands the clock action to the host activity.
        myClockEmpty.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityOnDataChange != null) {
                    activityOnDataChange.onClock();
                }
            }
        });

        // The like icon, the like text and the like group all route to clickZan, so one code path
        // toggles the header record's like.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZan();
            }
        });
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZan();
            }
        });
        tvJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the comment input needs both a shown record, whose nj_id is the comment
                // target, and the helper created in initView.
                if (recordBean == null || clockInCommentUtil == null) {
                    return;
                }
                clockInCommentUtil.showCommentView(recordBean.nj_id, "", childId);
            }
        });
        likeGroup.setOnClickListener(this);
        likeGroup.setOnHeadItemClickListener(new LikeGroup.OnHeadItemClickListener() {
            @Override
            public void onItemClick(int position, CommUserEntity data) {
                if (recordBean == null) {
                    return;
                }
                goZanList(recordBean.nj_id);
            }

            @Override
            public void onItemLongClick(int position, CommUserEntity data) {

            }
        });
        commentView.setiCommentClickListener(new CommentRecyclerView.ICommentClickListener() {
            @Override
            public void onCommentItemClick(int position, CommentEntity data) {
                if (recordBean == null) {
                    return;
                }
                goCommentDetail(recordBean.nj_id, true);
            }

            @Override
            public void onCommentItemLongClick(int position, CommentEntity data) {

            }

            @Override
            public void onMoreClick() {
                if (recordBean == null) {
                    return;
                }
                goCommentDetail(recordBean.nj_id, true);
            }
        });
        // The photo grid is only set up when an activity is attached, because the layout manager
        // takes the activity as its context.
        if (getActivity() != null) {
            //图片
            int imgSep = DensityUtils.dp2px(app, 5f);
            photoList.addItemDecoration(new GridDividerItemDecoration(imgSep, ContextCompat.getColor(BaseApplication.getInstance(), android.R.color.transparent)));
            photoList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            // Each cell is a third of the screen width after subtracting 42dp of horizontal space;
            // for example, a 1080px screen at density 3 gives (1080 - 126) / 3 = 318px per cell.
            noticePhotoAdapter = new NoticePhotoAdapter(mediaDataList, (ScreenUtils.getScreenWidth(app) - DensityUtils.dp2px(app, 42f)) / 3,
                    new NoticePhotoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The viewer receives the whole media list and the tapped index, with
                            // deletion turned off, so it can page through all of this record's
                            // images and videos.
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
            noticePhotoAdapter.setDetailShow(true);
            photoList.setAdapter(noticePhotoAdapter);
        }
        classRecord = (RecyclerView) mRootView.findViewById(R.id.class_record);
        // On API 21 and above both lists stop nested scrolling, so they scroll with the enclosing
        // layout instead of on their own.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            classRecord.setNestedScrollingEnabled(false);
            photoList.setNestedScrollingEnabled(false);
        }

        classRecord.setLayoutManager(new LinearLayoutManager(app));
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top entry passes the notice id, feed id, class id and child id so that
                // PTTopActivity can identify the same round.
                Intent intent = new Intent(app, PTTopActivity.class);
                intent.putExtra("notify_id", annId);
                intent.putExtra("feed_id", dynamicId);
                intent.putExtra("cid", classId);
                intent.putExtra("child_uid", childId);
                startActivity(intent);
            }
        });
    }

    /**
     * Needs both the child id and the feed id; the target activity is started by its class name
     * string, so this module does not reference that class directly.
     */
    private void goRecordList() {
        if (TextUtils.isEmpty(childId) || TextUtils.isEmpty(dynamicId)) {
            return;
        }
        Intent intentMore = new Intent();
        intentMore.setClassName(app, "com.renroria.bbparent.activitys.clockin.ClockInMoreRecordListActivity");
        intentMore.putExtra("childId", childId);
        intentMore.putExtra("clockId", dynamicId);
        startActivity(intentMore);
    }

    @Override
    protected void initData() {
        // Shows the loading state and attaches an empty adapter; the real entries arrive later
        // through onGetGetClockInRecordListParentSuccess.
        changeToLoadingState();
        adapter = new StudentClockInListAdapter(getActivity(), new ArrayList<ClassClockInEntity.CalllistBean>());
        adapter.setOnItemClickExtListener(this);
        classRecord.setAdapter(adapter);
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // Each flag comes from an integer field where 1 means true: ann_public for visibility,
        // start, over and cancall.
        if (detailEntity != null && isSuccess) {
            if (detailEntity.info != null) {
                //其他成员是否可见
                isOtherCanSee = (detailEntity.info.ann_public == 1);
                dynamicId = detailEntity.info.feed_id;
                isStart = detailEntity.info.start == 1;
                isEnd = detailEntity.info.over == 1;
                canClock = detailEntity.info.cancall == 1;
                curClockTimes = detailEntity.info.nowtimes;
                // The parent's record is requested for every successful detail, but the
                // other-members list only when the round has started and is public.
                clockInRecordPresenter.getGetClockInRecordParent(childId, dynamicId, detailEntity.info.nowtimes);
                if (isStart) {
                    layoutClassAnswerList.setVisibility(isOtherCanSee ? View.VISIBLE : View.GONE);
                    if (isOtherCanSee) {
                        clockInOtherParentRecordListPresenter.getGetClockInRecordListParent(childId, dynamicId, 0, 3, "0", true);
                    }
                } else {
                    // Before the round starts the header shows the current and total counts with
                    // an empty bar; for example, nowtimes 2 and ann_totalnum 7 give "打卡进行至 2/7次".
                    tv_clock_state.setText(String.format(Locale.getDefault(), "打卡进行至 %d/%d次", detailEntity.info.nowtimes, detailEntity.info.ann_totalnum));
                    progress.setProgress(0);
                    // The content is revealed here without waiting for the record request fired
                    // above, since there is nothing to clock yet.
                    changeToSuccessState(false);
                }
            }
        }
    }

    @Override
    public void onStartGetClockInRecordParent() {
    }

    @Override
    public void onGetGetClockInRecordParentSuccess(ClassClockInEntity data, int time) {
        // A null response counts as a failure and shows the error state, whose retry repeats the
        // record request.
        if (data != null) {
            changeToSuccessState(false);
            // Only a response for the round's current time, with ext_clock present, drives the
            // header; for example, with curClockTimes 3 a response for time 2 still reaches the
            // host listener below but leaves this view unchanged.
            if (data.ext_clock != null && curClockTimes == time) {
                if (isReplyRefresh) {
                    // A reply made elsewhere set the flag; the event is re-posted with the new
                    // conduct code so other screens can update, and the flag is cleared so it
                    // fires once.
                    EventPoster.post(new DynamicEvent(annId, 4, data.ext_clock.conduct_code, DynamicEvent.Action.reply, childId));
                    isReplyRefresh = false;
                }
                //returnCode说明： 0表示首次打卡时间未到；1表示未打卡；2表示打卡等待心跳反馈；3表示打卡成功；
                // 4表示打卡失败；5表示打卡结束；
                // returnCode=2或3的情况下 如果是当前登录的用户提交的会有重新打卡
                showMyClock(data);
                //刷新右侧成员打卡信息
                tvNum1.setText((data.called_num + data.uncalled_num) + "");
                tvNum2.setText(data.called_num + "");
                tvNum3.setText(data.uncalled_num + "");
                // The bar uses the round's all_num as its maximum and call_num as progress, so 5
                // of 10 fills half of it.
                progress.setMax(data.ext_clock.all_num);
                progress.setProgress(data.ext_clock.call_num);
                // Code 5 means the round is over, so the bar is swapped for the end label.
                progress.setVisibility(data.ext_clock.conduct_code == 5 ? View.GONE : View.VISIBLE);
                tv_clock_end.setVisibility(data.ext_clock.conduct_code == 5 ? View.VISIBLE : View.GONE);
                tv_clock_state.setText(String.format(Locale.getDefault(), "打卡进行至 %d/%d次", detailEntity.info.nowtimes, detailEntity.info.ann_totalnum));
                // Each branch below overrides the empty view and record layout that showMyClock
                // just set, according to the code list in the comment above.
                if (data.ext_clock.conduct_code == 0) {
                    tv_re_call.setVisibility(View.GONE);
                    tv_clock_state.setText(String.format(Locale.getDefault(), "打卡进行至 %d/%d次", detailEntity.info.nowtimes, detailEntity.info.ann_totalnum));
                    myClockEmpty.setVisibility(View.VISIBLE);
                    myClockEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
                    myClockEmpty.setEmptyText("还没有到打卡时间，记得准时打卡哦~");
                    itemLayout.setVisibility(View.GONE);
                } else if (data.ext_clock.conduct_code == 1) {
                    tv_re_call.setVisibility(View.GONE);
                    myClockEmpty.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                    myClockEmpty.setEmptyText("今天还没有打卡，赶快去打卡吧～");
                    myClockEmpty.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
                } else if (data.ext_clock.conduct_code == 2) {
                    // Re-clocking is offered only when the first called record was submitted by
                    // the logged-in user; the checks also stop the get(0) call from running on a
                    // missing or empty list.
                    if (mUser != null && data.called != null && data.called.size() > 0 && TextUtils.equals(mUser.user_id, data.called.get(0).nj_fbuid)) {
                        tv_re_call.setVisibility(View.VISIBLE);
                    } else {
                        tv_re_call.setVisibility(View.GONE);
                    }
                    //通用
                    tv_clock_state.setText(String.format(Locale.getDefault(), "打卡进行至 %d/%d次", detailEntity.info.nowtimes, detailEntity.info.ann_totalnum));
                } else if (data.ext_clock.conduct_code == 3) {
                    if (mUser != null && data.called != null && data.called.size() > 0 && TextUtils.equals(mUser.user_id, data.called.get(0).nj_fbuid)) {
                        tv_re_call.setVisibility(View.VISIBLE);
                    } else {
                        tv_re_call.setVisibility(View.GONE);
                    }
                    myClockEmpty.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                } else if (data.ext_clock.conduct_code == 4) {
                    tv_re_call.setVisibility(View.GONE);
                    // On failure (code 4) the empty message is shown only when no record is in the
                    // header, so an earlier submission stays visible.
                    if (recordBean == null) {
                        myClockEmpty.setVisibility(View.VISIBLE);
                        myClockEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
                        myClockEmpty.setEmptyText("当前没有打卡，记得准时打卡哦~");
                        itemLayout.setVisibility(View.GONE);
                    }
                } else if (data.ext_clock.conduct_code == 5) {
                    tv_re_call.setVisibility(View.GONE);
                    tv_clock_state.setText("打卡活动已结束");
                    myClockEmpty.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.GONE);
                    // After the round ends the header record and empty view are hidden and only
                    // the summary statistics stay visible.
                    layoutStatistic2.setVisibility(View.VISIBLE);
                }
            }
            if (activityOnDataChange != null) {
                // The host receives every non-null response along with its time, including
                // responses filtered out above.
                activityOnDataChange.onGetClockInStateData(data, time);
            }
        } else {
            changeToFailState();
        }
    }

    /**
     * Fills the header from the first called entry, or shows the empty view when there are none;
     * the media, like and comment sections are all rebuilt from that one entry.
     */
    private void showMyClock(ClassClockInEntity entity) {
        Boolean hasRecord = entity.called != null && !entity.called.isEmpty();
        myClockEmpty.setVisibility(hasRecord ? View.GONE : View.VISIBLE);
        if (hasRecord) {
            itemLayout.setVisibility(View.VISIBLE);
            myClockEmpty.setVisibility(View.GONE);
            //刷新UI
            recordBean = entity.called.get(0);
            if (null != recordBean) {
                //头像姓名
                ImageFetcher.loadImage(recordBean.user.avatar, ivItemHeader, R.drawable.head_default_circle, DensityUtils.dp2px(app, 20));
                userName.setText(recordBean.user.name);
                //时间
                if (recordBean.nj_status == 2) { //2修改提交
                    // nj_subtime is in seconds, so it is multiplied by 1000 (as a long, to avoid
                    // int overflow) before formatting; status 2 chooses the "修改了打卡" wording over
                    // "提交了打卡".
                    itemTime.setText(Utils.getFormatDate(app, recordBean.nj_subtime * 1000L, true, null, null) +
                            recordBean.relation_name + "  修改了打卡");
                } else {
                    itemTime.setText(Utils.getFormatDate(app, recordBean.nj_subtime * 1000L, true, null, null) +
                            recordBean.relation_name + "  提交了打卡");
                }
                //打卡内容
                itemContent.setVisibility(TextUtils.isEmpty(recordBean.nj_subcon) ? View.GONE : View.VISIBLE);
                itemContent.setText(recordBean.nj_subcon);
                List<NoticeDetailEntity.FilesBean> recordFiles = recordBean.files;
                // The media list and voice data are reset before rebuilding so items from a
                // previously shown record do not remain.
                mediaDataList.clear();
                recordVoiceData = null;
                for (NoticeDetailEntity.FilesBean fileBean : recordFiles) {
                    // Images and videos go to the grid in server order; an audio file becomes the
                    // single voice clip, and a later audio entry replaces an earlier one; other
                    // types are not shown.
                    if ("image".equals(fileBean.annf_typedesc) || "video".equals(fileBean.annf_typedesc)) {
                        UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                        photoInfo.id = fileBean.annf_url;
                        photoInfo.url = fileBean.annf_url;
                        photoInfo.videoCoverUrl = fileBean.annf_thumb;
                        photoInfo.extendName = FileManager.getExtensionName(fileBean.annf_url);
                        photoInfo.name = fileBean.annf_title;
                        mediaDataList.add(photoInfo);
                    } else if ("audio".equals(fileBean.annf_typedesc)) {
                        //音频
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
                photoList.setVisibility(mediaDataList.isEmpty() ? View.GONE : View.VISIBLE);
                // On finger-up the grid opens the comment page; returning false leaves the event
                // unconsumed so the view handling still sees it.
                photoList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (recordBean == null) {
                                return false;
                            }
                            goCommentDetail(recordBean.nj_id, true);
                        }
                        return false;
                    }
                });
                noticePhotoAdapter.notifyDataSetChanged(); //音频 图片
            }
            //点赞 评论数据
            if (entity.called.get(0).comments == null) {
                entity.called.get(0).comments = new ArrayList<>();
            }

            if (entity.called.get(0).liked_users == null) {
                entity.called.get(0).liked_users = new ArrayList<>();
            }

            //初始化点赞和评论
            likeGroup.setNewData(entity.called.get(0).liked_users);
            // The like state is set without animation and the icon jumps to its last or first
            // frame, so loading a record does not play the like animation.
            likeGroup.setLike(entity.called.get(0).liked, false);
            ivLike.setProgress(entity.called.get(0).liked ? 1f : 0f);
            refreshState(entity.called.get(0));
            if (entity.called.get(0).comments.isEmpty()) {
                commentView.setVisibility(View.GONE);
            } else {
                commentView.setVisibility(View.VISIBLE);
            }
            // The full comment count goes with the list so the view can offer a "more" entry when
            // only some comments are included.
            commentView.setNewData(entity.called.get(0).comments, entity.called.get(0).commented_count);
        } else {
            itemLayout.setVisibility(View.GONE);
            myClockEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetClockInRecordParentFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }

    @Override
    public void onStartGetClockInRecordListParent() {
    }

    @Override
    public void onGetGetClockInRecordListParentSuccess(ClockInParentListRecordBean data, boolean isRefresh) {
        classRecord.setVisibility(View.VISIBLE);
        if (data == null || data.record_list == null || data.record_list.isEmpty()) {
            otherEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
            otherEmpty.setVisibility(View.VISIBLE);
            classRecord.setVisibility(View.GONE);
        } else {
            otherEmpty.setVisibility(View.GONE);
            classRecord.setVisibility(View.VISIBLE);
            tvClassDetail.setText(data.record_num + "条");
            if (data.record_list != null) {
                // Null like and comment lists are replaced with empty lists so that addZan,
                // removeZan and the comment helpers can change each row safely.
                for (int i = 0; i < data.record_list.size(); i++) {
                    if (data.record_list.get(i).liked_users == null) {
                        data.record_list.get(i).liked_users = new ArrayList<>();
                    }
                    if (data.record_list.get(i).comments == null) {
                        data.record_list.get(i).comments = new ArrayList<>();
                    }
                }
            }
            adapter.setNewDatas(data.record_list);
            // The footer linking to the full list is attached when three or more entries came
            // back, and removed otherwise.
            if (data.record_list.size() >= 3) {
                adapter.setFooterView(footerView);
            } else {
                adapter.removeFooterView();
            }
        }
    }

    @Override
    public void onGetClockInRecordListParentFailed(int errorCode, String errorMsg, boolean isRefresh) {
        // A failed load looks the same as an empty one: the no-data view is shown and the list
        // hidden.
        otherEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
        otherEmpty.setVisibility(View.VISIBLE);
        classRecord.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position, ClassClockInEntity.CalllistBean data) {
        if (data != null) {
            goCommentDetail(data.nj_id, true);
            t("clock_pinglunall");
        }
    }

    @Override
    public void onItemLongClick(int position, ClassClockInEntity.CalllistBean data) {

    }

    @Override
    public void onItemClickExt(int position, ClassClockInEntity.CalllistBean data, int type) {
        if (data != null) {
            //1 点赞 2点赞头像 3评论 4 全部评论
            if (type == 1) {
                // The request passes the row's liked flag as the desired state, and that same flag
                // is then copied to the header when the row is the parent's own record.
                clockZanPresenter.zanOrCancel(data.nj_id, "1", data.liked, childId);
                if (recordBean != null && TextUtils.equals(data.nj_id, recordBean.nj_id)) {
                    boolean wantLike = data.liked;
                    likeGroup.setLike(wantLike, true);
                    ivLike.setProgress(wantLike ? 1f : 0f);
                    User mUser = BaseApplication.getInstance().getUser_2();
                    if (mUser != null) {
                        CommUserEntity userEntity = new CommUserEntity(mUser.user_id, mUser.real_name, mUser.avatar);
                        if (wantLike) {
                            //1.喜欢并且当前用户没有添加进点赞，点赞数据加一个
                            if (recordBean.liked_users != null && recordBean.liked_users.size() > 0) {
                                for (int i = 0; i < recordBean.liked_users.size(); i++) {
                                    if (TextUtils.equals(recordBean.liked_users.get(i).user_id, mUser.user_id)) {
                                        return;
                                    }
                                }
                            }
                            recordBean.liked_users.add(userEntity);
                            removeDuplicate(recordBean.liked_users);
                            likeGroup.addData(userEntity);
                            recordBean.liked_count = recordBean.liked_count + 1;
                        } else {
                            //取消点赞
                            int index = -1;
                            if (recordBean.liked_users != null && recordBean.liked_users.size() > 0) {
                                //判断是否在点赞人员中
                                for (int i = 0; i < recordBean.liked_users.size(); i++) {
                                    if (TextUtils.equals(recordBean.liked_users.get(i).user_id, mUser.user_id)) {
                                        //更新点赞数据
                                        recordBean.liked_count = recordBean.liked_count - 1;
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            if (index != -1) {
                                recordBean.liked_users.remove(index);
                            }
                            likeGroup.removeData(userEntity);
                        }
                    }
                    recordBean.liked = wantLike;
                    refreshState(recordBean);
                }
                t("clock_dakadianzan");
            } else if (type == 2) { //点赞头像
                goZanList(data.nj_id);
            } else if (type == 3) { //点评论
                clockInCommentUtil.showCommentView(data.nj_id, "", childId);
                t("clock_pinglun");
            } else if (type == 4) { //查看所有评论
                goCommentDetail(data.nj_id, true);
                t("clock_pinglunall");
            }
        }
    }

    /**
     * Opens the comment page for one record; anchor_type 1 is added when requested, and every
     * caller here passes true.
     */
    private void goCommentDetail(String nj_id, boolean anchorType) {
        Intent intent = new Intent(app, ClockCommentsActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("notify_id", nj_id);
        intent.putExtra("child_uid", childId);
        if (anchorType) {
            intent.putExtra("anchor_type", 1);
        }
        startActivity(intent);
    }

    private void goZanList(String notify_id) {
        Intent intent = new Intent(app, ZanListActivity.class);
        intent.putExtra("notify_id", notify_id);
        startActivity(intent);
    }


    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        // Only reply actions matter here; the flag makes the next matching record response re-post
        // a reply event with its fresh conduct code.
        if (event != null && event.mAction == DynamicEvent.Action.reply) {
            isReplyRefresh = true;
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        // An event with a liking user is a like change; otherwise a comment is added when mode is
        // 0 and removed for any other mode.
        if (event.zanModel != null && event.zanModel.user != null) {
            //点赞 or 取消点赞
            likeDetail(event.zanModel);
        } else if (event.commentEntity != null) {
            //评论 or 删除评论
            operateComments(event.commentEntity, event.mode == 0);
        }
    }

    /**
     * The one-argument form always adds; commentsSuccess uses it for comments the user just posted
     * here.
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
     * Removes the comment from two copies: the header record, matched on target_id, and the list
     * row with the same nj_id, both by comment_id.
     */
    private void removeComment(CommentEntity commentEntity) {
        //recordBean :直接更新ui,删除数据源
        if (recordBean != null && TextUtils.equals(recordBean.nj_id, commentEntity.target_id)) {
            commentView.removeData(commentEntity);
            //直接删除recordBean集合中的数据
            int index = -1;
            for (int i = 0; i < recordBean.comments.size(); i++) {
                if (TextUtils.equals(recordBean.comments.get(i).comment_id, commentEntity.comment_id)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                recordBean.comments.remove(index);
            }
            // The divider rules match refreshState: the bottom line and card show while either
            // list has items, the separator only while both do; for example, two likes and no
            // comments show the card but hide the separator.
            commentView.setVisibility(recordBean.comments.isEmpty() ? View.GONE : View.VISIBLE);
            lineBottom.setVisibility((recordBean.liked_users.isEmpty() && recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
            lineSep.setVisibility((recordBean.liked_users.isEmpty() || recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
            layoutZanComment.setVisibility((recordBean.liked_users.isEmpty() && recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
        }

        if (adapter == null || adapter.getDatas() == null) {
            return;
        }

        // The outer loop stops at the first row whose nj_id matches the target, whether or not the
        // comment was found in it; the iterator allows removal during the scan.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (TextUtils.equals(commentEntity.target_id, adapter.getDatas().get(i).nj_id)) {
                Iterator<CommentEntity> commentEntityIterator = adapter.getDatas().get(i).comments.iterator();
                while (commentEntityIterator.hasNext()) {
                    CommentEntity compareComment = commentEntityIterator.next();
                    if (compareComment != null && TextUtils.equals(compareComment.comment_id, commentEntity.comment_id)) {
                        commentEntityIterator.remove();
                        //删除评论
                        HhixLog.e("remove: " + adapter.getDatas().get(i).comments.size());
                        // The count is decreased but never below zero; 5 becomes 4 and 0 stays 0.
                        adapter.getDatas().get(i).commented_count = adapter.getDatas().get(i).commented_count - 1 >= 0 ? adapter.getDatas().get(i).commented_count - 1 : 0;
                        adapter.notifyItem(i);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Adds the comment to the header record and to the matching list row; the comment view is made
     * visible, since the list is no longer empty.
     */
    private void addComment(CommentEntity commentEntity) {
        //recordBean :直接更新ui,添加数据源
        if (recordBean != null && TextUtils.equals(recordBean.nj_id, commentEntity.target_id)) {
            commentView.addData(commentEntity);
            int index = -1;
            for (int i = 0; i < recordBean.comments.size(); i++) {
                if (TextUtils.equals(recordBean.comments.get(i).comment_id, commentEntity.comment_id)) {
                    index = i;
                    break;
                }
            }
            // The header list skips a comment whose comment_id is already present, so the same
            // event delivered twice leaves a single entry.
            if (index == -1) {
                recordBean.comments.add(commentEntity);
            }
            commentView.setVisibility(View.VISIBLE);
            lineBottom.setVisibility((recordBean.liked_users.isEmpty() && recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
            lineSep.setVisibility((recordBean.liked_users.isEmpty() || recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
            layoutZanComment.setVisibility((recordBean.liked_users.isEmpty() && recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
        }

        if (adapter == null || adapter.getDatas() == null) {
            return;
        }

        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (TextUtils.equals(commentEntity.target_id, adapter.getDatas().get(i).nj_id)) {
                //评论数量 + 1
                adapter.getDatas().get(i).commented_count = adapter.getDatas().get(i).commented_count + 1;
                // The row list gets the new comment at the front and its count increased by one,
                // with no duplicate check.
                adapter.getDatas().get(i).comments.add(0, commentEntity);
                adapter.notifyItem(i);
                break;
            }
        }
    }

    /**
     * Copies the list into a LinkedHashSet and back, which keeps the first occurrence of each
     * element in its original order using CommUserEntity's equals and hashCode; for example, [A,
     * B, A] becomes [A, B]. The same list object is changed and returned.
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<CommUserEntity>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * Applies a like event to the header record, when its nj_id matches target_id, and then always
     * to the list rows through addZan or removeZan.
     */
    private void likeDetail(ZanModel data) {
        if (recordBean != null && data != null && TextUtils.equals(recordBean.nj_id, data.target_id)) {
            //判断是否在点赞集合中
            int index = -1;
            if (data.user != null) {
                // Looks up the liking user by user_id so the record list gains or loses that user
                // at most once per event.
                for (int i = 0; i < recordBean.liked_users.size(); i++) {
                    if (TextUtils.equals(recordBean.liked_users.get(i).user_id, data.user.user_id)) {
                        index = i;
                        break;
                    }
                }
            }
            //数据
            if (data.liked) {
                likeGroup.addData(data.user);
                if (index == -1) {
                    recordBean.liked_users.add(data.user);
                }
            } else {
                likeGroup.removeData(data.user);
                if (index != -1) {
                    recordBean.liked_users.remove(data.user);
                }
            }
            recordBean.liked = data.liked;
            // The header count is taken from the like group's own list size after the change, not
            // from adding or subtracting one.
            recordBean.liked_count = likeGroup.getmDatas().size();
            // Reads as (!isLike()) == liked, which is true exactly when the group's state differs
            // from the event, and then corrects it without animation.
            if (!likeGroup.isLike() == data.liked) {
                likeGroup.setLike(data.liked, false);
            }

            // A liked state restarts the Lottie animation from frame 0 for a single play; an
            // unliked state just resets to the first frame.
            if (recordBean.liked) {
                ivLike.setProgress(0f);
                ivLike.setRepeatCount(0);
                ivLike.playAnimation();
            } else {
                ivLike.setProgress(0f);
            }
            refreshState(recordBean);
        }
        if (data.liked) {
            addZan(data);
        } else {
            removeZan(data);
        }
    }

    /**
     * 控制点赞的样式
     *
     * @param recordBean
     */
    private void refreshState(ClassClockInEntity.CalllistBean recordBean) {
        //控制点赞 点评论的样式
        tvLike.setText(recordBean.liked ? "已赞" : "点赞");
        tvLike.setTextColor(recordBean.liked ? Color.parseColor("#00B2FE") : Color.parseColor("#606372"));
        lineBottom.setVisibility((recordBean.liked_users.isEmpty() && recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
        lineSep.setVisibility((recordBean.liked_users.isEmpty() || recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
        layoutZanComment.setVisibility((recordBean.liked_users.isEmpty() && recordBean.comments.isEmpty()) ? View.GONE : View.VISIBLE);
        likeGroup.setVisibility(recordBean.liked_users.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Drops the user, matched by user_id, from every row whose nj_id matches the target; the count
     * is reset to the list size and the row redrawn.
     */
    private void removeZan(ZanModel data) {
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (TextUtils.equals(data.target_id, adapter.getDatas().get(i).nj_id) && adapter.getDatas().get(i).liked_users != null) {
                Iterator<CommUserEntity> iterator = adapter.getDatas().get(i).liked_users.iterator();
                while (iterator.hasNext()) {
                    CommUserEntity commUserEntity = iterator.next();
                    if (commUserEntity != null && TextUtils.equals(commUserEntity.user_id, data.user_id)) {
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

    /**
     * Adds the liking user at the front of the first matching row, then removes duplicates; since
     * the new entry comes first, an older equal entry is the one dropped. The count becomes the
     * list size.
     */
    private void addZan(ZanModel data) {
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }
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

    @Override
    public void onStartZanOrCancel() {
        t("clock_dakadianzan");
    }

    @Override
    public void onZanOrCancelSuccess(ZanModel data) {

    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void commentsSuccess(CommentEntity commentEntity) {
        if (commentEntity != null) {
            operateComments(commentEntity);
        }
    }

    @Override
    public void onHideView(String commStr) {

    }

    @Override
    public void scrollTo(int keyboardH) {

    }

    @Override
    public void onClick(View view) {
        if (view == tv_my_record) {
            gotoMyRecord();
        } else if (view == tv_my_detail) {
            gotoMyRecord();
        } else if (view == layout_clock_progress) {
            gotoMyRecord();
        } else if (view == tv_re_call) {
            t("clock_detail_button_renew");
            if (activityOnDataChange != null) {
                activityOnDataChange.onReCall();
            }
        } else if (view == itemLayout) {
            goCommentDetail(recordBean.nj_id, true);
        } else if (view == likeGroup) {
            clickZan();
        }
    }

    /**
     * Taps are ignored while the like animation runs, which keeps quick repeated taps from sending
     * several requests, and when no record is shown.
     */
    private void clickZan() {
        if (ivLike.isAnimating() || recordBean == null) {
            return;
        }
        // The request is sent first with the inverted flag; the like group, icon, liker list and
        // count then change straight away.
        clockZanPresenter.zanOrCancel(recordBean.nj_id, "1", !recordBean.liked, childId);
        boolean wantLike = !recordBean.liked;
        likeGroup.setLike(wantLike, true);
        if (wantLike) {
            ivLike.setProgress(0f);
            ivLike.setRepeatCount(0);
            ivLike.playAnimation();
        } else {
            ivLike.setProgress(0f);
        }
        // Without a logged-in user the liker lists are left alone, but the flag and label below
        // still change.
        User mUser = BaseApplication.getInstance().getUser_2();
        if (mUser != null) {
            CommUserEntity userEntity = new CommUserEntity(mUser.user_id, mUser.real_name, mUser.avatar);
            ZanModel zanModel = new ZanModel();
            zanModel.user = userEntity;
            zanModel.user_id = mUser.user_id;
            zanModel.target_id = recordBean.nj_id;
            if (wantLike) {
                //1.喜欢并且当前用户没有添加进点赞，点赞数据加一个
                if (recordBean.liked_users != null && recordBean.liked_users.size() > 0) {
                    for (int i = 0; i < recordBean.liked_users.size(); i++) {
                        if (TextUtils.equals(recordBean.liked_users.get(i).user_id, zanModel.user_id)) {
                            // If the user is already listed, the method returns without changing
                            // the list, count, flag or label.
                            return;
                        }
                    }
                }
                recordBean.liked_users.add(userEntity);
                removeDuplicate(recordBean.liked_users);
                likeGroup.addData(userEntity);
                zanModel.liked = true;
                // The same ZanModel is fed to addZan so that a list row for the same record gains
                // the user as well.
                addZan(zanModel);
                recordBean.liked_count = recordBean.liked_count + 1;
            } else {
                //取消点赞
                int index = -1;
                if (recordBean.liked_users != null && recordBean.liked_users.size() > 0) {
                    //判断是否在点赞人员中
                    for (int i = 0; i < recordBean.liked_users.size(); i++) {
                        if (TextUtils.equals(recordBean.liked_users.get(i).user_id, zanModel.user_id)) {
                            //更新点赞数据
                            recordBean.liked_count = recordBean.liked_count - 1;
                            index = i;
                            break;
                        }
                    }
                }
                if (index != -1) {
                    recordBean.liked_users.remove(index);
                }
                likeGroup.removeData(userEntity);
                zanModel.liked = false;
                // removeZan looks up the user by zanModel.user_id, so the matching list row loses
                // the user too.
                removeZan(zanModel);
            }
        }
        // The flag is stored last so refreshState draws the label and dividers from the updated
        // lists.
        recordBean.liked = wantLike;
        refreshState(recordBean);
    }

    /**
     * Opens the child's record list for this round using the notice id, feed id and child id.
     */
    void gotoMyRecord() {
        Intent intent = new Intent(app, ClockInStuRecordListActivity.class);
        intent.putExtra("notify_id", annId);
        intent.putExtra("feed_id", dynamicId);
        intent.putExtra("child_uid", childId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The comment helper is released together with the view because it was created with this
        // fragment's host activity and progress dialog.
        super.onDestroyView();
        if (clockInCommentUtil != null) {
            clockInCommentUtil.onDestroy();
        }
    }


}
