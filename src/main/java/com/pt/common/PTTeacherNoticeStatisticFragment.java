/*
 * Extends the shared teacher statistic screen for notices with a list of receipt choices, filled
 * from the statistic response and shown or hidden by the inherited hasSelect flag. Tapping a
 * choice opens a dialog listing the students who submitted it. initView builds the list and its
 * adapter, initData labels the fourth counter and requests the feed, and onGetStatisticData fills
 * the list when data returns.
 */
package com.pt.common;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTJoinStuBean;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PTTeacherNoticeStatisticFragment extends PTTeacherStatisticFragment implements CommonRecyclerAdapter.OnItemClickListener<PTSelectBean> {
    private PTNoticeSelectAnswerAdapter selectAnswerAdapter;
    /**
     * Shared with selectAnswerAdapter from initView onward; setNewDatas replaces its rows.
     */
    private List<PTSelectBean> selectAnswers = new ArrayList<>();
    private RecyclerView selectAnswerList;
    private TextView tvSelectTip;
    private View no_select;

    public PTTeacherNoticeStatisticFragment() {
    }

    /**
     * Stores notify_id and type as arguments for the base class to read.
     */
    public static PTTeacherNoticeStatisticFragment getInstance(String notify_id, int type) {
        PTTeacherNoticeStatisticFragment instance = new PTTeacherNoticeStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", notify_id);
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity data, boolean isSuccess) {
        super.onGetDetailData(data, isSuccess);
        HhixLog.e("===>PTTeacherNoticeStatisticFragment==>" + isSuccess);
    }

    @Override
    int getTeacherStatisticResDiffer() {
        return R.layout.pt_teacher_notice_statistic_differ;
    }

    @Override
    protected void initView() {
        super.initView();
        selectAnswerList = (RecyclerView) mRootView.findViewById(R.id.select_answer_list);
        tvSelectTip = (TextView) mRootView.findViewById(R.id.tv_select_tip);
        no_select = mRootView.findViewById(R.id.no_select);
        selectAnswerList.setLayoutManager(new LinearLayoutManager(app));
        selectAnswerList.addItemDecoration(new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
        selectAnswerAdapter = new PTNoticeSelectAnswerAdapter(getActivity(), selectAnswers);
        selectAnswerList.setAdapter(selectAnswerAdapter);
        selectAnswerAdapter.setOnItemClickListener(this);
        // Limits the nested-scrolling switch to API 21 and above.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            selectAnswerList.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tvNum4Tip.setText("回执");
        // Sent after super.initData, using type, annId, childId and orderType from the base class.
        feedInfoStatisticPresenter.getFeedList(type, annId, childId, orderType);
    }

    @Override
    public void onGetStatisticData(PTStatisticBean response) {
        HhixLog.e("onGetPTStatisticSuccess==>    " + response);
        // A null response changes nothing, so the views keep their previous visibility and rows.
        if (null != response) {
            if (hasSelect) {
                tvSelectTip.setVisibility(View.VISIBLE);
                selectAnswerList.setVisibility(View.VISIBLE);
                no_select.setVisibility(View.GONE);
                // With hasSelect true but no select data, the list stays visible with whatever
                // rows it already held.
                if (response.getSelect() != null) {
                    selectAnswerAdapter.setNewDatas(response.getSelect());
                }
            } else {
                tvSelectTip.setVisibility(View.GONE);
                selectAnswerList.setVisibility(View.GONE);
                no_select.setVisibility(View.VISIBLE);
            }

        }

    }


    @Override
    public void onChangeWarnTime(long time) {
        // Shows the raw time value as a toast.
        ToastUtils.show("" + time);
    }


    @Override
    public void onItemClick(int position, PTSelectBean data) {
        if (data != null) {
            List<PTJoinStuBean> list = data.getJoin_stu();
            // Unlike the detail fragment, the empty list is not written back to the bean, so each
            // such click builds a new one.
            if (list == null) {
                list = new ArrayList<>();
            }
            PTReadRecordAdapter adapter = new PTReadRecordAdapter(getActivity(), list);
            adapter.setState(true, "提交了回执");
            adapter.setSubTimeShow(true);
            View headerView = LayoutInflater.from(app).inflate(R.layout.pt_notice_select_header, null);
            TextView tv_select_name = (TextView) headerView.findViewById(R.id.tv_select_name);
            tv_select_name.setText("回执： " + data.getContent());
            mProgressDialog.showSelectDialog(getActivity(), "回执明细", headerView, adapter,
                    null, null, true, true, "暂时还没有人选择此回执哦～", R.drawable.no_messge_icon);
        }
    }

    @Override
    public void onItemLongClick(int position, PTSelectBean data) {

    }
}
