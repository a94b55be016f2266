/*
 * Detail screen for a survey: it stacks an info fragment over a statistics fragment and controls
 * the button a parent taps to fill in the survey. initView fixes type 3, reads the ids from the
 * Intent and picks the teacher or parent statistics fragment, and initData commits both fragments.
 * onGetDetailData records the survey id, the ended, read and replied flags, forwards the data and
 * shows or hides the button. A reply event from the event bus for the same item hides the button
 * and notifies both fragments.
 */
package com.pt.common;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.RoundRectTextView;
import com.pt.common.event.PTEventActivity;
import com.pt.common.event.PTEventFragment;
import com.pt.common.util.RoleType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调查详情
 */
public class PTSurveyDetailActivity extends PTEventActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private PTEventFragment statisticFragment;

    private View layoutChooseSelect;
    private RoundRectTextView tvChooseSelect;

    /**
     * Survey id from the detail subinfo; null if subinfo was absent, and then passed to the survey
     * page as is.
     */
    private String surveyJsjId;
    /**
     * Only ever set to true, from the detail data or a reply event; it is sent as the isView
     * extra.
     */
    private boolean isRead;

    /**
     * Whether this parent has already answered; teachers always keep false.
     */
    private boolean isReply = false;

    @Override
    protected int getRealContentId() {
        return R.layout.pt_survey_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        type = 3;
        annId = getIntent().getStringExtra("notify_id");
        childId = getIntent().getStringExtra("child_uid");

        layoutChooseSelect = findViewById(R.id.layout_choose_select);
        tvChooseSelect = findViewById(R.id.tv_choose_select);

        mPageTitle.setMoreItem(R.drawable.header_more);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("");

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                baseShowMore();
            }
        });
        fragmentManager = getSupportFragmentManager();
        infoFragment = PTSurveyDetailInfoFragment.getInstance(annId, type, childId);
        if (isTeacher) {
            statisticFragment = PTTeacherSurveyStatisticFragment.getInstance(annId, type);
        } else {
            statisticFragment = PTParentSurveyStatisticFragment.getInstance(annId, type, childId);
        }
        tvChooseSelect.setOnClickListener(this);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Priority 1 lets this subscriber run ahead of default-priority ones, and MAIN makes the view
     * changes safe to do directly.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event != null) {
            // Only reply actions for this item count; the end event this class posts for itself is
            // ignored here.
            if (event.mAction == DynamicEvent.Action.reply && TextUtils.equals(annId, event.getId())) {
                layoutChooseSelect.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutChooseSelect, View.GONE);
                isRead = true;
                statisticFragment.onChooseSelect();
                infoFragment.onChooseSelect();
            }
        }
    }

    @Override
    protected void initData() {
        FragmentTransaction infoTransaction = fragmentManager.beginTransaction();
        FragmentTransaction infoReplaced = infoTransaction.replace(R.id.layout_content, infoFragment);
        VdsAgent.onFragmentTransactionReplace(infoTransaction, R.id.layout_content, infoFragment, infoReplaced);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost of the change possibly being lost on restore.
        infoReplaced.commitAllowingStateLoss();
        FragmentTransaction statisticTransaction = fragmentManager.beginTransaction();
        FragmentTransaction statisticReplaced = statisticTransaction.replace(R.id.layout_content_bottom, statisticFragment);
        VdsAgent.onFragmentTransactionReplace(statisticTransaction, R.id.layout_content_bottom, statisticFragment, statisticReplaced);
        statisticReplaced.commitAllowingStateLoss();
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // A failed or null result leaves the title empty, the button hidden and the fragments
        // without data.
        if (isSuccess && detailEntity != null) {
            if (detailEntity.childinfo != null) {
                mPageTitle.setTitleName(detailEntity.childinfo.realname + "的调查");
            } else {
                mPageTitle.setTitleName("调查详情");
            }
            // The empty branch means that with either status 3 the more button, the fragments and
            // the fill-in button are left untouched.
            if (detailEntity.info != null && (detailEntity.info.ann_status == 3 || (detailEntity.info.nb_status == 3))) {
            } else {
                if (detailEntity.subinfo != null) {
                    surveyJsjId = detailEntity.subinfo.getSurvey();
                }
                if (detailEntity.info != null) {
                    // over 1 marks the survey ended and posts an end event for this item before
                    // the fragments get the data.
                    if (detailEntity.info.over == 1) {
                        isEnd = true;
                        EventPoster.post(new DynamicEvent(annId, type, DynamicEvent.Action.end, childId));
                    }
                    if (detailEntity.info.nb_read == 1) {
                        isRead = true;
                    }
                }

                if (!isTeacher) {
                    // For parents, nj_feedback 1 in myselect means they have already answered.
                    if (detailEntity.myselect != null && detailEntity.myselect.nj_feedback == 1) {
                        isReply = true;
                    }
                } else {
                    isReply = false;
                }

                if (roleEnum != RoleType.RoleEnum.BROWSER) {
                    mPageTitle.showMoreBtn();
                }
                statisticFragment.onGetDetailData(detailEntity, isSuccess);
                infoFragment.onGetDetailData(detailEntity, isSuccess);

                // The button shows only to a parent who has not answered a survey that has not
                // ended; for example an ended survey hides it even if unanswered.
                if (!isTeacher && !isReply && !isEnd) {
                    layoutChooseSelect.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layoutChooseSelect, View.VISIBLE);
                } else {
                    layoutChooseSelect.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layoutChooseSelect, View.GONE);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the fill-in button is handled; other views routed here do nothing.
        if (v == tvChooseSelect) {
            Intent intent = new Intent();
            // Opens the survey web page by class name, passing the survey id, item id, a fixed
            // type of 1, whether it was read, and the child.
            intent.setClassName(PTSurveyDetailActivity.this, "com.renroria.bbparent.activitys.home.SurveyWebActivity");
            intent.putExtra("surveyJsjId", surveyJsjId);
            intent.putExtra("notify_id", annId);
            intent.putExtra("type", 1);
            intent.putExtra("isView", isRead);
            intent.putExtra("child_uid", childId);
            startActivity(intent);
        }
    }
}
