/*
 * Shows, for one notice and one class, the list of receipt choices with their statistics, and for
 * type 1 opens a dialog of the students who picked a tapped choice. The class, notice and type
 * arrive through fragment arguments in onCreate, and later through initPageData or onChangeClass.
 * A request can only run once initData has created the presenter, so initPageData either fetches
 * at once or sets shouldRequest for initData to act on. The presenter calls back into the success
 * and failure methods, which pass the rows or null to the base class's state handler.
 */
package com.pt.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.PTJoinStuBean;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTNoticeStatisticListPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.pt.common.event.ptstatisticdetail.PTStatisticDetailListFragment;

import java.util.ArrayList;
import java.util.List;

public class PTTeacherNoticeSelectStatisticDetailFragment extends PTStatisticDetailListFragment<PTSelectBean, PTNoticeSelectAnswerAdapter> implements PTContract.IPTStatisticNoticeTaskListView<List<PTSelectBean>> {
    private PTNoticeStatisticListPresenter noticeStatisticListPresenter;
    private String classId;
    private String annId;
    /**
     * Starts at 1, and onCreate and initPageData overwrite it; only type 1 makes the rows
     * clickable in initData.
     */
    private int type=1;
    /**
     * Holds the dialog adapter built on the latest row click; each click replaces it.
     */
    private PTReadRecordAdapter adapter;

    public static PTTeacherNoticeSelectStatisticDetailFragment getInstance() {
        PTTeacherNoticeSelectStatisticDetailFragment instance = new PTTeacherNoticeSelectStatisticDetailFragment();
        return instance;
    }

    @Override
    protected boolean isCustomerEmpty() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mRootStateView.setBackgroundColor(Color.WHITE);
        mRootStateView.setEmptyBackResource(R.drawable.no_search_icon);
        mRootStateView.setEmptyText("暂时还没有人选择回执");
    }

    @Override
    public void initPageData(String classId, String annId, int type, int subNum, int readNum, boolean hasDial, int subForm) {
        super.initPageData(classId, annId, type, subNum, readNum, hasDial, subForm);
        this.classId = classId;
        this.annId = annId;
        this.type = type;
        // isInit is set in initData after the presenter exists, so before that point the request
        // is deferred through shouldRequest rather than sent.
        if (isInit) {
            shouldRequest = false;
            noticeStatisticListPresenter.getStatisticNoticeTaskList(classId, annId, type, 0);
        } else {
            shouldRequest = true;
        }
    }

    @Override
    public void onChangeClass(PTStatisticDetailBean.ClassesBean mClassesBean) {
        super.onChangeClass(mClassesBean);
        classId = mClassesBean.getClass_id();
        // Before initData the presenter is null, so a class switch then only records the new
        // classId.
        if (noticeStatisticListPresenter != null) {
            noticeStatisticListPresenter.getStatisticNoticeTaskList(classId, annId, type, 0);
        }
        // Clearing the old class's rows keeps them from showing under the loading state while the
        // new class loads.
        if (mCRAdapter != null) {
            mCRAdapter.clear();
        }
        changeToLoadingState();
    }

    @Override
    protected PTNoticeSelectAnswerAdapter getAdapter() {
        // Returns the existing adapter when there is one, so repeated calls do not build a second
        // adapter over mDataList.
        return mCRAdapter == null ? new PTNoticeSelectAnswerAdapter(getActivity(), mDataList) : mCRAdapter;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "type" is absent, so any arguments bundle without that key
        // replaces the default of 1 with 0.
        if (getArguments() != null) {
            classId = getArguments().getString("classId");
            annId = getArguments().getString("annId");
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initData() {
        pageTitle.hide();
        mListRv.setBackgroundColor(Color.WHITE);
        mListRv.setPadding(DensityUtils.dp2px(app, 16), 0, DensityUtils.dp2px(app, 16), 0);
        mListRv.addItemDecoration(new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
        // Only type 1 registers a click listener; for other types a tap on a row does nothing.
        if (type == 1) {
            mCRAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTSelectBean>() {
                @Override
                public void onItemClick(int position, PTSelectBean data) {
                    if (data != null) {
                        List<PTJoinStuBean> list = data.getJoin_stu();
                        // A null student list is replaced by an empty one and stored back on the
                        // bean, so the dialog adapter and any later click on the same row share
                        // that list.
                        if (list == null) {
                            list = new ArrayList<>();
                            data.setJoin_stu(list);
                        }
                        adapter = new PTReadRecordAdapter(getActivity(), list);
                        adapter.setState(true, "提交了回执");
                        adapter.setSubTimeShow(true);
                        View headerView = LayoutInflater.from(app).inflate(R.layout.pt_notice_select_header, null);
                        TextView tv_select_name = (TextView) headerView.findViewById(R.id.tv_select_name);
                        tv_select_name.setText("回执： " + data.getContent());
                        // The dialog shows the header with the choice text above the student list,
                        // and the given text and icon when that list is empty.
                        mProgressDialog.showSelectDialog(getActivity(), "回执明细", headerView, adapter, null, null, true, true, "暂时还没有人选择此回执哦～", R.drawable.no_messge_icon);
                    }
                }

                @Override
                public void onItemLongClick(int position, PTSelectBean data) {

                }
            });
        }
        // The presenter is built only once, even if initData runs again, and is registered through
        // addLifeCyclerObserver.
        if (noticeStatisticListPresenter == null) {
            noticeStatisticListPresenter = new PTNoticeStatisticListPresenter(this);
            addLifeCyclerObserver(noticeStatisticListPresenter);
        }
        isInit = true;
        changeToLoadingState();
        // True only when initPageData ran before this point; it is cleared after the request so
        // the deferred fetch is sent once.
        if (shouldRequest) {
            noticeStatisticListPresenter.getStatisticNoticeTaskList(classId, annId, type, 0);
            shouldRequest = false;
        }
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retry reads the current fields, so after a class switch it retries the newly
                // chosen class.
                noticeStatisticListPresenter.getStatisticNoticeTaskList(classId, annId, type, 0);
            }
        };
    }


    @Override
    public void onStartGetPTStatisticNoticeTaskList() {

    }

    @Override
    public void onGetPTStatisticNoticeTaskListSuccess(List<PTSelectBean> data) {
        dealStateAfterRefreshOrLoadMore(data, true, true, false);
    }

    @Override
    public void onGetPTStatisticNoticeTaskListFailed(int errorCode, String errorMsg) {
        // A failure reaches the same handler as a success, with a null list in place of the rows.
        dealStateAfterRefreshOrLoadMore(null, true, false, false);
    }


}
