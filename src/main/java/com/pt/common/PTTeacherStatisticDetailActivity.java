/*
 * Shows the publisher's statistics for one published item: a notice, task, questionnaire, grade
 * sheet or check-in, chosen by the "type" extra. initTabs builds the tab views and a ViewPager of
 * PTStatisticDetailListFragment pages in matching order. Two presenters run side by side. One
 * loads the class list and read counts. The other, for type 4 only, loads the check-in calendar.
 * Their success callbacks set isClassSuccess and isCalendarSuccess, and whichever callback finds
 * everything ready pushes the selected class, counts and check-in round into every page through
 * initPageData. Dialogs opened from onClick drive class switching, round switching and sort order.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.PTClockCalendarBean;
import com.velrorix.lib.reconsitution.entity.PTClockInListDetailBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.present.pt.PTClockInCalendarPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTStatisticDetailPresenter;
import com.velrorix.lib.ui.clockin.PTChooseProgressAdapter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.NoticeNotifyHelpUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;
import com.pt.common.event.ptstatisticdetail.PTStatisticDetailActivity;
import com.pt.common.event.ptstatisticdetail.PTStatisticDetailListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 统计信息-发布人显示
 *
 * 发布者-老师
 * 类型判断：
 * 发布的通知：type1
 * 发布的评优任务：type2
 * 打卡：type4
 *
 */
public class PTTeacherStatisticDetailActivity
        extends PTStatisticDetailActivity
        implements View.OnClickListener,
        PTContract.IPTGetStatisticDetailView<PTStatisticDetailBean>,
        PTContract.IPTClockCalendarView<PTClockCalendarBean>,
        CommonRecyclerAdapter.OnItemClickExtListener<PTClockCalendarBean.TimeListBean>, OnRefreshListener,
        OnLoadMoreListener {

    private AppBarLayout appBarLayout;
    private View layout_ping;
    private ListEmptyView empty_clock;

    private TextView tvClassName;
    private TextView tvChangeClass;
    private RelativeLayout layoutClass;
    private TextView tvSendTo;
    private TextView tvClockProgress;
    private TextView tvChangeProgress;
    private RelativeLayout layoutChangeProgress;
    private LinearLayout layoutClock;


    private View viewNotClock;
    /**
     * Tab labels that double as tab buttons; their texts carry the live counts written by
     * setSelectClass and setClockClass.
     */
    private TextView tvTab1, tvTab2, tvTab3;

    private View layoutAllClass;
    private ViewPager viewPager;

    /**
     * Pages in tab order, so index i here is tab i in tabs. There are three pages only for types 1
     * and 2 when replies are needed. Otherwise there are two. For type 4, page 0 is the check-in
     * list and page 1 is a read record.
     */
    private List<PTStatisticDetailListFragment> fragments = new ArrayList<>();
    private StatisticPageAdapter pageAdapter;
    /**
     * Only the tabs that have a page, in page order; setSelectPage ignores indexes beyond this
     * list.
     */
    private List<View> tabs = new ArrayList<>();


    private View layoutOrder;
    private TextView tv_answer_tip;
    private TextView tv_order;

    private TextView tvTop;

    /**
     * Sort options for the order dialog, filled in initData by type. The entry's id, not its
     * position, goes to onChangeOrder. For type 4 position 0 carries id 3.
     */
    private List<PTChooseListBean> orderList = new ArrayList<PTChooseListBean>();
    private PTChooseListAdapter orderAdapter;

    private PTStatisticDetailPresenter statisticDetailPresenter;
    private PTClockInCalendarPresenter calendarPresenter;

    /**
     * Replaced by the "notify_id" extra in initView; getStringExtra returns null when the extra is
     * absent.
     */
    private String annId = "";// 公告id
    /**
     * Falls back to 1 when the intent has no "type" extra; it selects the tab layout, order
     * options, texts and tracking keys.
     */
    private int type = 1;//公告类型 1通知 2任务 3问卷 4打卡 6成绩

    /**
     * The intent value decides in initTabs whether a third page exists. The server's reply flag
     * later overwrites it, which affects only the tab-3 text and the tab-3 click.
     */
    private boolean needReply = false;

    /**
     * Check-in round sent to the pages. It starts at 1, takes the calendar's nowtimes on the first
     * calendar load, and changes when a round is picked in the calendar dialog.
     */
    private int selectTime = 1;

    private PTClassTagAdapter classTagAdapter;
    private PTStatisticDetailBean.ClassesBean selectClassesBean;
    private PTChooseProgressAdapter chooseProgressAdapter;

    /**
     * Makes the server's nowtimes win only on the first calendar load. Later loads, such as after
     * a class switch, keep the round already chosen.
     */
    private boolean isFirstInitTimes = true;

    /**
     * For types other than 4 these come from the selected class bean. For type 4 they come from
     * the selected round: readNum is called_num and receiveNum is called_num plus uncalled_num.
     */
    private int receiveNum;
    private int readNum;

    /**
     * 打开界面后停留在哪个tab上
     */
    private int selectTabIndex = 0;

    private NoticeNotifyHelpUtils notifyHelpUtils;

    /**
     * Mirrors the calendar's start flag. While false, the first round is used and the progress
     * label says the first check-in has not come yet.
     */
    private boolean isClockStart = false;

    /**
     * Set once setTabText resolves a class, and set after a calendar with a non-empty round list
     * arrives. Because the two requests finish in either order, each callback checks the other
     * flag before filling the pages.
     */
    private boolean isClassSuccess;
    private boolean isCalendarSuccess;
    /**
     * Taken from the "class_id" extra. It is replaced by the first class when no class matches,
     * and by the class picked in the switch dialog.
     */
    private String selectClassId;

    /**
     * Decides whether the title bar offers the reminder button, and is handed to the task answer
     * page.
     */
    protected boolean isCreator;

    private String dynamicId;

    /**
     * Receives the result of the reminder flow started from the title bar. Both paths close the
     * progress dialog. On success the current time is stored under the user's id followed by
     * "notice_notify_time", but only when a user is present.
     */
    private NoticeNotifyHelpUtils.NoticeNotifyListener notifyListener = new NoticeNotifyHelpUtils.NoticeNotifyListener() {
        @Override
        public void onSuccess() {
            mProgressDialog.dissMissProgressDialog();
            if (mUser != null) {
                SharedPreferencesUtil.saveValue(app, mUser.user_id + "notice_notify_time", System.currentTimeMillis());
            }
        }

        @Override
        public void onFailure(String errormsg) {
            mProgressDialog.dissMissProgressDialog();
            ToastUtils.showIconCenter(R.drawable.wrong_toast, errormsg);
        }
    };

    @Override
    protected int getRealContentId() {
        return R.layout.pt_teacher_statistic_detail_activity;
    }

    @Override
    protected void initView() {
        // Both presenters call back into this activity and are added as lifecycle observers before
        // any request is made in initData.
        statisticDetailPresenter = new PTStatisticDetailPresenter(this);
        calendarPresenter = new PTClockInCalendarPresenter(this);
        addLifeCyclerObserver(statisticDetailPresenter);
        addLifeCyclerObserver(calendarPresenter);

        // The extras must be read before initTabs, because the tab and page layout depends on type
        // and needReply.
        if (getIntent() != null) {
            selectClassId = getIntent().getStringExtra("class_id");
            annId = getIntent().getStringExtra("notify_id");
            type = getIntent().getIntExtra("type", 1);
            needReply = getIntent().getBooleanExtra("need_reply", false);
            selectTabIndex = getIntent().getIntExtra("relation_index", 0);
            isCreator = getIntent().getBooleanExtra("iscreator", false);
            dynamicId = getIntent().getStringExtra("feed_id");
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        layout_ping = (View) findViewById(R.id.layout_ping);
        empty_clock = (ListEmptyView) findViewById(R.id.empty_clock);

        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        tvChangeClass = (TextView) findViewById(R.id.tv_change_class);
        layoutClass = (RelativeLayout) findViewById(R.id.layout_class);
        tvSendTo = (TextView) findViewById(R.id.tv_send_to);
        tvClockProgress = (TextView) findViewById(R.id.tv_clock_progress);
        tvChangeProgress = (TextView) findViewById(R.id.tv_change_progress);
        layoutChangeProgress = (RelativeLayout) findViewById(R.id.layout_change_progress);
        layoutClock = (LinearLayout) findViewById(R.id.layout_clock);

        viewNotClock = findViewById(R.id.view_not_clock);
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        tvTab3 = (TextView) findViewById(R.id.tv_tab3);
        layoutAllClass = findViewById(R.id.layout_all_class);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 with at most three pages keeps every page alive, so initPageData and
        // onChangeOrder reach pages that are not on screen.
        viewPager.setOffscreenPageLimit(3);

        layoutOrder = findViewById(R.id.layout_order);
        // The order bar starts hidden; setOrderState decides per tab whether it shows.
        layoutOrder.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
        tv_answer_tip = (TextView) findViewById(R.id.tv_answer_tip);
        tv_order = (TextView) findViewById(R.id.tv_order);

        tvTop = (TextView) findViewById(R.id.tv_top);

        tvChangeProgress.setOnClickListener(this);
        layoutChangeProgress.setOnClickListener(this);

        tvTop.setOnClickListener(this);

        tv_order.setOnClickListener(this);
        empty_clock.setEmptyText("首次打卡时间还没有到哦~");
        empty_clock.setLoadingState(ListEmptyView.LoadingState.NoData);
        empty_clock.setEmptyBackResource(R.drawable.no_clock_icon);


        // Both lists are emptied together so that initTabs appends tabs and pages with matching
        // indexes.
        tabs.clear();
        fragments.clear();


        // initTabs must run before the adapter is created, since getCount reads the fragments
        // list.
        initTabs();
        //设置ViewPager
        pageAdapter = new StatisticPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A swipe updates the tab highlight and the order bar in the same way a tab click
                // does.
                setSelectPage(position);
                setOrderState(position, type);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the tab given by "relation_index", without animation. ViewPager clamps an index
        // past the last page, and setSelectPage leaves the highlight untouched in that case.
        setOrderState(selectTabIndex, type);
        setSelectPage(selectTabIndex);
        viewPager.setCurrentItem(selectTabIndex, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes one tracking key per type to t on every resume; types outside 1, 2, 3, 4 and 6
        // send nothing.
        if (type == 1) {
            t("notice_details_page_fankui");
        } else if (type == 2) {
            t("task_details_page_wancheng");
        } else if (type == 6) {
            t("transcript_tongji");
        } else if (type == 4) {//老师端 学生的统计
            t("clock_tongji_page");
        } else if (type==3){
            t("qnr_details_page_fankui");
        }
    }

    @Override
    protected void initData() {
        // The loading state stays until a presenter callback switches to the success or fail
        // state.
        changeToLoadingState();

        // The reminder helper gets the type, the shared progress dialog and notifyListener; annId
        // is set right after, since the constructor does not take it.
        notifyHelpUtils = new NoticeNotifyHelpUtils(this, type, mProgressDialog, notifyListener, this.toString());
        notifyHelpUtils.setAnnId(annId);

        // For type 2 the ids 0 to 3 equal the list positions. For type 4 the ids are 3, 1 and 2,
        // so the default first entry is the hot order.
        if (type == 2) {
            orderList.add(new PTChooseListBean(0, "默认排序", "", false));
            //0默认排序 1未点评优先 2已点评优先 3优秀作答优先
            orderList.add(new PTChooseListBean(1, "未点评优先", "", false));
            orderList.add(new PTChooseListBean(2, "已点评优先", "", false));
            orderList.add(new PTChooseListBean(3, "优秀作答优先", "", false));
        } else if (type == 4) {//老师端 学生的统计
            orderList.add(new PTChooseListBean(3, "热门排序", "", false));
            orderList.add(new PTChooseListBean(1, "按时间倒序", "", false));
            orderList.add(new PTChooseListBean(2, "按时间正序", "", false));
        }

        orderAdapter = new PTChooseListAdapter(this, orderList);
        // The first option is marked as selected before the dialog is ever opened.
        orderAdapter.setSelectIndex(0);
        orderAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
            @Override
            public void onItemClick(int position, PTChooseListBean data) {
                // Stops any playing voice clip, because the reordered pages reload their lists.
                AudioPlayerUtils.getInstance().stopPlayVoice();
                if (orderAdapter != null) {
                    orderAdapter.setSelectIndex(position);
                }
                tv_order.setText(data.title);
                mProgressDialog.dismissChooseListDialog();

                if (type == 2) {//发布者统计-评优任务
                    // Only a task with replies has three pages, and the answer page is at index 2.
                    // With two pages the chosen order is not sent anywhere.
                    if (fragments.size() == 3) {
                        //0默认排序 1未点评优先 2已点评优先 3优秀作答优先
                        PTStatisticDetailListFragment asf = fragments.get(2);
                        asf.onChangeOrder(data.id);
                    }
                } else if (type == 4) {//老师端 学生的统计,按照时间排序
                    // Type 4 builds exactly two pages, and the check-in list at index 0 is the one
                    // that sorts.
                    if (fragments.size() == 2) {
                        //3热门排序 1按时间倒序 2按时间正序
                        PTStatisticDetailListFragment tf = fragments.get(0);
                        tf.onChangeOrder(data.id);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, PTChooseListBean data) {

            }
        });

        // For type 4 the detail and calendar requests run at once. selectClassId may still be the
        // raw extra, or null, at this point.
        statisticDetailPresenter.getStatisticDetail(type, annId);
        if (type == 4) {//发布者打卡的统计
            calendarPresenter.getClockCalendar(annId, "", selectClassId);
        }


        mPageTitle.setTitleName("统计明细");
        // Only the creator gets the reminder button; for others the more button is hidden and its
        // text cleared.
        if (isCreator) {
            mPageTitle.setMoreText("提醒");
        } else {
            mPageTitle.setMoreText("");
            mPageTitle.hideMoreBtn();
        }

        // The round adapter starts empty and is filled by setNewDatas when the calendar arrives.
        // Picking a round calls this activity's onItemClick.
        chooseProgressAdapter = new PTChooseProgressAdapter(this, new ArrayList<>());
        chooseProgressAdapter.setOnItemClickExtListener(this);


        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);
        tvChangeClass.setOnClickListener(this);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Each type sends its own tracking key before the reminder sheet opens.
                if (type == 1) {
                    BehaviourUtils.track("notice_details_tixing2");
                } else if (type == 2) {
                    t("task_details_tixing2");
                } else if (type == 4) {//老师端 学生的统计
                    t("clock_tongji_remind");
                }
                notifyHelpUtils.showNotifyBottomView();
            }
        });


    }

    /**
     * 初始化Tabs和对应的fragment
     */
    private void initTabs() {
        // Tabs and pages are appended in pairs, so a tab's position is its page index. Types 1 and
        // 2 add a third pair only when needReply is true. A type outside 1, 2, 3, 4 and 6 adds
        // nothing, which leaves the pager empty.
        if (type == 1) {//通知
            layoutClock.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layoutClock, View.GONE);
            viewNotClock.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewNotClock, View.VISIBLE);
            tvTab3.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTab3, View.VISIBLE);

            tabs.add(tvTab1);
            tabs.add(tvTab2);
            // The two read-record pages are identical here. initPageData later tells them apart by
            // its boolean argument, which is false only for index 1.
            fragments.add(PTReadRecordFragment.getInstance(needReply));
            fragments.add(PTReadRecordFragment.getInstance(needReply));
            if (needReply) {
                tabs.add(tvTab3);
                fragments.add(PTTeacherNoticeSelectStatisticDetailFragment.getInstance());
            } else {
                tvTab3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvTab3, View.GONE);
                // With no replies, tab 3 is hidden but keeps a placeholder label.
                tvTab3.setText("回执 - -");
            }
        } else if (type == 2) {//评优任务
            layoutClock.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layoutClock, View.GONE);
            viewNotClock.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewNotClock, View.VISIBLE);
            tvTab3.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTab3, View.VISIBLE);

            tabs.add(tvTab1);
            tabs.add(tvTab2);
            fragments.add(PTReadRecordFragment.getInstance(needReply));
            fragments.add(PTReadRecordFragment.getInstance(needReply));
            if (needReply) {
                tabs.add(tvTab3);
                // The answer page needs isCreator, so that field must be read from the intent
                // before this point.
                fragments.add(PTTeacherTaskAnswerStatisticDetailFragment.getInstance(isCreator));
            } else {
                tvTab3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvTab3, View.GONE);
                tvTab3.setText("作答 - -");
            }
        } else if (type == 4) {//打卡->班级统计
            layoutClock.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layoutClock, View.VISIBLE);
            viewNotClock.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewNotClock, View.GONE);
            tvTab3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvTab3, View.GONE);

            tabs.add(tvTab1);
            tabs.add(tvTab2);
            fragments.add(PTTeacherClockInStatisticDetailFragment.getInstance());
            fragments.add(PTReadRecordFragment.getInstance(needReply));
        } else if (type == 6 || type == 3) {//成绩或问卷
            layoutClock.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layoutClock, View.GONE);
            viewNotClock.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewNotClock, View.VISIBLE);
            tvTab3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvTab3, View.GONE);

            tabs.add(tvTab1);
            tabs.add(tvTab2);
            fragments.add(PTReadRecordFragment.getInstance(needReply));
            fragments.add(PTReadRecordFragment.getInstance(needReply));
        }
    }


    /**
     * Shows the order bar only on tab 2 for types 1 and 2, and only on tab 0 for type 4. Type 1
     * shows the heading without a sort button, since it has no sort options. Types 3 and 6 never
     * reach a branch, so the bar stays hidden.
     */
    private void setOrderState(int tabIndex, int type) {
        if (type == 1) {//通知
            if (tabIndex == 2) {
                layoutOrder.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.VISIBLE);
                tv_answer_tip.setText("回执统计");
                tv_order.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_order, View.GONE);
            } else {
                layoutOrder.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
            }

        } else if (type == 2) {//评优任务
            if (tabIndex == 2) {
                layoutOrder.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.VISIBLE);
                tv_answer_tip.setText("作答统计");
                tv_order.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_order, View.VISIBLE);
            } else {
                layoutOrder.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
            }
        } else if (type == 4) {//打卡->班级统计
            if (tabIndex == 0) {
                // With nobody checked in for the round (readNum 0) and the pager on page 0, the
                // bar is hidden even on the check-in tab.
                if (readNum==0 && viewPager.getCurrentItem()==0){
                    layoutOrder.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
                }else {
                    layoutOrder.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layoutOrder, View.VISIBLE);
                    tv_answer_tip.setText("打卡统计");
                    tv_order.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_order, View.VISIBLE);
                }
            } else {
                layoutOrder.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
            }

        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is first passed to VdsAgent.onClick, then routed by comparing the view with
        // each field.
        VdsAgent.onClick(this, view);
        if (view == tvTab1) {//已查看
            if (type == 1) {
                t("notice_details_yichakan");
            } else if (type == 2) {
                t("task_details_yichakan");
            } else if (type == 4) {
                t("clock_detail_dakale");
            }
            // Each tab click updates the highlight and the order bar, then jumps to the page
            // without animation.
            setSelectPage(0);
            setOrderState(0, type);
            viewPager.setCurrentItem(0, false);
        } else if (view == tvTab2) {//未查看
            if (type == 1) {
                t("notice_details_weichakan");
            } else if (type == 2) {
                t("task_details_weichakan");
            } else if (type == 4) {
                t("clock_detail_daidaka");
            }
            setSelectPage(1);
            setOrderState(1, type);
            viewPager.setCurrentItem(1, false);
        } else if (view == tvTab3) {//回执
            if (type == 1) {
                t("notice_details_weichakan");
            } else if (type == 2) {
                t("task_details_yihuizhi");
            }
            // Tab 3 only has a page when needReply was true at build time. Otherwise types 1 and 2
            // show a toast, and other types do nothing.
            if (needReply) {
                setSelectPage(2);
                setOrderState(2, type);
                viewPager.setCurrentItem(2, false);
            } else {
                if (type == 1) {
                    ToastUtils.show("此通知没有回执哦～");
                } else if (type == 2) {
                    ToastUtils.show("此教学拓展无需在线作答～");
                }
            }
        } else if (view == tvChangeProgress || view == layoutChangeProgress) {
            t("clock_detail_calendar");
            // Opens the check-in round list backed by chooseProgressAdapter, with 16dp between
            // items converted to pixels.
            mProgressDialog.showSelectDialog(this, "打卡日历", chooseProgressAdapter,
                    new NormalItemDecoration(0, DensityUtils.dp2px(app, 16), false, false,
                            false, 0), null, true);
        } else if (view == tvTop) {
            t("clock_detail_page1");
            // tvTop is shown only once the calendar reports that check-in has started. The ranking
            // screen gets the item id, the current class id and the feed id.
            Intent intent = new Intent(this, PTTopActivity.class);
            intent.putExtra("notify_id", annId);
            intent.putExtra("cid", selectClassId);
            intent.putExtra("feed_id", dynamicId);

            startActivity(intent);
        } else if (view == tvChangeClass) {//切换班级
            if (type == 1) {
                t("notice_details_qiehuan");
            } else if (type == 2) {
                t("task_details_qiehuan");
            } else if (type == 4) {
                t("clock_detail_qiehuan");
            }
            // classTagAdapter exists only after setTabText has seen more than one class, which is
            // the same case that shows tvChangeClass.
            mProgressDialog.showSelectDialog(this, "切换班级", classTagAdapter,
                    new NormalItemDecoration(0, 1, false, true, false, Color.parseColor("#EFF0F4")), null, true);
        } else if (view == tv_order) {//排序方式
            // The dialog reuses orderAdapter; its item click applies the order and closes this
            // dialog.
            mProgressDialog.showChooseListDialog(this, false, "", orderAdapter,
                    new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
        }
    }

    /**
     * 设置显示的fragment
     *
     * @param index
     */
    void setSelectPage(int index) {
        // The index is stored even when it is out of range. The highlight then changes only for a
        // valid index, and exactly one tab ends up selected.
        selectTabIndex = index;
        if (index < tabs.size()) {
            for (int i = 0; i < tabs.size(); i++) {
                if (i == index) {
                    tabs.get(i).setSelected(true);
                } else {
                    tabs.get(i).setSelected(false);
                }
            }
        }
    }




    /**
     * Serves pages straight from the fragments list, so the pager's page count and order are fixed
     * by initTabs.
     */
    private class StatisticPageAdapter extends FragmentStatePagerAdapter {

        public StatisticPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instance already held in fragments rather than creating a new one.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }

    @Override
    public void onStartGetPTStatisticDetail() {

    }

    @Override
    public void onGetPTTStatisticDetailSuccess(PTStatisticDetailBean data) {
        HhixLog.e("onGetPTTStatisticDetailSuccess==>  " + data.toString());
        // Only a reply flag of 1 means replies or answers are expected; any other value turns it
        // off.
        needReply = data.getReply() == 1;//是否需要回执或作答

        // setTabText resolves the class. If the response holds no classes, selectClassesBean stays
        // null and the screen fails.
        setTabText(data);
        if (selectClassesBean == null) {
            changeToFailState();
        } else {//公告 或 评优  返回班级信息
            setSelectClassText(selectClassesBean);
            if (type != 4) {//不是打卡的通知或者评优
                for (int i = 0; i < fragments.size(); i++) {
                    // The last argument is true for every page except index 1. With three pages
                    // that gives true, false, true.
                    fragments.get(i).initPageData(selectClassId, annId, type, receiveNum, readNum,
                            !(i == 1), selectTime);
                }
                if (isClassSuccess) {
                    changeToSuccessState(false);
                } else {
                    changeToFailState();
                }
            } else {//打卡的通知
                // If the calendar has not arrived yet, nothing is filled here. The calendar
                // callback fills the pages later, because isClassSuccess is now set.
                if (isCalendarSuccess) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).initPageData(selectClassId, annId, type, receiveNum, readNum,
                                !(i == 1), selectTime);
                    }
                    if (isClassSuccess) {
                        changeToSuccessState(false);
                    } else {
                        changeToFailState();
                    }
                }
            }
        }
    }

    /**
     * 上/下 滑动是否可用
     *
     * @param isScroll
     */
    private void banAppBarScroll(boolean isScroll) {
        // Works on the first child of the AppBarLayout. Enabling sets the scroll and
        // exit-until-collapsed flags and reapplies the params. Disabling clears the flags to 0.
        View mAppBarChildAt = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams mAppBarParams = (AppBarLayout.LayoutParams) mAppBarChildAt.getLayoutParams();

        if (isScroll) {
            mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mAppBarChildAt.setLayoutParams(mAppBarParams);
        } else {
            mAppBarParams.setScrollFlags(0);
        }
    }

    @Override
    public void onPTGetClockCalendarSuccess(PTClockCalendarBean data) {
        // Also closes the progress dialog that a class switch opens before reloading the calendar.
        mProgressDialog.dissMissProgressDialog();
        if (data != null) {
            // A start value of 0 means check-in has not begun. The list area gives way to the
            // empty view, the ranking entry is hidden and the header stops scrolling.
            if (data.getStart() == 0) {//缺省页
                isClockStart = false;

                banAppBarScroll(false);
                layout_ping.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_ping, View.GONE);
                empty_clock.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(empty_clock, View.VISIBLE);

                tvTop.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvTop, View.GONE);

            } else {
                banAppBarScroll(true);
                isClockStart = true;
                layout_ping.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_ping, View.VISIBLE);
                empty_clock.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(empty_clock, View.GONE);

                tvTop.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvTop, View.VISIBLE);
            }
        }

        // A usable calendar needs a non-empty round list. A null result or an empty list puts the
        // screen into the fail state.
        if (data != null && data.getTime_list() != null && data.getTime_list().size() > 0) {
            chooseProgressAdapter.setNewDatas(data.getTime_list());

            // With the class already known, the pages can be filled now. On the first load the
            // round equal to nowtimes is chosen. For example, nowtimes 5 with rounds 1 to 4 finds
            // no match, so round 1 is used.
            if (isClassSuccess) {
                if (isFirstInitTimes) {
                    isFirstInitTimes = false;
                    selectTime = data.getNowtimes();
                    boolean selectChecked = false;
                    for (int i = 0; i < data.getTime_list().size(); i++) {
                        if (selectTime == data.getTime_list().get(i).getTimes()) {
                            selectChecked = true;
                            initSelectTimes(data.getTime_list().get(i));
                            break;
                        }
                    }
                    if (!selectChecked) {
                        initSelectTimes(data.getTime_list().get(0));
                    }
                    // Tab counts are refreshed from the readNum and receiveNum just taken from the
                    // chosen round.
                    setClockClass();

                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).initPageData(selectClassId, annId, type, receiveNum, readNum,
                                !(i == 1), selectTime);
                    }
                    changeToSuccessState(false);
                } else {
                    // Later loads, such as after a class switch, keep selectTime and look it up
                    // again in the new round list.
                    getSelectTimes(data);
                    setClockClass();
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).initPageData(selectClassId, annId, type, receiveNum, readNum,
                                !(i == 1), selectTime);
                    }
                    changeToSuccessState(false);
                }
            } else {
                // The class is not known yet, so only the round and tab texts are set.
                // onGetPTTStatisticDetailSuccess fills the pages once it sees isCalendarSuccess.
                if (isFirstInitTimes) {
                    isFirstInitTimes = false;
                    selectTime = data.getNowtimes();
                }
                getSelectTimes(data);
                setClockClass();
            }
            // Set after the branch so that the detail callback can tell the calendar is ready.
            isCalendarSuccess = true;
        } else {

            changeToFailState();
        }
    }

    /**
     * After start, every round whose times equals selectTime is applied, and none stops the loop.
     * If no round matches, the previous round and counts stay. Before start, the first round is
     * used.
     */
    private void getSelectTimes(PTClockCalendarBean data) {
        if (isClockStart) {
            for (int i = 0; i < data.getTime_list().size(); i++) {
                if (selectTime == data.getTime_list().get(i).getTimes()) {
                    initSelectTimes(data.getTime_list().get(i));
                }
            }
        } else {
            initSelectTimes(data.getTime_list().get(0));
        }
    }

    private void initSelectTimes(PTClockCalendarBean.TimeListBean data) {
        selectTime = data.getTimes();
        if (isClockStart) {
            // For example, times 3 gives "第3次打卡 (" followed by the round date and ")".
            tvClockProgress.setText(String.format(Locale.getDefault(), "第%d次打卡 (%s)", data.getTimes(), data.getDate()));
        } else {
            tvClockProgress.setText("首次打卡时间未到");
        }

        readNum = data.getCalled_num();
        // For example, called_num 12 and uncalled_num 3 give receiveNum 15, so tab 2 shows "未打卡
        // 3".
        receiveNum = data.getCalled_num() + data.getUncalled_num();

        // Re-evaluates the order bar, because a zero readNum hides it on the check-in tab.
        setOrderState(viewPager.getCurrentItem(), type);
    }


    private void setTabText(PTStatisticDetailBean data) {
        // -1 marks that no class matched selectClassId.
        int selectIndex = -1;
        if (data != null && data.getClasses() != null) {
            // The class switch adapter and button exist only when there is more than one class to
            // choose from.
            if (data.getClasses().size() > 1) {
                initClassTagAdapter(data, data.getClasses());
                tvChangeClass.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvChangeClass, View.VISIBLE);
            } else {
                tvChangeClass.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvChangeClass, View.GONE);

            }


            for (int i = 0; i < data.getClasses().size(); i++) {
                PTStatisticDetailBean.ClassesBean classesBean = data.getClasses().get(i);
                // TextUtils.equals accepts nulls, and two nulls count as equal.
                if (TextUtils.equals(selectClassId, classesBean.getClass_id())) {
                    selectIndex = i;
                    selectClassesBean = data.getClasses().get(i);
                    // Other types take counts from the class bean. Check-in only sets the header
                    // and rewrites the tabs from the current round counts, which are still 0 if
                    // the calendar has not arrived.
                    if (type != 4) {
                        setSelectClass(classesBean);
                        receiveNum = classesBean.getReceive_num();
                        readNum = classesBean.getRead_num();
                    } else {
                        setSelectClassText(classesBean);
                        setClockClass();
                    }
                    isClassSuccess = true;
                    break;
                }
            }

            // The first class is the fallback, and selectClassId is replaced so later calendar
            // requests use it. An empty class list leaves everything unset.
            if (selectIndex < 0 && data.getClasses().size() > 0) {

                selectClassId = data.getClasses().get(0).getClass_id();
                selectClassesBean = data.getClasses().get(0);

                if (type != 4) {
                    setSelectClass(data.getClasses().get(0));
                    receiveNum = data.getClasses().get(0).getReceive_num();
                    readNum = data.getClasses().get(0).getRead_num();
                } else {
                    setSelectClassText(data.getClasses().get(0));
                    setClockClass();
                }

                isClassSuccess = true;
            }
        }
    }

    private void initClassTagAdapter(PTStatisticDetailBean data, List<PTStatisticDetailBean.ClassesBean> classes) {
        // The dialog shows the list from getClassTag(false, type), but a picked entry is matched
        // back into the full classes list by class id.
        List<PTStatisticDetailBean.ClassesBean> showClassesBean = data.getClassTag(false, type);
        classTagAdapter = new PTClassTagAdapter(this, showClassesBean);
        classTagAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTStatisticDetailBean.ClassesBean>() {
            @Override
            public void onItemClick(int position, PTStatisticDetailBean.ClassesBean data) {
                mProgressDialog.dismissSelectDialog();
                // Picking the class already shown only closes the dialog.
                if (!TextUtils.equals(selectClassId, data.getClass_id())) {
                    for (int i = 0; i < classes.size(); i++) {
                        if (TextUtils.equals(classes.get(i).getClass_id(), data.getClass_id())) {
                            selectClassesBean = classes.get(i);
                            break;
                        }
                    }
                    // The id is updated even if no class matched. In that case selectClassesBean
                    // keeps the previously selected class.
                    selectClassId = data.getClass_id();
                    if (selectClassesBean != null) {
                        setSelectClassText(selectClassesBean);
                        // Other types update the tab counts and notify each page of the new class.
                        // Check-in reloads the calendar, whose callback reselects the round and
                        // refills the pages.
                        if (type != 4) {
                            setSelectClass(selectClassesBean);
                            for (int i = 0; i < fragments.size(); i++) {
                                fragments.get(i).onChangeClass(selectClassesBean);
                            }
                        } else {
                            mProgressDialog.showProgressDialog(PTTeacherStatisticDetailActivity.this, TAG);
                            calendarPresenter.getClockCalendar(annId, "", selectClassId);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, PTStatisticDetailBean.ClassesBean data) {
                // A long press only closes the dialog.
                mProgressDialog.dismissSelectDialog();
            }
        });
    }

    private void setSelectClass(PTStatisticDetailBean.ClassesBean classesBean) {
        setSelectClassText(classesBean);
        if (type == 4) {
            tvTab1.setText(String.format(Locale.getDefault(), "已打卡 %d", classesBean.getRead_num()));
            // The second tab shows receive_num minus read_num. For example, 40 receivers with 31
            // reads give "未查看 9".
            tvTab2.setText(String.format(Locale.getDefault(), "未打卡 %d", (classesBean.getReceive_num() - classesBean.getRead_num())));
        } else {
            tvTab1.setText(String.format(Locale.getDefault(), "已查看 %d", classesBean.getRead_num()));
            tvTab2.setText(String.format(Locale.getDefault(), "未查看 %d", (classesBean.getReceive_num() - classesBean.getRead_num())));
        }
        // Tab 3 text is written only when replies are expected: the reply count for notices, the
        // answer count for other types.
        if (needReply) {
            if (type == 1) {
                tvTab3.setText(String.format(Locale.getDefault(), "回执 %d", classesBean.getReply_num()));
            } else {
                tvTab3.setText(String.format(Locale.getDefault(), "作答 %d", classesBean.getReply_num()));
            }
        }
    }

    private void setSelectClassText(PTStatisticDetailBean.ClassesBean classesBean) {
        tvClassName.setText(classesBean.getClass_name());
        // Notices report teacher and student counts; every other type reports students only.
        if (type == 1) {
            tvSendTo.setText(String.format(Locale.getDefault(), "共发送至: %d位老师，%d位学生", classesBean.getTeacher_num(), classesBean.getStudent_num()));
        } else {
            tvSendTo.setText(String.format(Locale.getDefault(), "共发送至: %d位学生", classesBean.getStudent_num()));
        }
    }

    private void setClockClass() {
        // Uses the round-based readNum and receiveNum rather than a class bean, so the check-in
        // tabs follow the selected round.
        tvTab1.setText(String.format(Locale.getDefault(), "已打卡 %d", readNum));
        tvTab2.setText(String.format(Locale.getDefault(), "未打卡 %d", (receiveNum - readNum)));
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Once the class is known, a retry repeats only the calendar request. Otherwise
                // the detail is fetched again, and for type 4 isCalendarSuccess is cleared and the
                // calendar reloaded too, so the pages wait for both fresh results.
                if (isClassSuccess) {

                    //刷新日历
                    calendarPresenter.getClockCalendar(annId, "", selectClassId);

                } else {
                    statisticDetailPresenter.getStatisticDetail(type, annId);
                    if (type == 4) {

                        //刷新
                        isCalendarSuccess = false;

                        //刷新日历
                        calendarPresenter.getClockCalendar(annId, "", selectClassId);
                    }
                }
            }
        };
    }

    @Override
    public void onGetPTStatisticDetailFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }


    @Override
    public void onStartPTClockCalendar() {

    }

    @Override
    public void onPTGetClockCalendarFailed(int errorCode, String errorMsg) {
        // Also closes a progress dialog left open by a class switch.
        changeToFailState();
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onItemClick(int position, PTClockCalendarBean.TimeListBean data) {
        // A round picked in the calendar dialog becomes the current round, and its counts replace
        // readNum and receiveNum.
        selectTime = data.getTimes();
        readNum = data.getCalled_num();
        receiveNum = data.getCalled_num() + data.getUncalled_num();
        selectTime = data.getTimes();


        tvClockProgress.setText(String.format(Locale.getDefault(), "第%d次打卡 (%s)", data.getTimes(), data.getDate()));
        //设置顶部数字和状态
        if (readNum == 0) {
            layoutOrder.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
        } else {
            if (viewPager.getCurrentItem() == 0) {
                layoutOrder.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.VISIBLE);
                tv_answer_tip.setText("打卡统计");
                tv_order.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_order, View.VISIBLE);

            } else {
                layoutOrder.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutOrder, View.GONE);
            }
        }

        setClockClass();
        // After the tabs are updated the dialog closes, and every page is filled again with the
        // new round.
        mProgressDialog.dismissSelectDialog();
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).initPageData(selectClassId, annId, type, receiveNum, readNum,
                    !(i == 1), selectTime);
        }
    }

    @Override
    public void onItemLongClick(int position, PTClockCalendarBean.TimeListBean data) {

    }

    @Override
    public void onItemClickExt(int position, PTClockCalendarBean.TimeListBean data, int type) {

    }

    /**
     * 下拉刷新，不做处理
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * 上拉加载更多，交给打卡列表处理
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Load-more only applies to check-in, where page 0 holds the check-in list.
        if (type == 4 && fragments.size() > 0) {
            fragments.get(0).onLoadMore();
        }
    }

    @Override
    public void getLoadMoreData(PTClockInListDetailBean data, boolean isRefresh) {
        // Adds nothing to the inherited handling.
        super.getLoadMoreData(data, isRefresh);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice clip once the screen is no longer visible.
        AudioPlayerUtils.getInstance().stopPlayVoice();
    }
}
