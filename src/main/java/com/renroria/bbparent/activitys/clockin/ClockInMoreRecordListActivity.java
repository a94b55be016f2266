/*
 * Shows a paged list of clock-in records through a presenter: a refresh or retry asks for the
 * first page with start "0", and each load-more passes the nj_id of the last loaded record as the
 * cursor. Likes and comments made here change the loaded records at once and are then posted with
 * operate 1, which this class's subscriber skips. Events with any other operate value are applied
 * to the record whose nj_id equals their target_id.
 */
package com.renroria.bbparent.activitys.clockin;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.ZanCommentEvent;
import com.velrorix.lib.reconsitution.entity.ClockInParentListRecordBean;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;
import com.velrorix.lib.reconsitution.present.clockin.ClockInReplyRecordListPresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockZanPresenter;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.adapter.ClockInParentRecordAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 班级打卡记录：孩子所在班级在一个打卡活动里的全部打卡（每一次的），新的在前，以最后一条的记录 id 翻页。
 * PTParentClockInStatisticFragment 的"N条"和"查看更多"按类名打开它，extras：childId（孩子）、clockId（打卡的 feed_id）。
 * 可点赞、评论，点头像看点赞的人，点卡片或评论进打卡详情。
 */
public class ClockInMoreRecordListActivity extends BaseListActivity<ClassClockInEntity.CalllistBean, ClockInParentRecordAdapter>
        implements ClockInContract.IGetClockInRecordListParentView<ClockInParentListRecordBean>,
        CommonRecyclerAdapter.OnItemClickExtListener<ClassClockInEntity.CalllistBean>, ClockInContract.IZan<ZanModel> {

    /**
     * Both ids come from the intent extras in initData and are sent with every page and like
     * request; each stays null if its extra is missing.
     */
    private String childId;
    private String clockId;
    private ClockInReplyRecordListPresenter recordListPresenter;
    private ClockZanPresenter clockZanPresenter;
    private ClockInCommentUtil commentUtil;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected ClockInParentRecordAdapter getAdapter() {
        // item_other_record: 15dp padding on both sides and the grid starts 46dp in; three cells with two gaps
        int imgSep = DensityUtils.dp2px(this, 5f);
        // Three cells and two gaps fill the width left after 76dp. On a 1080px screen at density
        // 3, imgSep is 15 and a cell is (1080 - 228 - 30) / 3 = 274px, with the division rounding
        // down.
        int photoWidth = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 76f) - 2 * imgSep) / 3;
        ClockInParentRecordAdapter adapter = new ClockInParentRecordAdapter(this, mDataList, photoWidth, imgSep);
        adapter.setOnItemClickExtListener(this);
        return adapter;
    }

    @Override
    protected void initData() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("班级打卡");
        childId = getIntent().getStringExtra("childId");
        clockId = getIntent().getStringExtra("clockId");
        mRootStateView.setEmptyText("暂时还没有成员打卡哦～");

        recordListPresenter = new ClockInReplyRecordListPresenter(this);
        addLifeCyclerObserver(recordListPresenter);
        clockZanPresenter = new ClockZanPresenter(this);
        addLifeCyclerObserver(clockZanPresenter);
        // A comment sent from this screen is added to the matching record here first, then
        // announced to other screens.
        commentUtil = new ClockInCommentUtil(this, mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {
            @Override
            public void commentsSuccess(CommentEntity data) {
                addComment(data);
                // operate 1: this screen has shown it already; the detail page below adds it too
                EventPoster.post(new ZanCommentEvent(data, 0, 1));
            }
        });

        changeToLoadingState();
        loadPage("0", true);
    }

    /** all=1: the records of every round, not only today's. */
    private void loadPage(String start, boolean isRefresh) {
        // The page size is the base class's mLoadPageLimit; start "0" asks for the first page, and
        // any other start is the nj_id to page on from.
        recordListPresenter.getGetClockInRecordListParent(childId, clockId, 1, mLoadPageLimit, start, isRefresh);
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
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                loadPage("0", true);
            }
        };
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPage("0", true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With nothing loaded there is no last record to page from, so the load-more indicator is
        // just stopped.
        if (mDataList.isEmpty()) {
            refreshLayout.finishLoadMore();
        } else {
            loadPage(mDataList.get(mDataList.size() - 1).nj_id, false);
        }
    }

    @Override
    public void onStartGetClockInRecordListParent() {
    }

    @Override
    public void onGetGetClockInRecordListParentSuccess(ClockInParentListRecordBean data, boolean isRefresh) {
        // A null answer or a null record list counts as an empty page.
        List<ClassClockInEntity.CalllistBean> list = data == null || data.record_list == null ? new ArrayList<ClassClockInEntity.CalllistBean>() : data.record_list;
        // the adapter adds to and removes from these lists in place
        for (ClassClockInEntity.CalllistBean bean : list) {
            if (bean.liked_users == null) {
                bean.liked_users = new ArrayList<>();
            }
            if (bean.comments == null) {
                bean.comments = new ArrayList<>();
            }
        }
        dealStateAfterRefreshOrLoadMore(list, isRefresh, isRefresh, false);
    }

    @Override
    public void onGetClockInRecordListParentFailed(int errorCode, String errorMsg, boolean isRefresh) {
        ToastUtils.show(errorMsg);
        dealStateAfterRefreshOrLoadMore(null, false, isRefresh, false);
    }

    @Override
    public void onItemClick(int position, ClassClockInEntity.CalllistBean data) {
        goDetail(data, false);
    }

    @Override
    public void onItemLongClick(int position, ClassClockInEntity.CalllistBean data) {
    }

    /** 1 like (called before the adapter flips liked), 2 liker avatars, 3 comment, 4 the comments */
    @Override
    public void onItemClickExt(int position, ClassClockInEntity.CalllistBean data, int type) {
        if (type == 1) {
            // The request asks for the opposite of the current liked flag, because the adapter
            // flips it only after this call: a record not yet liked sends true.
            clockZanPresenter.zanOrCancel(data.nj_id, "1", !data.liked, childId);
            t("clock_dakadianzan");
        } else if (type == 2) {
            // Opens the liker list for this record, passing its nj_id as notify_id.
            Intent intent = new Intent(this, ZanListActivity.class);
            intent.putExtra("notify_id", data.nj_id);
            startActivity(intent);
        } else if (type == 3) {
            commentUtil.showCommentView(data.nj_id, "", childId);
            t("clock_pinglun");
        } else if (type == 4) {
            goDetail(data, true);
        }
    }

    /**
     * Opens the record's detail page with type 1, the record id and the child. anchor_type 1 is
     * added only when the page is opened from the comments, so a card tap sends no anchor.
     */
    private void goDetail(ClassClockInEntity.CalllistBean data, boolean toComments) {
        Intent intent = new Intent(this, ClockCommentsActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("notify_id", data.nj_id);
        intent.putExtra("child_uid", childId);
        if (toComments) {
            intent.putExtra("anchor_type", 1);
        }
        startActivity(intent);
    }

    @Override
    public void onStartZanOrCancel() {
    }

    @Override
    public void onZanOrCancelSuccess(ZanModel data) {
        // Only an answer that has a user is posted, since the subscriber's like branch needs one.
        if (data != null && data.user != null) {
            // operate 1: this list is updated already; the detail page below follows the event
            EventPoster.post(new ZanCommentEvent(data, 0, 1));
        }
    }

    @Override
    public void onZanOrCancelFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    /** Likes and comments made in the record detail opened from here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanCommentEvent(ZanCommentEvent event) {
        // Events with operate 1 are the ones this class posts after changing its own list, so they
        // are skipped here.
        if (event.operate == 1) {
            return;
        }
        if (event.zanModel != null && event.zanModel.user != null) {
            int i = indexOf(event.zanModel.target_id);
            if (i >= 0) {
                ClassClockInEntity.CalllistBean bean = mDataList.get(i);
                // Removing the user first keeps the count right on repeats. With 3 likes and the
                // user already listed, a like goes to 2 and back to 3, while an unlike leaves 2.
                // The removal relies on the user type's equals.
                if (bean.liked_users.remove(event.zanModel.user)) {
                    bean.liked_count--;
                }
                if (event.zanModel.liked) {
                    bean.liked_users.add(0, event.zanModel.user);
                    bean.liked_count++;
                }
                bean.liked = event.zanModel.liked;
                mCRAdapter.notifyItem(i);
            }
        } else if (event.commentEntity != null) {
            // Mode 0 adds the comment; any other mode removes the one with the same comment_id.
            if (event.mode == 0) {
                addComment(event.commentEntity);
            } else {
                removeComment(event.commentEntity);
            }
        }
    }

    /**
     * Appends to the record's comment list; a comment for a record not loaded here is dropped.
     */
    private void addComment(CommentEntity comment) {
        int i = indexOf(comment.target_id);
        if (i >= 0) {
            mDataList.get(i).comments.add(comment);
            mDataList.get(i).commented_count++;
            mCRAdapter.notifyItem(i);
        }
    }

    private void removeComment(CommentEntity comment) {
        int i = indexOf(comment.target_id);
        if (i >= 0) {
            // Only the first comment with a matching comment_id is removed, and the count never
            // goes below 0.
            Iterator<CommentEntity> it = mDataList.get(i).comments.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().comment_id, comment.comment_id)) {
                    it.remove();
                    mDataList.get(i).commented_count = Math.max(0, mDataList.get(i).commented_count - 1);
                    mCRAdapter.notifyItem(i);
                    break;
                }
            }
        }
    }

    /**
     * A linear search for the first record with this nj_id, returning -1 if none matches;
     * TextUtils.equals also treats two nulls as equal.
     */
    private int indexOf(String njId) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mDataList.get(i).nj_id, njId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // An open comment box is closed first, so leaving the screen takes a second back press.
        if (commentUtil != null && commentUtil.isCommentResumed()) {
            commentUtil.hideCommentView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // commentUtil is created in initData, so it is null-checked before it is released.
        if (commentUtil != null) {
            commentUtil.onDestroy();
        }
        super.onDestroy();
    }
}
