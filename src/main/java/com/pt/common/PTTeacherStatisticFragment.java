/*
 * Provides the base screen that shows statistics for one item identified by annId and type. It
 * builds four counter tiles and a reminder card, then fills the counters when the statistics
 * presenter reports a PTStatisticBean. It also decides from the bean's flags whether the reminder
 * card is shown. Shared fields connect the callbacks: hasSelect comes from each successful load
 * and is read by clicks and detail intents, dynamicId comes from detail data, and orderType from
 * order changes. Subclasses add an optional extra layout through getTeacherStatisticResDiffer and
 * receive the bean through onGetStatisticData. Both presenters are created in initView.
 */
package com.pt.common;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTFeedInfoStatisticPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTRemainPresenter;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.pt.common.event.PTEventFragment;
import com.pt.common.util.RoleType;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Acts as the view for the statistics presenter and the reminder presenter, and as the click
 * listener for the counter tiles.
 */
public abstract class PTTeacherStatisticFragment extends PTEventFragment implements PTContract.IPTStatisticView<PTStatisticBean>,
        View.OnClickListener, PTContract.IPTRemainView<String> {
    protected View layout1, layout2, layout3, layout4;
    protected TextView tvNum4, tvNum1, tvNum2, tvNum3, tvNum1Tip, tvNum2Tip, tvNum3Tip, tvNum4Tip;

    protected View layoutStatistic1, layoutStatistic2;

    protected TextView tvClockState, tvClockEnd, tvTop;
    protected View layoutClockState, layoutClock;
    protected ProgressBar progress;
    protected boolean isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;
    /**
     * 全班统计差异部分
     */
    private LinearLayout layout_teacher_statistic_differ;
    protected PTFeedInfoStatisticPresenter feedInfoStatisticPresenter;

    private View teacherSelectLayout;
    /**
     * Starts true, so before the first successful load a tap on layout4 opens detail tab 2 and the
     * need_reply extra is true.
     */
    protected boolean hasSelect = true;
    /**
     * Stays 0 until onChangeOrder stores a new index; the retry from the fail state sends this
     * value.
     */
    protected int orderType = 0;//排列顺序

    private PTRemainPresenter remainPresenter;
    protected TextView tv_notify;//通知提醒

    private CardView noticeLayout;
    /**
     * Stays empty until detail data loads successfully, so intents built earlier carry an empty
     * feed_id.
     */
    protected String dynamicId = "";

    @Override
    public void onChangeOrder(int orderIndex) {
        super.onChangeOrder(orderIndex);
        // Stored after the super call, so the next statistics request from the retry handler uses
        // the new order.
        orderType = orderIndex;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // The id is replaced only on a successful result with a non-null info; a failed load keeps
        // the previous dynamicId.
        if (isSuccess && detailEntity != null && detailEntity.info != null) {
            dynamicId = detailEntity.info.feed_id;
        }
        HhixLog.e("===>PTTeacherStatisticFragment==>" + isSuccess);
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_teacher_statistic_fragment;
    }

    @Override
    protected void initView() {
        // Both presenters are built with this fragment as their view and registered as lifecycle
        // observers.
        feedInfoStatisticPresenter = new PTFeedInfoStatisticPresenter(this);
        remainPresenter = new PTRemainPresenter(this);

        addLifeCyclerObserver(feedInfoStatisticPresenter);
        addLifeCyclerObserver(remainPresenter);

        // Converts 350 dp to pixels for the state view's minimum height.
        mRootStateView.setMinimumHeight(DensityUtil.dp2px(350));
        pageTitle.hide();

        layout_teacher_statistic_differ = (LinearLayout) mRootView.findViewById(R.id.layout_teacher_statistic_differ);

        layoutStatistic1 = mRootView.findViewById(R.id.layoutStatistic1);
        layoutStatistic2 = mRootView.findViewById(R.id.layoutStatistic2);

        layout1 = mRootView.findViewById(R.id.layout_1);
        layout2 = mRootView.findViewById(R.id.layout_2);
        layout3 = mRootView.findViewById(R.id.layout_3);
        layout4 = mRootView.findViewById(R.id.layout_4);
        tvNum4 = (TextView) mRootView.findViewById(R.id.tv_num4);
        tvNum1 = (TextView) mRootView.findViewById(R.id.tv_num1);
        tvNum2 = (TextView) mRootView.findViewById(R.id.tv_num2);
        tvNum3 = (TextView) mRootView.findViewById(R.id.tv_num3);

        tvNum1Tip = (TextView) mRootView.findViewById(R.id.tv_num1_tip);
        tvNum2Tip = (TextView) mRootView.findViewById(R.id.tv_num2_tip);
        tvNum3Tip = (TextView) mRootView.findViewById(R.id.tv_num3_tip);
        tvNum4Tip = (TextView) mRootView.findViewById(R.id.tv_num4_tip);

        teacherSelectLayout = mRootView.findViewById(R.id.teacher_select_layout);
        noticeLayout = (CardView) mRootView.findViewById(R.id.notice_layout);
        layoutClock = mRootView.findViewById(R.id.layout_clock);
        tvClockState = (TextView) mRootView.findViewById(R.id.tv_clock_state);
        tvClockEnd = (TextView) mRootView.findViewById(R.id.tv_clock_end);
        progress = (ProgressBar) mRootView.findViewById(R.id.progress);
        tvTop = (TextView) mRootView.findViewById(R.id.tv_top);

        layoutClockState = mRootView.findViewById(R.id.layout_clock_state);
        // Tapping the clock state area opens the detail screen on tab 0, like layout1.
        layoutClockState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetailActivity(0);
            }
        });

        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("clock_detail_page");
                // Opens PTTopActivity with the same notify_id and feed_id values the detail screen
                // receives.
                Intent topIntent = new Intent(app, PTTopActivity.class);
                topIntent.putExtra("notify_id", annId);
                topIntent.putExtra("feed_id", dynamicId);
                startActivity(topIntent);
            }
        });

        noticeLayout.setVisibility(View.GONE);
        tv_notify = (TextView) mRootView.findViewById(R.id.tv_notify);
        // A return value of -1 means no extra layout; any other value is inflated and attached
        // into the differ container.
        if (getTeacherStatisticResDiffer() != -1) {
            LayoutInflater.from(getActivity()).inflate(getTeacherStatisticResDiffer(), layout_teacher_statistic_differ);
        }

        noticeLayout.setVisibility(View.VISIBLE);
        teacherSelectLayout.setVisibility(View.VISIBLE);

        tv_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 2 and 4 each pass their own key to t(); any other type passes none, but
                // goRemain still runs.
                if (type == 1) {
                    t("notice_details_tixing1");
                } else if (type == 2) {
                    t("task_details_tixing1");
                } else if (type == 4) {
                    t("clock_detail_remind");
                }
                remainPresenter.goRemain(annId, type);
            }
        });

        layoutStatistic1.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each tile to a detail tab: layout1, layout2 and layoutStatistic1 open tab 0,
        // layout3 opens tab 1, and layout4 opens tab 2.
        if (v == layout1) {
            goToDetailActivity(0);
        } else if (v == layout2) {
            goToDetailActivity(0);
        } else if (v == layout3) {
            goToDetailActivity(1);
        } else if (v == layout4) {
            // Tab 2 opens only when the last bean reported reply == 1; otherwise types 1 and 2
            // show a toast and any other type does nothing.
            if (hasSelect) {
                goToDetailActivity(2);
            } else {
                if (type == 1) {
                    ToastUtils.show("这条通知没有设置回执哦~");
                } else if (type == 2) {
                    ToastUtils.show("此教学拓展无需在线作答~");
                }
            }
        } else if (v == layoutStatistic1) {
            goToDetailActivity(0);
        }
    }


    /**
     * Puts the current annId, type, dynamicId and hasSelect into the intent; relation_index picks
     * the tab the detail screen opens on.
     */
    protected void goToDetailActivity(int selectTabIndex) {
        Intent intent = new Intent(app, PTTeacherStatisticDetailActivity.class);
        intent.putExtra("notify_id", annId);
        intent.putExtra("type", type);
        intent.putExtra("feed_id", dynamicId);
        intent.putExtra("need_reply", hasSelect);
        // The iscreator extra is true only when roleEnum is CREATOR.
        intent.putExtra("iscreator", roleEnum == RoleType.RoleEnum.CREATOR);
        intent.putExtra("relation_index", selectTabIndex);
        startActivity(intent);
    }

    /**
     * Returns the layout resource inflated into the differ container, or -1 to inflate nothing.
     */
    abstract int getTeacherStatisticResDiffer();

    @Override
    protected void initData() {
        // Only switches to the loading state and requests nothing, so a subclass must start the
        // fetch, as the survey subclass does once detail data arrives.
        changeToLoadingState();
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retrying after a failure repeats the statistics request with the current type,
                // annId, childId and orderType.
                feedInfoStatisticPresenter.getFeedList(type, annId, childId, orderType);
            }
        };
    }


    @Override
    public void onStartGetPTStatistic() {
        HhixLog.e("onStartGetPTStatistic");
        onStartGetStatisticData();
    }


    @Override
    public void onGetPTStatisticSuccess(PTStatisticBean data) {
        HhixLog.e("onGetPTStatisticSuccess==>   pt " + data);
        // The success state is set before the null check, so a null bean still ends loading but
        // leaves the counters and the subclass hook untouched.
        changeToSuccessState(false);
        if (data == null) {
            return;
        }
        // hasSelect is true only when reply is exactly 1. It then gates tile 4's text and its
        // click.
        hasSelect = data.getReply() == 1;
        if (hasSelect) {
            tvNum4.setTextColor(ContextCompat.getColor(app, R.color.black_text));
            tvNum4.setText(String.valueOf(data.getReply_num()));
        } else {
            tvNum4.setTextColor(ContextCompat.getColor(app, R.color.text_grey));
            tvNum4.setText("- -");
        }

        tvNum1.setText(String.valueOf(data.getReceive_num()));
        if (type != 4) {
            tvNum2.setText(String.valueOf(data.getRead_num()));
            // Unread count is receive minus read; for example 30 received and 22 read shows 8.
            tvNum3.setText(String.valueOf(data.getReceive_num() - data.getRead_num()));
            tvNum2.setTextColor(ContextCompat.getColor(app, R.color.black_text));
            tvNum3.setTextColor(ContextCompat.getColor(app, R.color.black_text));
        } else {
            // For type 4, the second and third tiles use reply_num once start is 1; for example 30
            // received and 25 replied shows 25 and 5. Otherwise both tiles show grey dashes.
            if (data.getStart() == 1) {
                tvNum2.setText(String.valueOf(data.getReply_num()));
                tvNum3.setText(String.valueOf(data.getReceive_num() - data.getReply_num()));
                tvNum2.setTextColor(ContextCompat.getColor(app, R.color.black_text));
                tvNum3.setTextColor(ContextCompat.getColor(app, R.color.black_text));
            } else {
                tvNum2.setTextColor(ContextCompat.getColor(app, R.color.text_grey));
                tvNum3.setTextColor(ContextCompat.getColor(app, R.color.text_grey));
                tvNum2.setText("- -");
                tvNum3.setText("- -");
            }
        }

        // Only a creator gets a reminder decision. Types 1 and 6 share the same check, and for any
        // other type the card keeps its earlier visibility.
        if (roleEnum == RoleType.RoleEnum.CREATOR) {
            if (type == 1) {
                showNoticeCanNotify(data.getIn_seven_day() == 1, data.getReply() == 1 ? true : false, data.getLook_num(), data.getWarn_time(), data.getReceive_num(), data.getRead_num(), data.getReply_num());
            } else if (type == 2) {
                showTaskCanNotify(data.getOver() == 1, data.getReply() == 1 ? true : false, data.getLook_num(), data.getWarn_time(), data.getReceive_num(), data.getRead_num(), data.getReply_num());
            } else if (type == 6) {
                showNoticeCanNotify(data.getIn_seven_day() == 1, data.getReply() == 1 ? true : false, data.getLook_num(), data.getWarn_time(), data.getReceive_num(), data.getRead_num(), data.getReply_num());
            } else if (type == 3) {
                showSurveyCanNotify(data.getOver() == 1 ? true : false, data.getLook_num(), data.getWarn_time(), data.getReceive_num(), data.getRead_num());
            } else if (type == 4) {
                showClockInCanNotify(data.getIs_call_day() == 1 ? true : false, data.getOver() == 1 ? true : false, data.getLook_num(), data.getWarn_time(), data.getReceive_num(), data.getReply_num());
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        onGetStatisticData(data);
    }

    @Override
    public void onGetPTStatisticFailed(int errorCode, String errorMsg) {
        HhixLog.e("onGetPTStatisticFailed==>    " + errorMsg);
        changeToFailState();
    }

    /**
     * 是否可以提醒未参与者
     */
    void showClockInCanNotify(boolean isCallToday, boolean isEnd, int look_num, long warn_time, int totalNum, int replyNum) {
        // All five conditions must hold. warn_time is in seconds, so it is multiplied by 1000
        // before the same-day check, and a reminder already sent today hides the card.
        if (!isEnd && isCallToday && look_num > 1 && !TimeUtils.isInSameDay(warn_time * 1000) && totalNum != replyNum) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    void showSurveyCanNotify(boolean isEnd, int look_num, long warn_time, int totalNum, int readNum) {
        // Compares against readNum, so the card hides once every recipient has read.
        if (!isEnd && look_num > 1 && !TimeUtils.isInSameDay(warn_time * 1000) && totalNum != readNum) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以提醒未参与者
     */
    void showTaskCanNotify(boolean isEnd, boolean reply, int look_num, long warn_time, int totalNum, int readNum, int replyNum) {

        // When reply is true, the card shows only while some replies are missing; otherwise it
        // shows only while some reads are missing. Every other path falls through to GONE.
        if (!isEnd && look_num > 1 && !TimeUtils.isInSameDay(warn_time * 1000)) {
            if (reply) {
                if (totalNum != replyNum) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                if (totalNum != readNum) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * 是否可以提醒未参与者
     */
    void showNoticeCanNotify(boolean is_in_seven_day, boolean reply, int look_num, long warn_time, int totalNum, int readNum, int replyNum) {
        // Same counting rule as the task check, but gated on the in-seven-day flag instead of an
        // end flag.
        if (is_in_seven_day && look_num > 1 && !TimeUtils.isInSameDay(warn_time * 1000)) {
            if (reply) {
                if (totalNum != replyNum) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                if (totalNum != readNum) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        noticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStartPTRemain() {
        // Disabling the button blocks repeated taps while the request runs; the dialog is shown
        // only while an activity is attached.
        tv_notify.setEnabled(false);
        if (getActivity() != null)
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
    }

    @Override
    public void onPTRemainSuccess(String data) {
        tv_notify.setEnabled(true);
        noticeLayout.setVisibility(View.GONE);
        // Passes the current time in seconds, the same unit that warn_time has in the show checks.
        onChangeWarnTime(System.currentTimeMillis() / 1000);
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "提醒成功");
    }

    @Override
    public void onPTRemainFailed(int errorCode, String errorMsg) {
        // Re-enables the button and shows the error message from the failure callback.
        tv_notify.setEnabled(true);
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }
}
