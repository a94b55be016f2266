/*
 * Shows one student's assessment records under a score summary. A filter panel chooses the time,
 * and for teachers also the type, and two presenters load the data: one fetches the paged record
 * list and the other fetches the record count with positive and negative score totals. refreshData
 * starts both requests on a refresh but only the record request on load-more, paging by the last
 * record id in pages of 20. The detail callbacks replace or append adapter rows and set the
 * refresh layout's no-more-data state, while the list callback fills the score bars. A teacher can
 * long-press a record to delete it, which removes the row locally, adjusts the cached good/bad
 * totals and posts an AssessmentEvent.
 */
package com.velrorix.lib.ui.activitys.assessment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.reconsitution.entity.AssessmentEvent;
import com.velrorix.lib.reconsitution.entity.ClassReportEntity;
import com.velrorix.lib.reconsitution.entity.StudentReportEntity;
import com.velrorix.lib.reconsitution.present.assessment.AssessmentContract;
import com.velrorix.lib.reconsitution.present.assessment.ClassReportDeletePresenter;
import com.velrorix.lib.reconsitution.present.assessment.ClassReportDetailPresenter;
import com.velrorix.lib.reconsitution.present.assessment.ClassReportListPresenter;
import com.velrorix.lib.ui.adapter.StudentReportDetailAdapter;
import com.velrorix.lib.utils.FilterUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.FlowRadioGroup;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人点评记录
 * 点评报告 学生端
 * 点评报告 家长端
 */

public class StudentReportActivity extends BaseContentActivity implements FilterUtil.OnFilterChangeListener1, View.OnClickListener, AssessmentContract.IClassReportListView<ClassReportEntity>, OnLoadMoreListener, OnRefreshListener, AssessmentContract.IClassReportDetailView<List<StudentReportEntity>>, CommonRecyclerAdapter.OnItemClickListener<StudentReportEntity>, AssessmentContract.IClassReportDeleteView<String> {

    /**
     * Every request is gated on isTeacher or a non-empty classId; initData may overwrite this with
     * null from the intent, which TextUtils.isEmpty also treats as empty.
     */
    private String classId = "";
    /**
     * Initial time and type selections from the intent, handed to filterUtil.setInitData before
     * the first request.
     */
    private String timeId;
    private String typeId;
    /**
     * Sent to both presenters to select whose records and totals are loaded.
     */
    private String childId = "";
    private String childName = "";
    /**
     * When true, a teacher may delete records made by any operator, not just their own.
     */
    private boolean isMaster;


    /**
     * Evaluated once when the activity is created; it decides filter visibility, the request gate
     * and whether long-press deletion is offered.
     */
    private boolean isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;

    private TextView mTvTotalScore;
    private TextView mTvGoodScore;
    private TextView mTvBadScore;

    private ProgressBar mPbGood;
    private ProgressBar mPbBad;

    private SmartRefreshLayout mRefreshLayout;
    private ListEmptyView loadingPanel;
    /**
     * Given to the adapter at construction; refreshData reads its last element for the paging id
     * and loadNext reads its size after a deletion.
     */
    private List<StudentReportEntity> mDataList = new ArrayList<>();
    private RecyclerView mReportRecyclerView;
    private ListEmptyView mReportEmptyView;
    private RelativeLayout mFilterResultBox;
    private TextView mFilterResultTextView;
    private ImageView mFilterResultArrow;

    private LinearLayout mFilterBox;
    private FrameLayout mFilterEmptyBox;
    private FlowRadioGroup mFilterByTimeRg;
    private FlowRadioGroup mFilterByTypeRg;
    private FlowRadioGroup mFilterByOrderRg;
    private FilterUtil filterUtil;
    private TextView mFilterReset;
    private TextView mFilterFinish;
    private StudentReportDetailAdapter reportNewAdapter;
    private ClassReportDetailPresenter detailPresenter;
    private ClassReportListPresenter reportListPresenter;
    private ClassReportDeletePresenter deletePresenter;
    /**
     * Record count from the summary request, shown in tvDetail.
     */
    private int reportCount = 0;
    /**
     * Set on each long-press to 3 or 4 and carried by the AssessmentEvent posted after a confirmed
     * delete.
     */
    private int type;
    private TextView tvFilterOrder;
    private TextView tvFilterType;
    /**
     * Cached positive and negative totals from the last summary; a delete adjusts them locally so
     * the bars update without a new request.
     */
    private int good;
    private int bad;
    private TextView tvDetail;


    @Override
    protected int getRealContentId() {
        return R.layout.activity_student_report_new;
    }

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        mTvTotalScore = (TextView) findViewById(R.id.tv_score_total);
        mTvGoodScore = (TextView) findViewById(R.id.tv_good_score);
        mTvBadScore = (TextView) findViewById(R.id.tv_bad_score);

        mPbGood = (ProgressBar) findViewById(R.id.pb_good);
        mPbBad = (ProgressBar) findViewById(R.id.pb_bad);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        loadingPanel = (ListEmptyView) findViewById(R.id.empty_view);


        mReportRecyclerView = (RecyclerView) findViewById(R.id.report_list);
        mReportEmptyView = (ListEmptyView) findViewById(R.id.report_empty_view);

        mFilterResultBox = (RelativeLayout) findViewById(R.id.filter_result_box);
        mFilterResultTextView = (TextView) findViewById(R.id.filter_result_text);
        mFilterResultBox = (RelativeLayout) findViewById(R.id.filter_result_box);
        mFilterResultArrow = (ImageView) findViewById(R.id.filter_result_arrow);
        mFilterBox = (LinearLayout) findViewById(R.id.filter_box);
        mFilterEmptyBox = (FrameLayout) findViewById(R.id.filter_empty_box);
        mFilterByTimeRg = (FlowRadioGroup) findViewById(R.id.filter_by_time_rg);
        mFilterByTypeRg = (FlowRadioGroup) findViewById(R.id.filter_by_type_rg);
        mFilterByOrderRg = (FlowRadioGroup) findViewById(R.id.filter_by_order_rg);
        mFilterReset = (TextView) findViewById(R.id.filter_reset);
        mFilterFinish = (TextView) findViewById(R.id.filter_finish);
        tvFilterOrder = (TextView) findViewById(R.id.tv_filter_order);
        tvFilterType = (TextView) findViewById(R.id.tv_filter_type);
        tvDetail = (TextView) findViewById(R.id.tv_detail);


        // The order filter is never shown here, and non-teachers lose the type filter as well, so
        // for them only the time filter can change.
        mFilterByOrderRg.setVisibility(View.GONE);
        tvFilterOrder.setVisibility(View.GONE);
        if (!isTeacher) {
            tvFilterType.setVisibility(View.GONE);
            mFilterByTypeRg.setVisibility(View.GONE);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mReportRecyclerView.setLayoutManager(mLayoutManager);
        mReportRecyclerView.setFocusable(false);
        initRefreshLayout();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("class_id");
            childId = getIntent().getStringExtra("child_uid");
            childName = getIntent().getStringExtra("child_name");
            isMaster = getIntent().getBooleanExtra("isMaster", false);
            typeId = getIntent().getStringExtra("typeId");
            timeId = getIntent().getStringExtra("timeId");
        }
        // With no child name in the intent, a generic report title is used instead of "<name>的报告".
        mPageTitle.setTitleName(TextUtils.isEmpty(childName) ? "课堂评价报告" : childName + "的报告");
        filterUtil = new FilterUtil(this);
        filterUtil.setOnFilterChangeListener1(this);
        mFilterResultBox.setOnClickListener(this);
        mFilterEmptyBox.setOnClickListener(this);
        mFilterReset.setOnClickListener(this);
        mFilterFinish.setOnClickListener(this);
        // The radio groups are filled first, then preselected from the intent's time and type ids,
        // and reSearch then writes the chosen names into the summary text.
        filterUtil.fillFilterView(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
        filterUtil.setInitData(timeId, typeId, null);
        reSearch();
        // The adapter is built on mDataList, and it is marked personal so it shows single-student
        // rows.
        reportNewAdapter = new StudentReportDetailAdapter(this, mDataList);
        mReportRecyclerView.setAdapter(reportNewAdapter);
        reportNewAdapter.setPersonal(true);
        reportNewAdapter.setOnItemClickListener(this);
        reportListPresenter = new ClassReportListPresenter(this);
        addLifeCyclerObserver(reportListPresenter);
        detailPresenter = new ClassReportDetailPresenter(this);
        deletePresenter = new ClassReportDeletePresenter(this);
        addLifeCyclerObserver(deletePresenter);

        // Only teachers, or users who have a class id, trigger a load; otherwise the no-records
        // state is shown at once and no presenter is ever called.
        if (isTeacher || !TextUtils.isEmpty(classId)) {
            mProgressDialog.showProgressDialog(StudentReportActivity.this, TAG);
            refreshData(true);
        } else {
            changeToSuccessState(true);
        }

    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setRefreshFooter(new IxCircleFooter(this));
        mRefreshLayout.setRefreshHeader(new IxCircleHeader(this));
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Lets the footer follow the content once loading has finished with no more data.
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }


    /**
     * Called by FilterUtil when the selection changes; under the same gate it reloads from the
     * first page behind a progress dialog.
     */
    @Override
    public void filterChange() {
        if (isTeacher || !TextUtils.isEmpty(classId)) {
            mProgressDialog.showProgressDialog(StudentReportActivity.this, TAG);
            refreshData(true);
        }
    }

    @Override
    protected void onResume() {
        t("classroom_page_s");
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Tapping the summary bar toggles the filter panel and flips the arrow to match its
        // visibility.
        if (view == mFilterResultBox) {
            if (mFilterBox.getVisibility() == View.VISIBLE) {
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
            } else {
                mFilterResultArrow.setImageResource(R.drawable.icon_up);
                mFilterBox.setVisibility(View.VISIBLE);
            }
        } else if (view == mFilterEmptyBox) {
            filterUtil.resetFilter(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
            mFilterResultArrow.setImageResource(R.drawable.icon_down);
            mFilterBox.setVisibility(View.GONE);
        } else if (view == mFilterFinish) {
            mFilterResultArrow.setImageResource(R.drawable.icon_down);
            mFilterBox.setVisibility(View.GONE);
            reSearch();
            filterUtil.getFilterResult();
        }
    }

    private void refreshData(boolean isRefresh) {
        if (isTeacher || !TextUtils.isEmpty(classId)) {
            if (detailPresenter != null) {
                String lastId = "";
                // A refresh always starts from an empty lastId; a load-more pages from the last
                // loaded row, e.g. a last record_id of 57 gives "57". With an empty list, lastId
                // stays "".
                if (isRefresh) {
                    lastId = "";
                } else if (mDataList != null && mDataList.size() > 0) {
                    lastId = mDataList.get(mDataList.size() - 1).getRecord_id() + "";
                }
                // The argument order here is time, type; the summary request below takes type
                // first, then time.
                detailPresenter.getClassReport(filterUtil.getTimeFilterResult().id, filterUtil.getTypeFilterResult().id, lastId, 20, childId, "", classId, isRefresh);
            }
            // Totals do not change with paging, so the summary is fetched only on a refresh.
            if (reportListPresenter != null && isRefresh) {
                reportListPresenter.getReportList(filterUtil.getTypeFilterResult().id, filterUtil.getTimeFilterResult().id, childId, classId, true);
            }
        }
    }

    private void reSearch() {
        // Summary line shown in the collapsed filter bar, formed from the time name and the type
        // name joined by a space.
        mFilterResultTextView.setText(filterUtil.getTimeFilterResult().name + " " + filterUtil.getTypeFilterResult().name);
    }

    @Override
    public void onClassReportList() {

    }

    @Override
    public void onClassReportListSuccess(ClassReportEntity data, boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        loadingPanel.setVisibility(View.GONE);
        if (data != null) {
            reportCount = data.getRecord_count();
            tvDetail.setText(String.valueOf(reportCount));
            if (data.getScore_total() != null) {
                good = data.getScore_total().getPositive();
                bad = data.getScore_total().getNegative();
                setScoreView(data.getScore_total().getPositive(), data.getScore_total().getNegative());
            } else {
                good = 0;
                bad = 0;
                setScoreView(0, 0);
            }
        }
    }

    @Override
    public void onClassReportListFailed(int errorCode, String errorMsg, boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        setLoadingPanelFailState();
    }

    @Override
    public void onClassReportDetail() {
    }

    @Override
    public void onClassReportDetailSuccess(List<StudentReportEntity> data, boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        if (isRefresh) {
            finishRefresh(data == null || data.size() < 20);
        } else {
            finishLoadMore(data == null || data.size() < 20);
        }
        // On a refresh the old rows are cleared before the new page is appended, so rows are never
        // duplicated across reloads.
        if (isRefresh) {
            reportNewAdapter.clear();
        }
        if (data != null && data.size() > 0) {
            mReportEmptyView.setVisibility(View.GONE);
            mRefreshLayout.setEnableLoadMore(true);
            reportNewAdapter.addMoreDatas(data);
        } else if (isRefresh) {
            mRefreshLayout.setEnableLoadMore(false);
            mReportEmptyView.setVisibility(View.VISIBLE);
            mReportEmptyView.setEmptyBackResource(R.drawable.no_records_icon);
            mReportEmptyView.setEmptyText("暂时还没有点评记录哦～");
            mReportEmptyView.setAlbumUpLoadTextVisiable(View.GONE);
            mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
    }

    @Override
    public void onClassReportDetailFailed(int errorCode, String errorMsg, boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        if (isRefresh) {
            reportNewAdapter.clear();
            finishRefresh(false);
            mRefreshLayout.setEnableLoadMore(true);
            setRecyclerPanelFailState();
        } else {
            finishLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isTeacher || !TextUtils.isEmpty(classId)) {
            refreshData(false);
        } else {
            finishLoadMore(true);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isTeacher || !TextUtils.isEmpty(classId)) {
            refreshData(true);
        } else {
            finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * bad is expected to be zero or negative, since the total is good + bad, e.g. good 30 and bad
     * -10 show "+30分", "-10分" and a total of 20, with bars at 30*100/40 = 75 and 10*100/40 = 25.
     * The tags keep the raw values.
     */
    private void setScoreView(int good, int bad) {
        mTvGoodScore.setText(good == 0 ? "0分" : "+" + good + "分");
        mTvGoodScore.setTag(good);
        mTvBadScore.setText(bad == 0 ? "0分" : "-" + Math.abs(bad) + "分");
        mTvBadScore.setTag(bad);
        mTvTotalScore.setText((good + bad) + "");
        // Both zero is handled separately to avoid dividing by zero, and it animates both bars
        // back to empty.
        if (good == 0 && bad == 0) {
            progressAnim(mPbGood, 0);
            progressAnim(mPbBad, 0);
        } else {
            progressAnim(mPbGood, (int) ((good * 100f) / (Math.abs(good) + Math.abs(bad))));
            progressAnim(mPbBad, (int) ((Math.abs(bad) * 100f) / (Math.abs(good) + Math.abs(bad))));
        }
    }

    /**
     * Animates the bar's progress property from its current value to the new one.
     */
    private void progressAnim(ProgressBar progressBar, int newProgress) {
        if (newProgress == progressBar.getProgress()) {
            // 进度与原进度相同,不执行动画
            return;
        }
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), newProgress);
        // Duration grows with the log of the distance, e.g. a jump of 75 gives 200 * ln 75 ≈ 863
        // ms, and a jump of 1 gives 0 ms. A jump of 0 never reaches here, because the early return
        // above skips it.
        int duration = (int) (200 * Math.log(Math.abs(newProgress - progressBar.getProgress())));
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Ends the header animation and sets whether the footer reports that no more data exists.
     */
    private void finishRefresh(boolean noneData) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(noneData);
        }
    }

    private void finishLoadMore(boolean noneData) {
        if (mRefreshLayout != null) {
            if (noneData) {
                // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData): it finishes
                // successfully after 300 ms and marks the end of data.
                mRefreshLayout.finishLoadMore(300, true, true);
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Full-page retry panel used when the summary request fails; its button switches to the
     * loading state and reloads both requests from the first page.
     */
    private void setLoadingPanelFailState() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setEmptyBackResource(R.drawable.no_network_icon);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        loadingPanel.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        loadingPanel.setAlbumUpLoadText("重新加载");
        loadingPanel.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        loadingPanel.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        loadingPanel.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportListPresenter != null) {
                    setLoadingPanelLoadingState();
                    refreshData(true);
                }
            }
        });
    }

    /**
     * The same retry panel as above, but shown in the list area after a failed record refresh.
     */
    private void setRecyclerPanelFailState() {
        mReportEmptyView.setVisibility(View.VISIBLE);
        mReportEmptyView.setEmptyBackResource(R.drawable.no_network_icon);
        mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        mReportEmptyView.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        mReportEmptyView.setAlbumUpLoadText("重新加载");
        mReportEmptyView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mReportEmptyView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mReportEmptyView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportListPresenter != null) {
                    setRecyclerPanelLoadingState();
                    refreshData(true);
                }
            }
        });
    }

    private void setLoadingPanelLoadingState() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    private void setRecyclerPanelLoadingState() {
        mReportEmptyView.setVisibility(View.VISIBLE);
        mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    /**
     * Stops the progress bars' animations before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mPbBad != null) {
            mPbBad.clearAnimation();
        }
        if (mPbGood != null) {
            mPbGood.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, final StudentReportEntity data) {
        //点击不做处理
    }

    @Override
    public void onItemLongClick(int position, final StudentReportEntity data) {
        if (isTeacher) {
            if (isMaster || (mUser != null && data.getOperator_user() != null && TextUtils.equals(mUser.user_id, data.getOperator_user().user_id))) {
                String message;
                // Target types 0 and 1 warn that only the student's score changes and use event
                // type 3; any other target warns that the group's score changes too and uses event
                // type 4.
                if (data.getTarget_type() == 0 || data.getTarget_type() == 1) {
                    message = "删除记录后，会影响学生的得分，你确定要删除吗？";
                    type = 3;
                } else {
                    message = "删除记录后，会影响学生和小组的得分，你确定要删除吗？";
                    type = 4;
                }
                mProgressDialog.showDelConfirmDialog(StudentReportActivity.this, "删除记录", "取消", "确定", message, Color.parseColor("#393C46"), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // The delete request is sent and the row is removed at once, without
                        // waiting for the server's answer.
                        if (deletePresenter != null) {
                            deletePresenter.deleteReportItem(data.getRecord_id() + "");
                        }
                        if (reportNewAdapter != null) {
                            reportNewAdapter.removeItem(data);
                        }
                        // A positive score is taken off good; zero or a negative score is taken
                        // off bad, e.g. bad -10 and a score of -2 give -8, while a score of 0
                        // changes nothing.
                        if (data.getScore() > 0) {
                            good -= data.getScore();
                        } else {
                            bad -= data.getScore();
                        }
                        setScoreView(good, bad);
                        EventPoster.post(new AssessmentEvent(type, "", 0, ""));
                        loadNext();
                    }

                    @Override
                    public void onCancle() {

                    }
                });

            } else {
                ToastUtils.show("只能删除自己点评的记录哦~");
            }
        }

    }

    /**
     * After a local delete, an emptied list shows the no-records state and disables load-more. A
     * list of exactly 19 rows, as when one row is deleted from a full first page of 20, pages
     * onward from the new last row.
     */
    private void loadNext() {
        if (mDataList.isEmpty()) {
            changeToSuccessState(true);
            mRefreshLayout.setEnableLoadMore(false);
        } else if (mDataList.size() == 19) {
            refreshData(false);
        }
    }

    /**
     * Shows the no-records state whatever noneData is.
     */
    @Override
    public void changeToSuccessState(boolean noneData) {
        mReportEmptyView.setVisibility(View.VISIBLE);
        mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
        mReportEmptyView.setEmptyBackResource(R.drawable.no_records_icon);
        mReportEmptyView.setEmptyText("暂时还没有点评记录哦～");
        mReportEmptyView.setAlbumUpLoadTextVisiable(View.GONE);
    }

    @Override
    public void onClassReportDelete() {

    }

    @Override
    public void onClassReportDeleteSuccess(String data) {

    }

    @Override
    public void onClassReportDeleteFailed(int errorCode, String errorMsg) {

    }
}
