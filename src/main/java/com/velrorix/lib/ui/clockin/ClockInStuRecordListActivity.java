/*
 * Shows one student's clock-in records for a class clock-in task, along with their like and
 * comment counts, and keeps those cards in step with changes made here or posted as events.
 * initView reads the intent extras, builds the record, like and calendar presenters and the
 * comment helper, and initData builds the adapters and starts the first record load. The
 * presenters answer through the view callbacks, which switch the screen between loading, failed,
 * empty and list states. For a parent viewing their own child, a calendar of clock-in days is
 * fetched into a shared list and shown in a select dialog.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.StudentClockInRecordEntity;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.PTClockCalendarBean;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.main.ClockInRecordListPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTClockInCalendarPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.ui.adapter.StudentClockInListAdapter;
import com.velrorix.lib.utils.ChildrenInfoHolder;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.UIUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打卡学生记录详情
 */
public class ClockInStuRecordListActivity extends BaseActivity implements
        CommonRecyclerAdapter.OnItemClickExtListener<ClassClockInEntity.CalllistBean>,
        ClockInContract.IClockInRecordListView<StudentClockInRecordEntity>,
        ClockInContract.IZan<ZanModel>,
        PTContract.IPTClockCalendarView<PTClockCalendarBean> {
    /**
     * Read from the "notify_id" extra and sent with every calendar request. getStringExtra returns
     * null for a missing extra, so these four fields can be null after initView; the TextUtils
     * checks treat null and empty alike.
     */
    private String annId = "";//班级打卡id
    /**
     * The record list is only requested when both this and childId are non-empty, both on first
     * load and on a retry tap.
     */
    private String feedId = "";//每日打卡id
    private String childId = "";
    private String stuName = "";

    /**
     * For a parent viewing their own child, both count rows open the calendar dialog.
     */
    private LinearLayout layoutCallNum, layoutUncallNum;
    private TextView tvCallNum, tvUncallNum;


    private RecyclerView dataList;
    private ListEmptyView loadingPanel;//加载等待界面

    /**
     * Backing list handed to the student list adapter; initData clears it before the adapter is
     * built.
     */
    private List<ClassClockInEntity.CalllistBean> mDatas = new ArrayList<>();
    private StudentClockInListAdapter mCRAdapter = null;


    /**
     * The calendar adapter is built over chooseProgressList, which is refilled in place when the
     * calendar loads, so the adapter sees the new days without being rebuilt.
     */
    private PTMyCalendarAdapter myCalendarAdapter = null;//日历
    private List<PTClockCalendarBean.TimeListBean> chooseProgressList = new ArrayList<>();
    /**
     * Non-null only after a calendar load succeeds with a time list; showCalendarDialog uses it to
     * choose between showing the dialog and requesting the data.
     */
    private PTClockCalendarBean clockCalendarBean = null;

    private ClockInRecordListPresenter recordListPresenter;
    private ClockZanPresenter clockZanPresenter = null;
    private PTClockInCalendarPresenter calendarPresenter = null;
    /**
     * Comment input helper; dealBack closes its input before finishing the screen.
     */
    private ClockInCommentUtil mCommentUtil = null;

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view lookups in initView read ids from this layout.
        setContentViewResId(R.layout.activity_clockin_record);
        setFitSystem(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("clock_kidmoment");
    }

    @Override
    protected void initView() {
        // The extras fill the ids used for loading and the student name used in the title.
        Intent intent = getIntent();
        if (intent != null) {
            annId = intent.getStringExtra("notify_id");
            feedId = intent.getStringExtra("feed_id");
            childId = intent.getStringExtra("child_uid");
            stuName = intent.getStringExtra("child_name");
        }

        layoutCallNum = (LinearLayout) findViewById(R.id.layout_call_num);
        layoutUncallNum = (LinearLayout) findViewById(R.id.layout_uncall_num);
        tvCallNum = (TextView) findViewById(R.id.tv_call_num);
        tvUncallNum = (TextView) findViewById(R.id.tv_uncall_num);

        dataList = (RecyclerView) findViewById(R.id.data_list);
        loadingPanel = (ListEmptyView) findViewById(R.id.loading_panel);

        //前置处理
        recordListPresenter = new ClockInRecordListPresenter(this);
        addLifeCyclerObserver(recordListPresenter);
        clockZanPresenter = new ClockZanPresenter(this);
        addLifeCyclerObserver(clockZanPresenter);

        calendarPresenter = new PTClockInCalendarPresenter(this);
        addLifeCyclerObserver(calendarPresenter);

        // On a successful comment, the comment is added to its card here first, and the event is
        // then posted so other listeners can update.
        mCommentUtil = new ClockInCommentUtil(ClockInStuRecordListActivity.this, mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {
            @Override
            public void commentsSuccess(CommentEntity commentEntity) {
                if (commentEntity != null) {
                    addComment(commentEntity);
                    //发送event
                    EventPoster.post(new ZanCommentEvent(commentEntity, 0, 1));

                }
            }
        });

        mPageTitle.setBackColor(ContextCompat.getColor(app, R.color.theme_blue));
        mPageTitle.setTitleTextColor(ContextCompat.getColor(app, R.color.white));
        mPageTitle.setBackIcon(R.drawable.header_return_white);
        mPageTitle.setTitleName(R.string.clockin_detail_count);
        // With a name such as 小明, the title becomes 小明的 followed by the count label; this is
        // overwritten below for the parent's own child.
        if (!TextUtils.isEmpty(stuName)) {
            mPageTitle.setTitleName(stuName + "的" + getString(R.string.clockin_detail_count));
        }
        mPageTitle.hideMoreBtn();

        // Only parents run this check; it marks the child as theirs if any child in the holder has
        // a matching user_id, then fetches the calendar early so a later tap can open the dialog
        // at once.
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            List<ChildInfoEntity> childInfoEntityList = ChildrenInfoHolder.getChildrenList();
            boolean isMyChild = false;
            for (ChildInfoEntity infoEntity : childInfoEntityList) {
                if (TextUtils.equals(childId, infoEntity.user_id)) {
                    isMyChild = true;
                }
            }
            if (isMyChild) {
                mPageTitle.setTitleName("我的" + getString(R.string.clockin_detail_count));
                calendarPresenter.getClockCalendar(annId, childId, "");
            }
        }
        mPageTitle.setShouldDrawShadow(false);


        dataList.setLayoutManager(new LinearLayoutManager(ClockInStuRecordListActivity.this));
        dataList.setHasFixedSize(true);
        // Nested scrolling is turned off only on Lollipop and newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            dataList.setNestedScrollingEnabled(false);
        }

        loadingPanel.setEmptyText("暂无打卡记录");
        loadingPanel.setEmptyBackResource(R.drawable.no_clock_icon);
        // A tap on the panel retries the load only when it shows the Failed state and both ids are
        // present; taps in the loading or empty state do nothing.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(childId)) {
                        //失败情况下的点击事件
                        recordListPresenter.getClockInRecordList(feedId, childId);
                    }
                }
            }
        });
    }

    /**
     * Shared by both count rows, which are wired to it only for a parent's own child.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCalendarDialog();
        }
    };

    /**
     * If the calendar is loaded, the dialog opens with 16dp item spacing; otherwise only a request
     * is sent, and since the success callback just stores the data, a second tap is needed to open
     * the dialog.
     */
    public void showCalendarDialog() {//打卡日历
        if (clockCalendarBean != null) {
            mProgressDialog.showSelectDialog(this, "打卡日历", myCalendarAdapter,
                    new NormalItemDecoration(0, DensityUtils.dp2px(app, 16f), true, true, false, 0), null, true);
        } else {
            calendarPresenter.getClockCalendar(annId, childId, "");
        }


    }

    @Override
    protected void initData() {

        // Cleared so a repeated initData starts from an empty list.
        mDatas.clear();
        mCRAdapter = new StudentClockInListAdapter(ClockInStuRecordListActivity.this, mDatas);
        dataList.setAdapter(mCRAdapter);

        myCalendarAdapter = new PTMyCalendarAdapter(ClockInStuRecordListActivity.this, chooseProgressList);
        // Only started days respond: called_num 1 closes the dialog and opens that day's comments
        // screen using the day's nj_id, while any other value shows a toast.
        myCalendarAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener.Stub<PTClockCalendarBean.TimeListBean>() {
            @Override
            public void onItemClick(int position, PTClockCalendarBean.TimeListBean data) {
                if (data.isStart()) {
                    if (data.getCalled_num() == 1) {
                        mProgressDialog.dismissSelectDialog();
                        Intent intent = new Intent(ClockInStuRecordListActivity.this, ClockCommentsActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("notify_id", data.getNj_id());
                        intent.putExtra("child_uid", childId);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("当天你没有打卡哦~");
                    }
                }
            }
        });

        //设置底部间距
        View footView = new View(ClockInStuRecordListActivity.this);
        footView.setBackgroundResource(R.color.white);
        RecyclerView.LayoutParams rl = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ClockInStuRecordListActivity.this, 16f));
        footView.setLayoutParams(rl);
        mCRAdapter.setFooterView(footView);
        // The extended listener receives the like, like-list, comment and reply actions; the plain
        // listener receives taps on a whole card.
        mCRAdapter.setOnItemClickExtListener(ClockInStuRecordListActivity.this);
        mCRAdapter.setOnItemClickListener(ClockInStuRecordListActivity.this);

        // First load of the records, skipped when either id is missing.
        if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(childId)) {
            recordListPresenter.getClockInRecordList(feedId, childId);
        }
    }


    /*
    列表扩展监听
    * */
    @Override
    public void onItemClickExt(int position, ClassClockInEntity.CalllistBean data, int type) {
        // Type 1 toggles a like, 2 opens the like list, 3 opens comment input with an empty second
        // argument, and 4 opens the comments screen with anchor_type 1.
        if (data != null) {
            if (type == 1) {
                // The adapter has already switched liked before calling back, so the flag is sent
                // as it is.
                clockZanPresenter.zanOrCancel(data.nj_id, "1", data.liked, childId);

            } else if (type == 2) {
                Intent intent = new Intent(this, ZanListActivity.class);
                intent.putExtra("notify_id", data.nj_id);
                startActivity(intent);

            } else if (type == 3) {
                mCommentUtil.showCommentView(data.nj_id, "");

            } else if (type == 4) {
                Intent intent = new Intent(ClockInStuRecordListActivity.this, ClockCommentsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("notify_id", data.nj_id);
                intent.putExtra("anchor_type", 1);
                startActivity(intent);

            }
        }
    }

    /*
    event消息
    */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onClockInEvent(ZanCommentEvent event) {
        if (event.zanModel != null && event.operate != 1) {
            handleClockinLike(event.zanModel);

        } else if (event.commentEntity != null && event.operate != 1) {
            operateComments(event.commentEntity, event.mode == 0);

        }
    }

    /**
     * A null comment is dropped; isAdd picks add or remove.
     */
    private void operateComments(CommentEntity commentEntity, boolean isAdd) {
        if (commentEntity != null) {
            if (isAdd) {
                addComment(commentEntity);
            } else {
                removeComment(commentEntity);
            }
        }
    }

    /*
    评论
    * */
    private void addComment(CommentEntity commentEntity) {
        // Finds the first card whose nj_id equals the comment's target_id, raises its count by
        // one, appends the comment (creating the list if needed) and refreshes that row; other
        // cards are untouched.
        if (mCRAdapter != null && mCRAdapter.getDatas() != null) {
            int size = mCRAdapter.getDatas().size();
            for (int i = 0; i < size; i++) {
                ClassClockInEntity.CalllistBean calllistBean = mCRAdapter.getDatas().get(i);
                if (calllistBean != null) {
                    if (TextUtils.equals(commentEntity.target_id, calllistBean.nj_id)) {
                        calllistBean.commented_count += 1;
                        if (calllistBean.comments == null) {
                            calllistBean.comments = new ArrayList<>();
                        }
                        calllistBean.comments.add(commentEntity);
                        mCRAdapter.setItem(i, calllistBean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Finds the card for target_id, removes the first comment with the same comment_id, and sets
     * the count to the list size, so a card holding 3 comments shows 2 afterwards whatever its old
     * count was.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (mCRAdapter != null && mCRAdapter.getDatas() != null) {
            int size = mCRAdapter.getDatas().size();
            for (int i = 0; i < size; i++) {
                ClassClockInEntity.CalllistBean calllistBean = mCRAdapter.getDatas().get(i);
                if (calllistBean != null) {
                    if (TextUtils.equals(commentEntity.target_id, calllistBean.nj_id)) {
                        for (Iterator<CommentEntity> commentEntityIterator = calllistBean.comments.iterator();
                             commentEntityIterator.hasNext(); ) {
                            CommentEntity compareComment = commentEntityIterator.next();
                            if (compareComment != null) {
                                if (TextUtils.equals(compareComment.comment_id, commentEntity.comment_id)) {
                                    commentEntityIterator.remove();
                                    calllistBean.commented_count = calllistBean.comments.size();
                                    mCRAdapter.notifyItem(i);
                                    break;
                                }
                            }
                        }
                        // Leaves the outer loop once the matching card is processed, whether or
                        // not a comment was removed.
                        break;
                    }
                }
            }
        }
    }

    /*
    卡片内
    * */
    @Override
    public void onItemClick(int position, ClassClockInEntity.CalllistBean data) {
        // Opens the comments screen for the tapped card, without child_uid or anchor extras.
        if (data != null) {
            Intent intent = new Intent(ClockInStuRecordListActivity.this, ClockCommentsActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("notify_id", data.nj_id);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, ClassClockInEntity.CalllistBean data) {

    }

    @Override
    public void onStartZanOrCancel() {
    }

    @Override
    public void onZanOrCancelSuccess(ZanModel data) {
        // An event is posted only when the result carries a user.
        if (data != null) {
            if (data.user != null) {
                EventPoster.post(new ZanCommentEvent(data, 0, 1));
            }
        }
    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {
    }


    /**
     * Applies a like change to the card whose nj_id equals target_id, and only when the model has
     * a user.
     */
    public void handleClockinLike(ZanModel data) {
        if (mCRAdapter != null && mCRAdapter.getDatas() != null) {
            if (data.user != null) {
                int size = mCRAdapter.getDatas().size();
                for (int i = 0; i < size; i++) {
                    ClassClockInEntity.CalllistBean calllistBean = mCRAdapter.getDatas().get(i);
                    if (calllistBean != null) {
                        if (TextUtils.equals(data.target_id, calllistBean.nj_id)) {
                            // A like adds one to the count and puts the user first; an unlike
                            // subtracts one and removes the first equal user if one is found.
                            if (data.liked) {//添加
                                calllistBean.liked_count += 1;
                                calllistBean.liked_users.add(0, data.user);

                            } else {//取消
                                calllistBean.liked_count -= 1;
                                int index = calllistBean.liked_users.indexOf(data.user);
                                if (index >= 0) {
                                    calllistBean.liked_users.remove(index);
                                }
                            }
                            //对点赞去重
                            List<CommUserEntity> newList = UIUtils.removeDuplicateWithOrder(calllistBean.liked_users);
                            calllistBean.liked_users.clear();
                            calllistBean.liked_users.addAll(newList);


                            calllistBean.liked = data.liked;
                            mCRAdapter.setItem(i, calllistBean);
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onStartGetClockInRecordList() {
        changeToLoadingState();
    }

    @Override
    public void onGetClockInRecordListSuccess(StudentClockInRecordEntity data) {
        // Records are shown when the child is the viewer's own, when the clock-in is public, or
        // when the viewer is a teacher; in every other case the counts show "- -" and the panel
        // shows the permission message.
        if (data != null && (data.my_child == 1 || data.ann_public == 1 || BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher)) {
            // Set to "0" first and replaced by the record count when there are records; for
            // example, 5 records show "5".
            tvCallNum.setText("0");

            tvUncallNum.setText(data.un_call_count + "");

            if (data.user != null) {
                mCRAdapter.setUserEntity(data.user);
                // Only a parent viewing their own child gets the calendar button in the title bar
                // and clickable count rows.
                if (data.my_child == 1 && BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
                    mPageTitle.setTitleName("我的" + getString(R.string.clockin_detail_count));

                    mPageTitle.setMoreTextColor(ContextCompat.getColor(app, R.color.white));
                    mPageTitle.setMoreText("打卡日历");
                    mPageTitle.setMoreListener(new PageTitleView.IClick() {
                        @Override
                        public void onClick() {
                            //日历
                            showCalendarDialog();
                        }
                    });


                    layoutCallNum.setOnClickListener(onClickListener);
                    layoutUncallNum.setOnClickListener(onClickListener);
                } else {
                    mPageTitle.setTitleName(data.user.name + "的" + getString(R.string.clockin_detail_count));
                }
            }

            if (data.record_list != null && !data.record_list.isEmpty()) {
                tvCallNum.setText(data.record_list.size() + "");
                // Clearing before adding makes a reload replace the list instead of appending to
                // it.
                mCRAdapter.clear();
                mCRAdapter.addNewDatas(data.record_list);
                changeToSuccessState(false);
            } else {
                changeToSuccessState(true);
            }
        } else {
            tvCallNum.setText("- -");
            tvUncallNum.setText("- -");
            if (data != null && data.user != null) {
                mCRAdapter.setUserEntity(data.user);
                mPageTitle.setTitleName(data.user.name + "的" + getString(R.string.clockin_detail_count));
            }

            // The empty text and icon are changed for the rest of this screen's life, so a later
            // empty state also shows the permission message.
            loadingPanel.setEmptyText("老师未开启查看权限");
            loadingPanel.setEmptyBackResource(R.drawable.no_clockper_icon);
            changeToSuccessState(true);

        }
    }

    @Override
    public void onGetClockInRecordListFailed(int errorCode, String errorMsg) {
        // The failed state lets a tap on the panel retry the load.
        ToastUtils.show(errorMsg);
        changeToFailState();
    }

    /**
     * The three state helpers do nothing if dataList has not been looked up yet.
     */
    public void changeToLoadingState() {
        if (dataList != null) {
            dataList.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);

        }
    }


    public void changeToFailState() {
        if (dataList != null) {
            dataList.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);

        }
    }


    /**
     * noneData true shows the panel in NoData state; false shows the list and hides the panel.
     */
    public void changeToSuccessState(boolean noneData) {
        if (dataList != null) {
            if (noneData) {
                dataList.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);

            } else {
                dataList.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);

            }
        }

    }


    @Override
    protected void onPause() {
        if (mCRAdapter != null) {
            // Voice playback is paused before the base class pause runs.
            mCRAdapter.onPauseVoice(); //暂停播放语音
        }
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release, and dealBack runs only on release,
        // so one press acts once; other keys go to the base class.
        boolean ret = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dealBack();
                }
                break;

            default:
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    public void dealBack() {
        // An open comment input is closed first; only a second back press finishes the screen.
        if (mCommentUtil != null && mCommentUtil.isCommentResumed()) {
            mCommentUtil.hideCommentView();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {

        // Voice playback and the comment helper are released before the base class destroy runs.
        if (mCRAdapter != null) {
            mCRAdapter.onDestroyVoice(); //关闭语音播放
        }

        if (mCommentUtil != null) {
            mCommentUtil.onDestroy();
        }


        super.onDestroy();
    }

    @Override
    public void onStartPTClockCalendar() {

    }

    @Override
    public void onPTGetClockCalendarSuccess(PTClockCalendarBean data) {
        // Data is stored only when it has a time list; otherwise clockCalendarBean stays null and
        // the next calendar tap requests again.
        if (data != null && data.getTime_list() != null) {
            this.clockCalendarBean = data;
            chooseProgressList.clear();
            chooseProgressList.addAll(data.getTime_list());

        }
    }

    @Override
    public void onPTGetClockCalendarFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

}
