/*
 * Shows a clock-in ranking for one class at a time and lets the user switch classes. initData
 * reads the intent extras and asks for the class list. When that list arrives,
 * onPTGetClockInTopClassListSuccess settles classId, fills the class picker and the header, and
 * then requests the ranking. The ranking callbacks fill PTTopAdapter or show the empty view.
 * classId, annId and childUid are shared fields that every ranking request sends. initView must
 * run before initData, because the presenters and views that initData uses are created there.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.entity.PTTopBean;
import com.velrorix.lib.reconsitution.present.pt.PTClassListPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTClockInTopPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.ui.clockin.ClockInStuRecordListActivity;
import com.velrorix.lib.views.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two presenter view contracts, one for ranking results and one for the class list, so
 * each presenter reports back through its own callbacks.
 */
public class PTTopActivity extends BaseContentActivity implements PTContract.IPTClockInTopView<List<PTTopBean>>,
        PTContract.IPTClockInTopClassListView<List<PTStatisticDetailBean.ClassesBean>> {
    RecyclerView topList;
    private ListEmptyView recyclerEmpty;
    private PTTopAdapter topAdapter;
    private List<PTTopBean> topListDatas = new ArrayList<>();
    private PTClockInTopPresenter topPresenter;
    private PTClassListPresenter classListPresenter;
    /**
     * Starts as the "cid" extra. It is replaced with the first class when it is empty or not in
     * the loaded list, and again when the user picks a class.
     */
    private String classId;//班级id
    private String childUid;//孩子id
    private String dynamicId;
    private String annId;
    /**
     * The full class list from the last successful load. The picker may show a list derived from
     * it, so names are looked up here.
     */
    private List<PTStatisticDetailBean.ClassesBean> classesBeans;
    private PTClassTagAdapter classTagAdapter;//班级选择框
    TextView tvClassName;
    TextView tvChangeClass;

    @Override
    protected int getRealContentId() {
        return R.layout.pt_top_activity;
    }

    @Override
    protected void initView() {
        // Both presenters are registered as lifecycle observers of this screen after they are
        // created.
        topPresenter = new PTClockInTopPresenter(this);
        classListPresenter = new PTClassListPresenter(this);
        addLifeCyclerObserver(classListPresenter);
        addLifeCyclerObserver(topPresenter);
        recyclerEmpty = (ListEmptyView) findViewById(R.id.recycler_empty);
        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        tvChangeClass = (TextView) findViewById(R.id.tv_change_class);
        topList = (RecyclerView) findViewById(R.id.topList);
        recyclerEmpty.setEmptyBackResource(R.drawable.no_ranking_icon);
        recyclerEmpty.setEmptyText("暂时还没有排行榜记录哦～");

        recyclerEmpty.setEmptyImgClick(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap retries only after a failure; the NoData state ignores the tap.
                if (recyclerEmpty.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    topPresenter.getTopList(annId, classId, childUid);
                }
            }
        });
        tvChangeClass.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The dialog shows classTagAdapter. It holds the empty list set in initData until
                // the class list loads.
                mProgressDialog.showSelectDialog(PTTopActivity.this, "切换班级", classTagAdapter, new NormalItemDecoration(0, 1, false, true, false, Color.parseColor("#EFF0F4")), null, true);
            }
        });
    }

    /**
     * Builds the picker adapter. Picking a class closes the dialog and, if the class changed,
     * reloads the ranking for it.
     */
    private void initClassTagAdapter(List<PTStatisticDetailBean.ClassesBean> newClassList) {
        classTagAdapter = new PTClassTagAdapter(this, newClassList);

        classTagAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTStatisticDetailBean.ClassesBean>() {

            @Override
            public void onItemClick(int position, PTStatisticDetailBean.ClassesBean data) {
                mProgressDialog.dismissSelectDialog();
                // Picking the class already shown only closes the dialog and does not send a new
                // request.
                if (!TextUtils.equals(classId, data.getClass_id())) {
                    if (topAdapter != null) {
                        // Clears the previous class's rows so they are not shown while the new
                        // ranking loads.
                        topAdapter.clear();
                    }
                    classId = data.getClass_id();
                    if (classesBeans != null) {
                        // The header name comes from the full list. If the id is not found, the
                        // header keeps its previous text.
                        for (int i = 0; i < classesBeans.size(); i++) {
                            if (TextUtils.equals(classesBeans.get(i).getClass_id(), classId)) {
                                tvClassName.setText("当前排行：" + classesBeans.get(i).getClass_name());
                                break;
                            }
                        }
                    }
                    topPresenter.getTopList(annId, classId, childUid);
                }
            }

            @Override
            public void onItemLongClick(int position, PTStatisticDetailBean.ClassesBean data) {
                mProgressDialog.dismissSelectDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            t("clock_detail_pageall");
        } else {
            t("clock_detail_pageall");
        }
    }

    @Override
    protected void initData() {
        // Gives the change-class dialog an adapter even before any class list has arrived.
        initClassTagAdapter(new ArrayList<PTStatisticDetailBean.ClassesBean>());
        changeToLoadingState();
        mPageTitle.setTitleName("打卡排行榜");
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("cid");
            dynamicId = getIntent().getStringExtra("feed_id");
            annId = getIntent().getStringExtra("notify_id");
            childUid = getIntent().getStringExtra("child_uid");
        }
        // Without a child id, the class list is requested by annId alone; otherwise the child id
        // is sent as well.
        if (TextUtils.isEmpty(childUid)) {
            classListPresenter.getClassList(annId);
        } else {
            classListPresenter.getClassList(annId, childUid);
        }
        mPageTitle.hideMoreBtn();
        // The adapter starts on topListDatas, which is empty. Later results replace it through
        // setNewDatas.
        topAdapter = new PTTopAdapter(this, topListDatas);
        if (!TextUtils.isEmpty(childUid)) {
            topAdapter.setChildId(childUid);
        }
        topList.setLayoutManager(new LinearLayoutManager(this));
        topList.setAdapter(topAdapter);

        // Opens the tapped student's record list. Rows without a user are ignored.
        topAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener.Stub<PTTopBean>() {
            @Override
            public void onItemClick(int position, PTTopBean data) {
                if (data != null && data.getUser() != null) {
                    Intent intent = new Intent(PTTopActivity.this, ClockInStuRecordListActivity.class);
                    intent.putExtra("notify_id", annId);
                    intent.putExtra("feed_id", dynamicId);
                    intent.putExtra("child_uid", data.getUser().user_id);
                    intent.putExtra("child_name", data.getUser().name);
                    PTTopActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {

            @Override
            public void onFailStateClick() {
                // Retrying a failed page reloads the class list with annId only, and its success
                // path then reloads the ranking.
                classListPresenter.getClassList(annId);
            }
        };
    }

    @Override
    public void onStartPTClockInTop() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onPTGetClockInTopSuccess(List<PTTopBean> data) {
        mProgressDialog.dissMissProgressDialog();
        // Null and empty results are treated the same way: the rows are cleared and the NoData
        // empty view is shown.
        if (data == null || data.isEmpty()) {
            topAdapter.setNewDatas(new ArrayList<PTTopBean>());
            recyclerEmpty.setLoadingState(ListEmptyView.LoadingState.NoData);
            recyclerEmpty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerEmpty, View.VISIBLE);
        } else {
            recyclerEmpty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerEmpty, View.GONE);
            topAdapter.setNewDatas(data);
        }
    }

    @Override
    public void onPTGetClockInTopFailed(int errorCode, String errorMsg) {
        // Setting the Failed state enables the retry tap on the empty image.
        mProgressDialog.dissMissProgressDialog();
        recyclerEmpty.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerEmpty, View.VISIBLE);
        recyclerEmpty.setLoadingState(ListEmptyView.LoadingState.Failed);
    }

    @Override
    public void onStartPTClockInTopClassList() {

    }

    @Override
    public void onPTGetClockInTopClassListSuccess(List<PTStatisticDetailBean.ClassesBean> data) {
        // With no classes there is nothing to rank, so the whole page goes to its fail state.
        if (data == null || data.isEmpty()) {
            changeToFailState();
        } else {
            // The switch button is hidden when there is only one class to choose from.
            int changeClassVisibility = data.size() == 1 ? View.GONE : View.VISIBLE;
            tvChangeClass.setVisibility(changeClassVisibility);
            VdsAgent.onSetViewVisibility(tvChangeClass, changeClassVisibility);
            // For parents, the entry matching the incoming classId is renamed in place before it
            // is shown. Because this runs before classId is settled, an id missing from the list
            // renames nothing.
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
                for (int i = 0; i < data.size(); i++) {
                    if (TextUtils.equals(data.get(i).getClass_id(), classId)) {
                        data.get(i).setClass_name("我的班级");
                    }
                }
            }
            classesBeans = data;
            // The picker gets the list returned by getClassTag(false, 4, data), while classesBeans
            // keeps the unfiltered data.
            List<PTStatisticDetailBean.ClassesBean> showClassesBean = PTStatisticDetailBean.ClassesBean.getClassTag(false, 4, data);
            classTagAdapter.setNewDatas(showClassesBean);
            changeToSuccessState(false);
            // An incoming classId is kept only if it appears in the list. For example, "c2"
            // against [c1, c3] falls back to c1, and the header shows c1's name.
            if (!TextUtils.isEmpty(classId)) {
                int selectIndex = -1;
                for (int i = 0; i < data.size(); i++) {
                    if (TextUtils.equals(data.get(i).getClass_id(), classId)) {
                        selectIndex = i;
                        tvClassName.setText("当前排行：" + data.get(i).getClass_name());
                        break;
                    }
                }
                if (selectIndex == -1) {
                    classId = data.get(0).getClass_id();
                    tvClassName.setText("当前排行：" + data.get(0).getClass_name());
                }
            } else {
                classId = data.get(0).getClass_id();
                tvClassName.setText("当前排行：" + data.get(0).getClass_name());
            }
            // The ranking is requested only after classId has been settled against the loaded
            // list.
            topPresenter.getTopList(annId, classId, childUid);
        }
    }

    @Override
    public void onPTGetClockInTopClassListFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }
}
