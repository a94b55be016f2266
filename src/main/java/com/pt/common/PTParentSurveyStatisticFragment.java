/*
 * Shows a parent the result area of a survey notice: the posting teacher's avatar and name, a link
 * to view the survey read-only, a chat shortcut, and panels for the parent's own choice.
 * onGetDetailData caches the teacher info, child info and survey id and sets two flags: isEnd when
 * info.over is 1, and isReply when myselect.nj_feedback is 1. It then calls showView.
 * onChooseSelect marks the survey as answered and redraws through the same showView. toChat builds
 * sender and receiver message beans from mUser, childInfo and infoBean and opens a conversation
 * through the message service.
 */
package com.pt.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.pt.common.event.PTEventFragment;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.service.ServiceManager;

public class PTParentSurveyStatisticFragment extends PTEventFragment {
    private NoticeDetailEntity.InfoBean infoBean;
    private NoticeDetailEntity.ChildInfo childInfo;
    private String surveyJsjId;
    /**
     * Both flags are only ever set to true in this class and never reset, so once set they hold
     * for the fragment's lifetime.
     */
    private boolean isEnd = false;
    private boolean isReply = false;

    private TextView tvLook; //查看调查问卷
    private ImageView ivTeacherHead;
    private TextView tvTeacherName;
    private TextView tvChat; //聊天
    private LinearLayout layoutMy; //我的选择

    private LinearLayout layoutNotReply;
    private RelativeLayout layoutReply;

    public static PTParentSurveyStatisticFragment getInstance(String annId, int type, String childId) {
        PTParentSurveyStatisticFragment statisticFragment = new PTParentSurveyStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putString("child_uid", childId);
        bundle.putInt("type", type);
        statisticFragment.setArguments(bundle);
        return statisticFragment;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_parent_survey_statistic_fragment;
    }

    @Override
    protected void initView() {
        pageTitle.hide();
        tvLook = mRootView.findViewById(R.id.tv_look);
        ivTeacherHead = mRootView.findViewById(R.id.iv_teacher_head);
        tvTeacherName = mRootView.findViewById(R.id.tv_teacher_name);
        tvChat = mRootView.findViewById(R.id.tv_chat);
        layoutMy = mRootView.findViewById(R.id.layout_my);
        layoutNotReply = mRootView.findViewById(R.id.layout_not_reply);
        layoutReply = mRootView.findViewById(R.id.layout_reply);
        // The listener reads surveyJsjId when clicked, so a tap before details arrive passes
        // whatever value it has then (null at first); annId and childId come from the base class.
        tvLook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        //查看问卷
                        Intent intent = new Intent();
                        // The target activity is named by a string, so renaming or moving that
                        // class only fails when the click happens.
                        intent.setClassName(PTParentSurveyStatisticFragment.this.app, "com.renroria.bbparent.activitys.home.SurveyWebActivity");
                        intent.putExtra("surveyJsjId", surveyJsjId);
                        intent.putExtra("notify_id", annId);//公告Id
                        intent.putExtra("type", 1);
                        intent.putExtra("isView", true);//查看
                        intent.putExtra("child_uid", childId);
                        startActivity(intent);
                    }
                }
        );


    }


    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        if (isSuccess && detailEntity != null) {
            childInfo = detailEntity.childinfo;
            if (detailEntity.info != null) {
                infoBean = detailEntity.info;
                ImageFetcher.loadImage(detailEntity.info.avatar, ivTeacherHead, R.drawable.head_default_circle, DensityUtils.dp2px(app, 16));
                tvTeacherName.setText(detailEntity.info.subject + "老师(" + detailEntity.info.realname + ")");
                // The chat listener is attached only once info is present; the guard checks every
                // value toChat dereferences except childInfo, which toChat checks itself.
                tvChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (getActivity() != null && mUser != null && infoBean != null) {
                            //聊天
                            toChat();
                        }
                    }
                });
            }

            if (detailEntity.subinfo != null) {
                surveyJsjId = detailEntity.subinfo.getSurvey();
            }

            if (detailEntity.info != null && (detailEntity.info.over == 1)) {
                isEnd = true;
            }

            if (detailEntity.myselect != null && detailEntity.myselect.nj_feedback == 1) {
                isReply = true;
            }
            showView();
        }
    }

    /**
     * Requires non-null mUser, mUser.rc and infoBean. The child is added as a relation user only
     * when childInfo exists, with an IM id built using 2. The receiver's IM id is built from
     * ann_putuid using 1. The teacher name is formatted the same way as the header.
     */
    private void toChat() {
        MessageExtraBean messageExtraBean = new MessageExtraBean();
        MessageExtraUserBean messageExtraUserBeanSender = new MessageExtraUserBean(mUser.rc.rc_user_id, mUser.real_name, mUser.avatar);
        List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
        if (null != childInfo) {
            relationUsers.add(messageExtraUserBeanSender.new RelationUser(ImUtil.buildImUserId(childInfo.uid, 2), childInfo.realname, childInfo.relationname));
            messageExtraUserBeanSender.setRelationUsers(relationUsers);
        }
        messageExtraBean.setSender(messageExtraUserBeanSender);
        String targetUserName = infoBean.subject + "老师(" + infoBean.realname + ")";
        MessageExtraUserBean messageExtraUserBeanReceiver = new MessageExtraUserBean(ImUtil.buildImUserId(infoBean.ann_putuid, 1), targetUserName, infoBean.avatar);
        messageExtraBean.setReceiver(messageExtraUserBeanReceiver);
        ServiceManager.getInstance().messageService.toChat(getActivity(), messageExtraUserBeanReceiver.getImUserId(), targetUserName, false, messageExtraBean);
    }

    @Override
    protected void initData() {

    }

    /**
     * Called when the parent makes a choice; forcing isReply lets showView switch to the answered
     * panels without reloading details.
     */
    @Override
    public void onChooseSelect() {
        super.onChooseSelect();
        isReply = true;
        showView();
    }

    /**
     * 显示界面
     */
    private void showView() {
        // Each setVisibility is paired with a VdsAgent call that reports the change to the
        // analytics SDK. If not ended and not replied, only layoutMy is hidden and the two reply
        // panels keep their previous visibility.
        if (isEnd) {
            layoutMy.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layoutMy, View.VISIBLE);
            if (isReply) {
                layoutReply.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutReply, View.VISIBLE);
                layoutNotReply.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutNotReply, View.GONE);
            } else {
                layoutReply.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutReply, View.GONE);
                layoutNotReply.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutNotReply, View.VISIBLE);
            }
        } else {
            //未结束
            if (isReply) {
                layoutMy.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutMy, View.VISIBLE);
                layoutReply.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutReply, View.VISIBLE);
                layoutNotReply.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutNotReply, View.GONE);
            } else {
                layoutMy.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutMy, View.GONE);
            }
        }

    }

}
