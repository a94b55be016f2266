/*
 * Shows a paged list of one class's clock-in records for one announcement, fetched through
 * PTTeacherClockListPresenter with the last row's nj_id as the page cursor, and hands every loaded
 * page (or null on failure) to the host activity when it implements OnStatisticDetailDataListener.
 * Request parameters arrive through initPageData; if the view is not set up yet, the request is
 * deferred through shouldRequest and sent from initData once the presenter exists. Likes go
 * through ClockZanPresenter and comments through ClockInCommentUtil. Their results are posted as
 * ZanCommentEvent, and onZanCommentEvent patches the matching rows by nj_id in place. Switching
 * class or sort order clears the list before reloading.
 */
package com.pt.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.PTClockInListDetailBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTTeacherClockListPresenter;
import com.velrorix.lib.ui.adapter.StudentClockInListAdapter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.pt.common.event.ptstatisticdetail.OnStatisticDetailDataListener;
import com.pt.common.event.ptstatisticdetail.PTStatisticDetailListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：老师打卡详情
 */
public class PTTeacherClockInStatisticDetailFragment
        extends PTStatisticDetailListFragment<ClassClockInEntity.CalllistBean, StudentClockInListAdapter>
        implements PTContract.IPTClockDetailListView<PTClockInListDetailBean>,
        ClockInContract.IZan<ZanModel>,
        CommonRecyclerAdapter.OnItemClickExtListener<ClassClockInEntity.CalllistBean> {

    /**
     * Announcement, class, times and order are kept here because every list request repeats all of
     * them.
     */
    private String annId;
    private String classId;
    /**
     * Sort order sent with each request; onChangeOrder replaces the default of 1.
     */
    private int orderType = 1;//默认1
    private PTTeacherClockListPresenter clockListPresenter;
    private ClockZanPresenter clockZanPresenter;
    /**
     * Stays null when the host context does not implement OnStatisticDetailDataListener, and each
     * forward to it checks for that.
     */
    private OnStatisticDetailDataListener activityListener;
    private int times;
    private int type;
    /**
     * Created only in initData and only when an activity is attached; onItemClickExt type 3 relies
     * on it.
     */
    private ClockInCommentUtil mCommentUtil = null;

    /**
     * Takes no arguments; the announcement and class come later through initPageData.
     */
    public static PTTeacherClockInStatisticDetailFragment getInstance() {
        return new PTTeacherClockInStatisticDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof OnStatisticDetailDataListener) {
            activityListener = (OnStatisticDetailDataListener) context;
        }
    }

    @Override
    protected StudentClockInListAdapter getAdapter() {
        // The adapter is built over mDataList, so rows edited in mDataList by the like and comment
        // handlers are the rows it renders.
        return mCRAdapter == null ? new StudentClockInListAdapter(getActivity(), mDataList) : mCRAdapter;
    }

    @Override
    protected boolean isCustomerEmpty() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        clockZanPresenter = new ClockZanPresenter(this);
        // Registered as a lifecycle observer so the presenter follows this fragment's lifecycle.
        addLifeCyclerObserver(clockZanPresenter);

        //隐藏标题
        pageTitle.hide();
        mRootStateView.setEmptyText("暂时还没有成员打卡哦~");
        mRootStateView.setEmptyBackResource(R.drawable.no_clock_icon);
        mRootStateView.setBackgroundColor(Color.WHITE);
        // Moves the empty placeholder by -140dp, converted to pixels.
        mRootStateView.layoutEmptyLocation(DensityUtils.dp2px(app, -140));
    }

    //切换班级
    @Override
    public void onChangeClass(PTStatisticDetailBean.ClassesBean classesBean) {
        super.onChangeClass(classesBean);
        //清空数据
        if (mCRAdapter != null) mCRAdapter.clear();
        changeToLoadingState();
    }

    @Override
    public void initPageData(String classId, String annId, int type, int receiveNum, int readNum, boolean isRead, int times) {
        super.initPageData(classId, annId, type, receiveNum, readNum, isRead, times);
        this.annId = annId;
        this.classId = classId;
        this.type = type;
        this.times = times;
        // isInit becomes true only in initData, where clockListPresenter is created, so requesting
        // before that point is impossible; the else branch leaves the request for initData.
        if (isInit) {
            shouldRequest = false;
            mCRAdapter.clear();
            changeToLoadingState();
            // The cursor is the last row's nj_id, or an empty string when no rows are held, and
            // true marks the result as a refresh.
            clockListPresenter.getClockDetailList(annId, classId, orderType, times,
                    mDataList.isEmpty() ? "" : mDataList.get(mDataList.size() - 1).nj_id, true);

            HhixLog.e(String.format(Locale.getDefault(), "===PTTeacherClockInStatisticDetailFragment==>classId  %s  " +
                            ",  callNum  %d   ,totalNum  %d  ,times  %d ",
                    classId, readNum, receiveNum, times));
        } else {
            shouldRequest = true;
        }
    }

    // 排序
    @Override
    public void onChangeOrder(int order) {
        super.onChangeOrder(order);
        orderType=order;
        if (mCRAdapter != null) mCRAdapter.clear();

        // With rows still listed, a progress dialog covers the reload; with none, the full-page
        // loading state is shown instead.
        if (getActivity() != null && !mDataList.isEmpty()) mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        else changeToLoadingState();

        clockListPresenter.getClockDetailList(annId, classId, orderType, times,
                mDataList.isEmpty() ? "" : mDataList.get(mDataList.size() - 1).nj_id, true);
    }

    @Override
    protected boolean enablePullToRefresh() {
        // Both pull gestures are off; paging goes through the no-argument onLoadMore below.
        return false;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // An empty cursor asks for the list from its start.
        clockListPresenter.getClockDetailList(annId, classId, orderType, times, "", true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Passing false appends the page; for rows with nj_id a, b, c the cursor sent is c.
        clockListPresenter.getClockDetailList(annId, classId, orderType, times,
                mDataList.isEmpty() ? "" : mDataList.get(mDataList.size() - 1).nj_id, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
    }

    @Override
    protected void initData() {
        // Guarded so that running initData again creates no second presenter and registers no
        // second observer.
        if (clockListPresenter == null) {
            clockListPresenter = new PTTeacherClockListPresenter(this);
            addLifeCyclerObserver(clockListPresenter);
        }

        isInit = true;
        changeToLoadingState();
        mListRv.setBackgroundColor(Color.WHITE);
        // Draws a 1-unit divider in #EFF0F4 between rows.
        mListRv.addItemDecoration(new NormalItemDecoration(0, 1, false,
                false, false, true, true, Color.parseColor("#EFF0F4")));

        //comment and zan
        if (getActivity() != null) {
            mCommentUtil = new ClockInCommentUtil(
                    (BaseActivity) getActivity(),
                    mProgressDialog,
                    new ClockInCommentUtil.ICommentCallback.Stub() {
                        @Override
                        public void commentsSuccess(CommentEntity commentEntity) {
                            // A posted comment is prepended to its row here and also broadcast so
                            // that other screens can add it.
                            if (null != commentEntity) {
                                operateComments(commentEntity);
                                //通知其他页面新增评论
                                EventPoster.post(new ZanCommentEvent(commentEntity));
                            }
                        }

                        @Override
                        public void scrollTo(int keyboardH) {

                        }
                    });
        }
        mCRAdapter.setOnItemClickExtListener(this);

        // Sends the request that initPageData deferred, once, and clears the flag so it is not
        // repeated.
        if (shouldRequest) {
            shouldRequest = false;
            clockListPresenter.getClockDetailList(annId, classId, orderType, times,
                    mDataList.isEmpty() ? "" : mDataList.get(mDataList.size() - 1).nj_id, true);
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true lets onZanCommentEvent receive ZanCommentEvent posts.
        return true;
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        // Events whose source string contains this class's name are skipped. An event carrying a
        // like with a user is applied as a like; otherwise a comment is added when mode is 0 and
        // removed for any other mode.
        if (event != null && !event.getFromStr().contains(this.getClass().getName())) {
            if (event.zanModel != null && event.zanModel.user != null) {
                likeDetail(event.zanModel);
            } else if (event.commentEntity != null) {
                operateComments(event.commentEntity, event.mode == 0);
            }
        }
    }

    private void likeDetail(ZanModel data) {
        // liked is the state after the toggle, so true adds the user and false removes them.
        if (data.liked) {
            addZan(data);
        } else {
            removeZan(data);
        }
    }

    /**
     * Every row whose nj_id equals target_id is checked. In each, only the first liked user with
     * the same user_id is removed, and liked_count is recounted from the list size. A row with no
     * such user keeps its liked flag and count unchanged.
     */
    private void removeZan(ZanModel data) {
        if (mCRAdapter == null || mDataList == null) return;
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(data.target_id, mDataList.get(i).nj_id)) {
                if (mDataList.get(i).liked_users != null) {
                    for (Iterator<CommUserEntity> iterator = mDataList.get(i).liked_users.iterator(); iterator.hasNext(); ) {
                        CommUserEntity commUserEntity = iterator.next();
                        if (commUserEntity != null && TextUtils.equals(commUserEntity.user_id, data.user_id)) {
                            iterator.remove();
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
     * Only the first row matching target_id is touched. The user is put at the front before
     * duplicates are dropped, so they keep the leading place. A row whose liked_users is null is
     * left unchanged.
     */
    private void addZan(ZanModel data) {
        if (mCRAdapter == null || mDataList == null) return;
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(data.target_id, mDataList.get(i).nj_id)) {
                if (mDataList.get(i).liked_users != null) {
                    mDataList.get(i).liked_users.add(0, data.user);
                    removeDuplicate(mDataList.get(i).liked_users);
                    mDataList.get(i).liked_count = mDataList.get(i).liked_users.size();
                    mDataList.get(i).liked = data.liked;
                    mCRAdapter.notifyItem(i);
                }
                return;
            }
        }
    }

    /**
     * Rebuilds the list in place through a LinkedHashSet, which keeps each element's first
     * occurrence in order; equality is CommUserEntity's equals and hashCode. For example, [B, A,
     * B] becomes [B, A].
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    private void operateComments(CommentEntity commentEntity) {
        // The single-argument form always adds.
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
     * Stops at the first row matching target_id and removes only the first comment with the same
     * comment_id. commented_count is lowered by one but clamped at 0, so a count of 0 stays 0.
     * With no matching comment the row is left as it was.
     */
    private void removeComment(CommentEntity commentEntity) {
        if (mCRAdapter == null || mDataList == null) return;
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(commentEntity.target_id, mDataList.get(i).nj_id)) {
                for (Iterator<CommentEntity> iterator =
                     mDataList.get(i).comments.iterator(); iterator.hasNext(); ) {
                    CommentEntity compareComment = iterator.next();
                    if (compareComment != null && TextUtils.equals(compareComment.comment_id, commentEntity.comment_id)) {
                        iterator.remove();
                        HhixLog.e("remove: " + mDataList.get(i).comments.size());
                        mDataList.get(i).commented_count =
                                mDataList.get(i).commented_count - 1 < 0 ?
                                        0 : mDataList.get(i).commented_count - 1;
                        mCRAdapter.notifyItem(i);
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * The new comment goes to the front of the row's comments so the newest shows first, and the
     * count rises by one.
     */
    private void addComment(CommentEntity commentEntity) {
        if (mCRAdapter == null || mDataList == null) return;
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(commentEntity.target_id, mDataList.get(i).nj_id)) {
                mDataList.get(i).commented_count++;
                mDataList.get(i).comments.add(0, commentEntity);
                mCRAdapter.notifyItem(i);
                return;
            }
        }
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Tapping the failure view repeats the request with the current cursor as a
                // refresh.
                clockListPresenter.getClockDetailList(annId, classId, orderType, times, mDataList.isEmpty() ? "" : mDataList.get(mDataList.size() - 1).nj_id, true);
            }
        };
    }

    @Override
    public void onStartPTClockDetailList() {

    }

    @Override
    public void onPTGetClockDetailListSuccess(PTClockInListDetailBean data, boolean isRefresh) {
        // The dialog is dismissed first, whether it was shown by onChangeOrder or not.
        mProgressDialog.dissMissProgressDialog();
        // The host receives every result, including a null body.
        if (activityListener != null)
            activityListener.getLoadMoreData(data, isRefresh);

        if (data != null) {
            dealStateAfterRefreshOrLoadMore(data.called, isRefresh, isRefresh, false);
            // An empty or missing page removes the list footer; any other page shows it.
            if (data.called == null || data.called.isEmpty()) {
                mCRAdapter.removeFooterView();
            } else {
                mCRAdapter.setFooterView(footerView);
            }
        } else {
            dealStateAfterRefreshOrLoadMore(null, isRefresh, isRefresh, false);
            mCRAdapter.setFooterView(footerView);
        }
    }

    @Override
    public void onPTGetClockDetailListFailed(int errorCode, String errorMsg, boolean isRefresh) {
        // The failure view is shown and the host is told with null data, so both views learn of
        // the failure.
        changeToFailState();
        if (activityListener != null)
            activityListener.getLoadMoreData(null, isRefresh);

        mProgressDialog.dissMissProgressDialog();
        dealStateAfterRefreshOrLoadMore(null, isRefresh, isRefresh, false);
        mCRAdapter.setFooterView(footerView);
    }

    @Override
    public void onStartZanOrCancel() {

    }

    @Override
    public void onZanOrCancelSuccess(ZanModel data) {
        // The row is not changed here. The result is broadcast as a ZanCommentEvent, and the list
        // is updated from that event.
        if (data != null)
            EventPoster.post(new ZanCommentEvent(data));
    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onItemClick(int position, ClassClockInEntity.CalllistBean data) {
        if (data != null) {
            // Tapping a row opens the clock-in comments screen for that record with type 1.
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
            if (type == 1) {
                clockZanPresenter.zanOrCancel(data.nj_id, "1", data.liked);
            } else if (type == 2) {
                Intent intent = new Intent(app, ZanListActivity.class);
                intent.putExtra("notify_id", data.nj_id);
                startActivity(intent);
            } else if (type == 3) {
                mCommentUtil.showCommentView(data.nj_id, "");
            } else if (type == 4) {//点击跳转
                //跳转到打卡详情
                Intent intent = new Intent(app, ClockCommentsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("notify_id", data.nj_id);
                intent.putExtra("anchor_type", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the comment helper release its resources together with the view.
        if (mCommentUtil != null) mCommentUtil.onDestroy();
    }
}
