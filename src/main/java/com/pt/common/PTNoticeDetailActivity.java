/*
 * Shows one notice. initView builds the info fragment and initData attaches it to the top
 * container. When detail data arrives, onGetDetailData chooses a statistics fragment by role and
 * attaches it to the bottom container. It also sets hasSelect and checkSelect, which decide
 * whether the choose-receipt bar is shown. Those same two flags drive the back guard: parents and
 * RECEIVER-role users who have not answered a receipt get a reminder dialog instead of leaving. A
 * matching reply event on EventBus marks the receipt as answered and updates both fragments.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.RoundRectTextView;
import com.pt.common.event.PTEventActivity;
import com.pt.common.event.PTEventFragment;
import com.pt.common.util.RoleType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PTNoticeDetailActivity extends PTEventActivity implements View.OnClickListener{
    private FragmentManager fragmentManager;
    /**是否有回执信息 默认统计*/
    private boolean hasSelect=false;
    /**是否回执过*/
    private boolean checkSelect=false;
    private View layoutChooseSelect;
    private RoundRectTextView tvChooseSelect;
    /**
     * Assigned on each successful load, picking the teacher or parent variant by role; null before
     * that.
     */
    private PTEventFragment statisticFragment;

    @Override
    protected int getRealContentId() {
        return R.layout.pt_notice_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // The value 1 is passed to every fragment created here, and it is the type a DynamicEvent
        // must carry for onDynamicEvent to react.
        type=1;
        changeToLoadingState();

        // Both ids come from the launching Intent, so a missing extra leaves them null. The same
        // keys are forwarded to PTChooseNoticeSelectActivity.
        annId=getIntent().getStringExtra("notify_id");
        childId=getIntent().getStringExtra("child_uid");
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Same guard as onBackPressed, so the title's back arrow and the system back key
                // behave alike; change both together.
                if(!isTeacher&&hasSelect&&!checkSelect&&!isDelete){
                    showHoneyTip();
                }else if(roleEnum== RoleType.RoleEnum.RECEIVER&&hasSelect&&!checkSelect&&!isDelete){
                    showHoneyTip();
                }else{
                    finish();
                }
            }
        });
        layoutChooseSelect=findViewById(R.id.layout_choose_select);
        tvChooseSelect=(RoundRectTextView)findViewById(R.id.tv_choose_select);
        mPageTitle.setMoreItem(R.drawable.header_more);
        // The more button stays hidden until a load succeeds and passes the status check in
        // onGetDetailData.
        mPageTitle.hideMoreBtn();
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                baseShowMore();
            }
        });
        fragmentManager=getSupportFragmentManager();
        infoFragment= PTNoticeDetailInfoFragment.getInstance(annId,type,childId);
        tvChooseSelect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost of the transaction possibly being lost on restore.
        transaction.replace(R.id.layout_content,infoFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if(v==tvChooseSelect){
            showSelect();
        }
    }

    /**
     * Does nothing until detail data with a non-null option list exists, so tapping the bar or the
     * dialog's submit button before loading opens nothing.
     */
    private void showSelect() {
        if (detailEntity != null && detailEntity.select != null) {
            Intent intent = new Intent(this, PTChooseNoticeSelectActivity.class);
            intent.putExtra("notify_id" , annId);
            intent.putExtra("child_uid" , childId);
            intent.putParcelableArrayListExtra("data", detailEntity.select);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Priority 1 makes EventBus deliver this before lower-priority subscribers. Only a reply event
     * of type 1 for this notice counts. It marks the receipt as answered, which also lifts the
     * back guard, then updates both fragments and hides the choose bar.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event != null) {
            if (event.mAction == DynamicEvent.Action.reply&&event.type==1&&TextUtils.equals(annId, event.getId())) {
                if(!isTeacher) {
                    t("notice_details_tijiaocg");
                }
                checkSelect=true;
                infoFragment.onChooseSelect();
                // statisticFragment is only assigned in onGetDetailData, so a reply event arriving
                // before a successful load finds it still null and skips it.
                if(statisticFragment!=null){
                    statisticFragment.onChooseSelect();
                }
                layoutChooseSelect.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        if(isSuccess){
            HhixLog.e("===>onGetDetailData"+"  isSuccess ： "+isSuccess);
            if(detailEntity!=null){
                if(detailEntity.childinfo!=null){
                    mPageTitle.setTitleName(detailEntity.childinfo.realname+"的通知");
                }else{
                    mPageTitle.setTitleName("通知详情");
                }
                // Teachers whose role is CREATOR or BROWSER get the teacher statistics. Any other
                // teacher role, and every non-teacher, gets the parent view for childId.
                if(isTeacher){
                    if(roleEnum== RoleType.RoleEnum.CREATOR||roleEnum==RoleType.RoleEnum.BROWSER){
                        statisticFragment= PTTeacherNoticeStatisticFragment.getInstance(annId,type);
                    }else{
                        statisticFragment=PTParentNoticeStatisticFragment.getInstance(annId,type,childId);
                    }
                }else{
                    statisticFragment=PTParentNoticeStatisticFragment.getInstance(annId,type,childId);
                }
                // The fragment above is created even when either status equals 3. In that case
                // nothing below runs, so the choose bar, the more button and the bottom container
                // stay as they were.
                if(detailEntity.info==null||(detailEntity.info.ann_status!=3&&detailEntity.info.nb_status!=3)) {
                    if (detailEntity.select != null && detailEntity.select.size() > 0) {
                        hasSelect = true;
                        if (detailEntity.myselect != null && detailEntity.myselect.nj_feedback == 1) {//已经回执过
                            checkSelect = true;
                        }
                    }
                    if (!isTeacher && hasSelect && !checkSelect) {//是家长没有回执过,显示选择列表
                        layoutChooseSelect.setVisibility(View.VISIBLE);
                    } else if (roleEnum == RoleType.RoleEnum.RECEIVER && hasSelect && !checkSelect) {//是老师并且有回执信息但是没有回执，显示回执列表
                        layoutChooseSelect.setVisibility(View.VISIBLE);
                    } else {
                        layoutChooseSelect.setVisibility(View.GONE);
                    }
                    mPageTitle.showMoreBtn();
                    // Data is handed to both fragments before the statistics fragment is attached
                    // to the bottom container.
                    statisticFragment.onGetDetailData(detailEntity, isSuccess);
                    infoFragment.onGetDetailData(detailEntity, isSuccess);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.layout_content_bottom, statisticFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * The reminder appears instead of leaving for a non-teacher, or a user whose role is RECEIVER,
     * viewing an undeleted notice with receipt options they have not yet answered.
     */
    @Override
    public void onBackPressed() {
        if(!isTeacher&&hasSelect&&!checkSelect&&!isDelete){
            showHoneyTip();
        }else if(roleEnum== RoleType.RoleEnum.RECEIVER&&hasSelect&&!checkSelect&&!isDelete){
            showHoneyTip();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * The confirm button opens the receipt picker and the cancel button closes the activity, so
     * cancelling is the only way past the reminder without submitting.
     */
    private void showHoneyTip() {
        mProgressDialog.showDelConfirmDialog(this,
                "温馨提示",
                "稍后提交",
                "去提交",
                "老师为这条通知设置了回执，你还没有提交回执哦～", Color.parseColor("#393C46"), toString(), new DialogDeleteConfirm.BtnClickListener() {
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
}
