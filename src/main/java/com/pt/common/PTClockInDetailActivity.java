/*
 * Shows the detail screen of a clock-in activity and drives its clock button. The notice, child
 * and class ids come from the launching intent. An info fragment goes in the top container and a
 * teacher or parent statistics fragment goes in the bottom one, and detail data and bus events are
 * forwarded to both. Detail data sets curClockTimes and the start and end flags, and clockState
 * compares curClockTimes with the round it is given to style the button. initData commits the
 * fragments that initView creates, so it depends on initView having run first.
 */
package com.pt.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.views.PageTitleView;
import com.pt.common.answer.PTAnswerActivity;
import com.pt.common.event.PTEventFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener for the clock card and as item listener for both chooser lists;
 * onItemClick tells the two lists apart only by bean id.
 */
public class PTClockInDetailActivity extends PTAnswerActivity implements View.OnClickListener, CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean> {

    TextView tvTop;
    TextView tvBottom;
    CardView btnClockCard;

    /**
     * Stays -1 until detail data arrives, so clockState leaves the button unstyled for every round
     * except a requested round of -1.
     */
    private int curClockTimes = -1;//当前打卡的第几次
    private boolean isStart;//是否开始打卡
    private boolean canClock;//是否可以打卡
    /**
     * Made visible in clockState only when the viewer is not a teacher.
     */
    private View layoutChooseSelect;

    private PTEventFragment statisticFragment;
    private FragmentManager fragmentManager;

    private PTChooseListAdapter chooseListAdapter;
    /**
     * Holds a single entry with id 5, which leads back to the method chooser.
     */
    private PTChooseListAdapter reClockAdapter;//重新打卡

    @Override
    protected int getRealContentId() {
        return R.layout.pt_clock_in_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Type 4 marks clock-in; it is matched in onDynamicEvent and passed to the fragments, to
        // draft lookups and to the clock-in screen.
        type = 4;
        initPicker();
        // The same three extra keys are passed on to the clock-in screen in gotoCustomerActivity;
        // without an intent the ids stay unset.
        if (getIntent() != null) {
            childId = getIntent().getStringExtra("child_uid");
            annId = getIntent().getStringExtra("notify_id");
            classId = getIntent().getStringExtra("cid");
        }


        tvTop = (TextView) findViewById(R.id.tv_top);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        btnClockCard = (CardView) findViewById(R.id.btn_clock_card);
        layoutChooseSelect = findViewById(R.id.layout_choose_select);
        mPageTitle.setMoreItem(R.drawable.header_more);
        // The more button stays hidden until onGetDetailData accepts a successful result outside
        // the status-3 case.
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("");
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                baseShowMore();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // The fragments are only created here; initData attaches them to their containers.
        infoFragment = PTClockInDetailInfoFragment.getInstance(annId, childId, classId, type);
        // Both statistics fragments are held as PTEventFragment, so event forwarding below does
        // not depend on the viewer's role.
        if (isTeacher) {
            statisticFragment = PTTeacherClockInStatisticFragment.getInstance(annId, type);
        } else {
            statisticFragment = PTParentClockInStatisticFragment.getInstance(annId, childId, classId, type);
        }
        btnClockCard.setOnClickListener(this);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }


    /**
     * In EventBus a higher priority is delivered before lower-priority subscribers on the same
     * thread mode; delivery happens on the main thread because fragment views are touched.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent resBean) {
        //收到了动态消息
        if (resBean.type == 4 &&
                DynamicEvent.Action.reply == resBean.getAction()) {
            //答案提交成功后的回写事件，忽略来自家长统计页和评论页的事件
            if (!resBean.getFromStr().contains(PTParentClockInStatisticFragment.class.getName()) &&
                    !resBean.getFromStr().contains(ClockCommentsActivity.class.getName())) {
                t("clock_detail_button_daka");
                // Both fragments receive the same reply event, so the info and statistics parts
                // refresh together.
                infoFragment.onCommitClock(resBean);
                statisticFragment.onCommitClock(resBean);
            }
        } else if (resBean.type == 4 &&
                DynamicEvent.Action.modifyEndCycle == resBean.getAction()) {
            //结束打卡
            infoFragment.endClock();
        } else if (resBean.type == 4 &&
                DynamicEvent.Action.modify_cycle == resBean.getAction()) {
            //修改打卡周期
            if (detailEntity != null && detailEntity.info != null) {
                // Keeps the activity's own copy of the cycle in step; the info fragment also
                // updates its copy in modifyCycle.
                detailEntity.info.ann_days = resBean.cycle;
            }
            infoFragment.modifyCycle(resBean.cycle);
            statisticFragment.modifyCycle(resBean.cycle);
        }
    }

    @Override
    protected void initData() {
        // Ids 1 to 4 pick the clock-in method and select which tracking key onItemClick logs; id 5
        // is kept for the re-clock list.
        List<PTChooseListBean> data = new ArrayList<>();
        data.add(new PTChooseListBean(1, "拍摄视频", "", false));
        data.add(new PTChooseListBean(2, "拍摄照片", "", false));
        data.add(new PTChooseListBean(3, "从相册选择", "", false));
        data.add(new PTChooseListBean(4, "自定义", "", false));
        chooseListAdapter = new PTChooseListAdapter(this, data);
        chooseListAdapter.setOnItemClickListener(this);

        List<PTChooseListBean> reCallList = new ArrayList<>();
        reCallList.add(new PTChooseListBean(5, "重新打卡", "", false));
        reClockAdapter = new PTChooseListAdapter(this, reCallList);
        reClockAdapter.setOnItemClickListener(this);

        // Each fragment uses its own transaction. commitAllowingStateLoss does not throw if state
        // was already saved, but the change can then be lost on restore.
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.layout_content, infoFragment).commitAllowingStateLoss();
        FragmentTransaction beginTransaction2 = fragmentManager.beginTransaction();
        beginTransaction2.replace(R.id.layout_content_bottom, statisticFragment).commitAllowingStateLoss();
    }

    private void showSelect() {
        // Lists only the re-clock entry; picking it closes this dialog and opens the method
        // chooser through onItemClick.
        mProgressDialog.showChooseListDialog(this, false, "", reClockAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
    }

    @Override
    public void onClick(View v) {
        if (v == btnClockCard) {
            // A saved local draft for this notice, child and type skips the method chooser and
            // reopens the clock-in screen directly.
            if (AnswerLocalDraftUtils.getInstance().hasDraft(annId, childId, type)) {
                gotoCustomerActivity();
            } else {
                chooseTypeToClock();
            }
        }
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // Failed or null results are ignored entirely, leaving the title empty and the more button
        // hidden.
        if (isSuccess && detailEntity != null) {
            if (null != detailEntity.childinfo) {
                mPageTitle.setTitleName(detailEntity.childinfo.realname + "的打卡活动");
            } else {
                mPageTitle.setTitleName("打卡活动详情");
            }
            if (detailEntity.info != null && (detailEntity.info.ann_status == 3
                    || detailEntity.info.nb_status == 3)) {
                // When either status is 3, only the title is set: the flags keep their values, the
                // more button stays hidden and neither fragment receives the data.
                return;
            }
            if (detailEntity.info != null) {
                // For example, nowtimes 3 means clockState styles the button only when called for
                // round 3.
                curClockTimes = detailEntity.info.nowtimes;
                isStart = detailEntity.info.start == 1;
                isEnd = detailEntity.info.over == 1;
                canClock = detailEntity.info.cancall == 1;
                if (isEnd) {
                    // Notifies other subscribers that this activity ended; this class's own
                    // handler does not react to Action.end.
                    EventPoster.post(new DynamicEvent(annId, type, DynamicEvent.Action.end, childId));
                }
            }
            // The fragments get the data only after the flags above are set.
            mPageTitle.showMoreBtn();
            statisticFragment.onGetDetailData(detailEntity, isSuccess);
            infoFragment.onGetDetailData(detailEntity, isSuccess);
        }
    }

    @Override
    public void onGetClockInStateData(ClassClockInEntity clockInEntity, int time) {
        super.onGetClockInStateData(clockInEntity, time);
        // The parent handles the result first, then the button is restyled for the given round.
        clockState(clockInEntity, time);
    }

    @Override
    public void onClock() {
        super.onClock();
        // Same draft check as the card click. onReCall differs only in showing the re-clock list
        // instead of the method chooser.
        if (AnswerLocalDraftUtils.getInstance().hasDraft(annId, childId, type)) {
            gotoCustomerActivity();
        } else {
            chooseTypeToClock();
        }
    }

    @Override
    public void onReCall() {
        super.onReCall();
        if (AnswerLocalDraftUtils.getInstance().hasDraft(annId, childId, type)) {
            gotoCustomerActivity();
        } else {
            showSelect();
        }
    }

    /**
     * With a null ext_clock, or a round other than curClockTimes, the button keeps its previous
     * look and clickability.
     */
    private void clockState(ClassClockInEntity clockInEntity, int time) {
        if (!isTeacher) {
            layoutChooseSelect.setVisibility(View.VISIBLE);
        }
        //总共有6种状态  conduct_code
        if (clockInEntity.ext_clock != null && curClockTimes == time) {
            // Disabled first and re-enabled only for code 1, so codes 0, 2 to 5 and any unlisted
            // code leave it unclickable. An unlisted code changes nothing else.
            btnClockCard.setClickable(false);
            if (clockInEntity.ext_clock.conduct_code == 0) {
                //未到首次打卡时间
                btnClockCard.setAlpha(0.3f);
                btnClockCard.setCardBackgroundColor(Color.parseColor("#00B2FE"));
                tvTop.setTextColor(Color.WHITE);
                tvBottom.setTextColor(Color.WHITE);
                tvTop.setText("打卡时间未到");
                // The timestamp is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic, so a value like 1,700,000,000 does not overflow int.
                tvBottom.setText("首次打卡时间: " + (TimeUtils.formDate(clockInEntity.ext_clock.first_call_time * 1000L, "MM月dd日")));
            } else if (clockInEntity.ext_clock.conduct_code == 1) {
                //可以打卡
                btnClockCard.setClickable(true);
                btnClockCard.setAlpha(1.0f);
                btnClockCard.setCardBackgroundColor(Color.parseColor("#00B2FE"));
                tvTop.setTextColor(Color.WHITE);
                tvBottom.setTextColor(Color.WHITE);
                tvTop.setText("我要打卡");
                // With curClockTimes 3 the second line reads 今天是第3次打卡.
                tvBottom.setText(String.format("今天是第%d次打卡", curClockTimes));
            } else if (clockInEntity.ext_clock.conduct_code == 2) {
                //本轮打卡已结束
                btnClockCard.setAlpha(0.4f);
                btnClockCard.setCardBackgroundColor(Color.parseColor("#00B2FE"));
                tvTop.setTextColor(Color.WHITE);
                tvBottom.setTextColor(Color.WHITE);
                tvTop.setText("打卡已完成");
                tvBottom.setText("本轮打卡已结束");
            } else if (clockInEntity.ext_clock.conduct_code == 3) {
                // Codes 3 and 4 both show the next clock-in date; 3 labels the round done and 4
                // labels it not yet due.
                btnClockCard.setAlpha(0.4f);
                btnClockCard.setCardBackgroundColor(Color.parseColor("#00B2FE"));
                tvTop.setTextColor(Color.WHITE);
                tvBottom.setTextColor(Color.WHITE);
                tvTop.setText("打卡已完成");
                tvBottom.setText("下次打卡时间: " + (TimeUtils.formDate(clockInEntity.ext_clock.another_time * 1000L, "MM月dd日")));
            } else if (clockInEntity.ext_clock.conduct_code == 4) {
                btnClockCard.setAlpha(0.4f);
                btnClockCard.setCardBackgroundColor(Color.parseColor("#00B2FE"));
                tvTop.setTextColor(Color.WHITE);
                tvBottom.setTextColor(Color.WHITE);
                tvTop.setText("打卡时间未到");
                tvBottom.setText("下次打卡时间: " + (TimeUtils.formDate(clockInEntity.ext_clock.another_time * 1000L, "MM月dd日")));
            } else if (clockInEntity.ext_clock.conduct_code == 5) {
                //打卡活动已结束
                btnClockCard.setAlpha(1.0f);
                // Unlike the other codes, the ended state uses a grey card at full opacity instead
                // of lowered alpha.
                btnClockCard.setCardBackgroundColor(Color.parseColor("#EFF0F4"));
                tvTop.setTextColor(Color.parseColor("#ADB0BD"));
                tvBottom.setTextColor(Color.parseColor("#ADB0BD"));
                tvTop.setText("打卡活动已结束");
                tvBottom.setText("去看看其他打卡活动吧");
            }
        }
    }

    @Override
    public void onItemClick(int position, PTChooseListBean data) {
        // Dismissed first so the dialog closes whichever list the tap came from.
        mProgressDialog.dismissChooseListDialog();
        if (data.id == 5) {
            // Id 5 exists only in reClockAdapter, so this path always comes from the re-clock
            // list.
            chooseTypeToClock();
        } else {
            if (data.id == 1 || data.id == 2) {
                t("clock_detail_paishe");
            } else if (data.id == 3) {
                t("clock_detail_xiangce");
            } else if (data.id == 4) {
                t("clock_detail_zidingyi");
            }
            // Method entries go on to the inherited single-argument onItemClick.
            onItemClick(data);
        }
    }

    private void chooseTypeToClock() {
        // The cancel handler only logs; closing the dialog is left to the dialog itself.
        mProgressDialog.showChooseListDialog(this, true, "请选择打卡方式", chooseListAdapter, new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("clock_detail_cancel");
            }
        });
    }

    @Override
    public void onItemLongClick(int position, PTChooseListBean data) {

    }

    @Override
    protected void gotoCustomerActivity() {

        try {
            // The target is named by a string, so a missing class shows up only at runtime. The
            // caught ActivityNotFoundException then turns the tap into a no-op.
            Intent intent = new Intent();
            intent.setClassName(this, "com.pt.common.ClockInActivity");
            intent.putExtra("type", 4);
            intent.putExtra("notify_id", annId);
            intent.putExtra("cid", classId);
            intent.putExtra("child_uid", childId);
            // Passes the current round so the clock-in screen knows which round it records;
            // submitPhotos is the inherited list of chosen media.
            intent.putExtra("time", curClockTimes);
            intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
            startActivity(intent);
            // Runs only if startActivity returned without throwing.
            startTransation();
        } catch (ActivityNotFoundException e) {

        }
    }

}
