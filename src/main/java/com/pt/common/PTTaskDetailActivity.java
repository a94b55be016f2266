/*
 * Shows the detail screen for one task-type notice (type 2), read from the intent, and lets a
 * receiving user start or resume an answer. initView reads the intent extras and builds the info
 * fragment, and initData then places that fragment and builds the chooser options. Each detail
 * load arrives in onGetDetailData, which sets the shouldAnswer, isAnswered and isEnd flags, picks
 * a teacher or parent statistic fragment and decides whether the answer bar shows. Back presses,
 * the answer bar and reply events all read those same flags. A reply event posted elsewhere marks
 * the task answered and hides the bar.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.ShareItemClick;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.RoundRectTextView;
import com.pt.common.answer.PTAnswerActivity;
import com.pt.common.event.PTEventFragment;
import com.pt.common.util.RoleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PTTaskDetailActivity extends PTAnswerActivity implements View.OnClickListener, CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>, ShareItemClick {

    private View layoutChooseSelect;
    private RoundRectTextView tvChooseSelect;
    private NoticeDetailEntity.MySelectBean answerBean;
    private PTChooseListAdapter chooseListAdapter;
    /**
     * Set only in onGetDetailData and never reset to false; it gates the answer bar, the leave
     * warning and the end event.
     */
    private boolean shouldAnswer = false;
    private boolean isAnswered = false;
    private FragmentManager fragmentManager;
    private PTEventFragment statisticFragment;

    @Override
    protected int getRealContentId() {
        return R.layout.pt_task_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();

        // Fixed task type, passed to fragments, the draft lookup and events; onDynamicEvent
        // matches on the same value 2.
        type = 2;
        initPicker();

        // Non-null only when the intent carried an answer; onGetDetailData then opens the answer
        // dialog, and shareItemClick shares this bean.
        answerBean = getIntent().getParcelableExtra("myAnswer");
        annId = getIntent().getStringExtra("notify_id");
        childId = getIntent().getStringExtra("child_uid");
        classId = getIntent().getStringExtra("cid");
        layoutChooseSelect = findViewById(R.id.layout_choose_select);
        tvChooseSelect = (RoundRectTextView) findViewById(R.id.tv_answer_task);

        mPageTitle.setMoreItem(R.drawable.header_more);
        // The more button stays hidden until a successful load shows it for non-browser roles.
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("");
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Same condition as onBackPressed, so the toolbar back arrow and the system back
                // key both warn before leaving an unanswered open task.
                if (roleEnum == RoleType.RoleEnum.RECEIVER && shouldAnswer && !isAnswered && !isEnd && !isDelete) {
                    showHoneyTip();
                } else {
                    finish();
                }

            }
        });

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                baseShowMore();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // Built here because initData uses both infoFragment and fragmentManager, so initView must
        // run first.
        infoFragment = PTTaskDetailInfoFragment.getInstance(annId, type, childId);

        tvChooseSelect.setOnClickListener(this);
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailBean, boolean isSuccess) {
        super.onGetDetailData(detailBean, isSuccess);
        // A failed or null load leaves the flags, the title and both fragments unchanged.
        if (isSuccess && detailBean != null) {
            if (detailBean.childinfo != null) {
                mPageTitle.setTitleName(detailBean.childinfo.realname + "的教学拓展");
            } else {
                mPageTitle.setTitleName("教学拓展详情");
            }

            // If either status equals 3, the method stops here: no statistic fragment is created,
            // the answer bar keeps its state and the bottom container is not filled.
            if (detailBean.info != null && (detailBean.info.ann_status == 3 || detailBean.info.nb_status == 3)) {
                return;
            }

            if (answerBean != null) {
                mProgressDialog.showTaskAnswerDialog(this, TAG, this);
            }

            // Creators and browsers on a teacher account get the teacher statistics; every other
            // case gets the parent statistics keyed by childId.
            if (isTeacher) {
                if (roleEnum == RoleType.RoleEnum.CREATOR || roleEnum == RoleType.RoleEnum.BROWSER) {
                    statisticFragment = PTTeacherTaskStatisticFragment.getInstance(annId, type);
                } else {
                    statisticFragment = PTParentTaskStatisticFragment.getInstance(annId, type, childId);
                }
            } else {
                statisticFragment = PTParentTaskStatisticFragment.getInstance(annId, type, childId);
            }

            if (detailBean.info != null) {
                if (detailBean.info.ann_reply == 1) {
                    shouldAnswer = true;
                }
                // The end event is posted only for tasks that need an answer; for other tasks
                // isEnd stays false even when over is 1.
                if (shouldAnswer && detailBean.info.over == 1) {
                    isEnd = true;
                    DynamicEvent event = new DynamicEvent(annId, type, DynamicEvent.Action.end, childId);
                    EventPoster.post(event);
                }

            }

            if (shouldAnswer && detailBean.myselect != null && detailBean.myselect.nj_feedback == 1) {
                isAnswered = true;
            }

            if (roleEnum != RoleType.RoleEnum.BROWSER) {
                mPageTitle.showMoreBtn();
            }

            // Both fragments get the same entity on each load; the statistic fragment is replaced
            // below after it has been fed.
            statisticFragment.onGetDetailData(detailBean, isSuccess);
            infoFragment.onGetDetailData(detailBean, isSuccess);

            if (roleEnum == RoleType.RoleEnum.RECEIVER && shouldAnswer && !isAnswered && !isEnd) {
                layoutChooseSelect.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutChooseSelect, View.VISIBLE);
            } else {
                layoutChooseSelect.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutChooseSelect, View.GONE);
            }

            // Each successful load swaps in a freshly created statistic fragment;
            // commitAllowingStateLoss lets the replace run even after the activity state was
            // saved.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentTransaction replaceTransaction = fragmentTransaction.replace(R.id.layout_content_bottom, statisticFragment);
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.layout_content_bottom, statisticFragment, replaceTransaction);
            replaceTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    protected void initData() {
        // Uses infoFragment and fragmentManager from initView to place the info fragment in the
        // top container.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentTransaction replaceTransaction = fragmentTransaction.replace(R.id.layout_content, infoFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.layout_content, infoFragment, replaceTransaction);
        replaceTransaction.commitAllowingStateLoss();

        List<PTChooseListBean> datas = new ArrayList<>();
        // The four answer modes carry ids 1 to 4; the single-argument onItemClick receives the
        // picked bean.
        datas.add(new PTChooseListBean(1, "拍摄视频", "", false));
        datas.add(new PTChooseListBean(2, "拍摄照片", "", false));
        datas.add(new PTChooseListBean(3, "从相册选择", "", false));
        datas.add(new PTChooseListBean(4, "自定义", "", false));
        chooseListAdapter = new PTChooseListAdapter(this, datas);
        chooseListAdapter.setOnItemClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == tvChooseSelect) {
            //弹出选项框
            if (AnswerLocalDraftUtils.getInstance().hasDraft(annId, childId, type)) {
                gotoCustomerActivity();
            } else {
                showSelect();
            }

        }
    }

    /**
     * Opens the chooser with the adapter built in initData, using a 1-pixel divider between rows.
     */
    protected void showSelect() {
        mProgressDialog.showChooseListDialog(this, true, "请选择作答方式", chooseListAdapter,
                new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
    }

    @Override
    public void onBackPressed() {
        if (roleEnum == RoleType.RoleEnum.RECEIVER && shouldAnswer && !isAnswered && !isEnd && !isDelete) {
            showHoneyTip();
        } else {
            super.onBackPressed();
        }
    }

    private void showHoneyTip() {
        // Leave warning: the confirm button opens the answer-mode chooser, and the cancel button
        // closes the screen.
        mProgressDialog.showDelConfirmDialog(this, "温馨提示",
                "稍后提交", "去作答",
                "该教学拓展需要在线提交作答，你还没有作答哦～",
                Color.parseColor("#393C46"),
                this.toString(), new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        showSelect();
                    }

                    @Override
                    public void onCancle() {
                        finish();
                    }
                });
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Priority 1 makes this subscriber run ahead of default-priority subscribers to the same
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onDynamicEvent(DynamicEvent event) {
        // Only task-type events with reply or re_reply for this task are handled here.
        if (event.type == 2 && TextUtils.equals(annId, event.getId()) &&
                (DynamicEvent.Action.reply == event.getAction() || DynamicEvent.Action.re_reply == event.getAction())) {
            // A reply event that carries an answer replaces answerBean and opens the answer dialog
            // again.
            if (event.answerBean != null) {
                answerBean = event.answerBean;
                mProgressDialog.showTaskAnswerDialog(this, TAG, this);
            }

            if (DynamicEvent.Action.reply == event.getAction()) {
                // The task_finish behaviour is tracked only for a first reply, not for a re_reply.
                trackBehaviour("task_finish");
            }
            isAnswered = true;
            // statisticFragment is still null when no load has succeeded or when the status-3
            // early return ran.
            if (statisticFragment != null) {
                statisticFragment.onChooseSelect();
            }
            infoFragment.onChooseSelect();

            // Because isAnswered was set to true just above, this condition is always false here
            // and the bar is always hidden.
            if (!isTeacher && shouldAnswer && !isAnswered && !isEnd) {//只要有答案了，就不能编辑，也不能追答了
                layoutChooseSelect.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutChooseSelect, View.VISIBLE);
            } else {
                layoutChooseSelect.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutChooseSelect, View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(int position, PTChooseListBean data) {
        // The dialog closes before the picked option is handled by the inherited single-argument
        // onItemClick.
        mProgressDialog.dismissChooseListDialog();
        onItemClick(data);
    }

    @Override
    public void onItemLongClick(int position, PTChooseListBean data) {

    }

    @Override
    protected void gotoCustomerActivity() {
        Intent intent = new Intent();
        // The target activity is named by a string, so its name must match an activity declared in
        // the app.
        intent.setClassName(this, "com.pt.common.ClockInActivity");
        intent.putExtra("type", 2);
        intent.putExtra("notify_id", annId);
        intent.putExtra("cid", classId);
        intent.putExtra("child_uid", childId);
        // submitPhotos is passed along so the answer screen starts with the photos already chosen.
        intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
        startActivity(intent);
        startTransation();
    }


    @Override
    public void shareItemClick(int index) {
        // Indices 0 to 3 map to four platforms; any other index keeps this default, so index 7
        // also shares to Wechat.
        String sharePlatform = "Wechat";
        if (index == 0) {
            sharePlatform = "Wechat";
        } else if (index == 1) {
            sharePlatform = "WechatMoments";
        } else if (index == 2) {
            sharePlatform = "QQ";
        } else if (index == 3) {
            sharePlatform = "QZone";
        }
        BaseApplication.getInstance().goToShareTaskDetail(answerBean, sharePlatform);
    }
}
