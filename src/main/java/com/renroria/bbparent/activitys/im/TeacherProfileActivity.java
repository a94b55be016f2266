/*
 * Shows a teacher's profile opened from the IM screens. initData reads the uid, group id and
 * private-chat flag from the Intent and asks PersonalInfoPresenter for the profile. The presenter
 * answers through the three IPersonalInfoView callbacks, which move the page between loading,
 * success and fail states. The success callback fills the header, name, nickname, school and class
 * list, and syncs the group nickname into the IM user service. Tapping the chat button builds a
 * sender and receiver message extra, opens a chat through ServiceManager, and then closes this
 * page in every case.
 */
package com.renroria.bbparent.activitys.im;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.PersonalInfoEntity;
import com.velrorix.lib.reconsitution.present.im.ContactContract;
import com.velrorix.lib.reconsitution.present.im.PersonalInfoPresenter;
import com.velrorix.lib.utils.ChildrenInfoHolder;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.im.ChatDetailRelationAdapter;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.service.ServiceManager;

public class TeacherProfileActivity extends BaseContentActivity implements View.OnClickListener, ContactContract.IPersonalInfoView<PersonalInfoEntity> {

    @BindView(R.id.iv_header)
    ImageView ivHeader;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;

    @BindView(R.id.layout_nickname)
    LinearLayout layoutNickname;

    @BindView(R.id.tv_group_nickname)
    TextView tvGroupNickName;

    @BindView(R.id.main_sv)
    NestedScrollView mainSv;

    @BindView(R.id.start_chat_btn)
    TextView startChatBtn;

    /**
     * Raw Intent extras, null when the extra is missing. Whether groupId is empty decides which
     * naming rules onGetPersonalInfoSuccess applies.
     */
    private String uid;

    private String groupId;

    /**
     * Defaults to false, so a caller that omits the extra gets the chat-opening behaviour.
     */
    private boolean isFromPrivateChat;

    private PersonalInfoPresenter personalInfoPresenter;

    @BindView(R.id.tv_nick)
    TextView tvNick;

    //班级列表
    @BindView(R.id.recycle_class_list)
    RecyclerView classList;

    @BindView(R.id.tv_title_class_list)
    TextView tvTitleClassList;


    //老师详情
    private PersonalInfoEntity teacherEntity;


    /**
     * The same list object is handed to mAdapter, so entries appended here become rows once
     * notifyDataSetChanged runs. This file only adds to it and never clears it.
     */
    private List<PersonalInfoEntity.ChildBean> classDataList = new ArrayList<>();


    private ChatDetailRelationAdapter mAdapter;


    @Override
    protected String getResumeAnalyticsKey() {
        return "im_tarenxiangqing";
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_teacher_profile;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("老师详情");
        mPageTitle.hideMoreBtn();
        classList.setLayoutManager(new LinearLayoutManager(this));
        startChatBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            groupId = intent.getStringExtra("talk_id");
            isFromPrivateChat = intent.getBooleanExtra("isFromPrivateChat", false);
        }


        mAdapter = new ChatDetailRelationAdapter(this, classDataList);

        //老师角色
        mAdapter.setUserRole(1);
        classList.setAdapter(mAdapter);


        personalInfoPresenter = new PersonalInfoPresenter(this);
        addLifeCyclerObserver(personalInfoPresenter);
        // The fail-state retry below sends the same three arguments again, so a change here must
        // be mirrored there.
        personalInfoPresenter.getPersonalInfo(uid, 1, ImUtil.cutGroupUid(groupId));
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                personalInfoPresenter.getPersonalInfo(uid, 1, ImUtil.cutGroupUid(groupId));
            }
        };
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.start_chat_btn:
                t("im_tarenxiangqing_faxiaoxi");
                //详情跳转过来的，不需要重复聊天
                if (!isFromPrivateChat) {
                    // teacherEntity is set only by a successful load, and getIMContact reads its
                    // user_id, display_name and avatar.
                    getIMContact(teacherEntity);
                }

                // Runs on both paths, so the page closes whether a new chat was opened or the user
                // came from an existing one.
                finish();
                break;
        }
    }

    /**
     * 构建IM 端联系人
     *
     * @param data
     */
    private void getIMContact(PersonalInfoEntity data) {
        // Without the logged-in user or its rc block there is no sender id, so no chat is opened,
        // although onClick still finishes the page.
        if (mUser == null || mUser.rc == null) {
            return;
        }

        MessageExtraBean messageExtraBean = new MessageExtraBean();

        //构建合成服务消息发送者
        MessageExtraUserBean sender = new MessageExtraUserBean(mUser.rc.rc_user_id, mUser.real_name, mUser.avatar);
        List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
        List<ChildInfoEntity> children = ChildrenInfoHolder.children;
        // Each child in ChildrenInfoHolder.children becomes one relation user of the sender,
        // carrying the child's IM id, real name and relation name. With no children the list stays
        // empty.
        for (ChildInfoEntity child : children) {
            MessageExtraUserBean.RelationUser relationUser = sender.new RelationUser(ImUtil.buildImUserId(child.user_id, 2), child.real_name, child.relation_name);
            relationUsers.add(relationUser);
        }
        sender.setRelationUsers(relationUsers);
        messageExtraBean.setSender(sender);

        //构建服务消息接收者
        MessageExtraUserBean receiver = new MessageExtraUserBean(ImUtil.buildImUserId(data.user_id, 1), data.display_name, data.avatar);

        messageExtraBean.setReceiver(receiver);
        // The chat is keyed by the receiver's IM id, built the same way as the id used for the
        // group member update in onGetPersonalInfoSuccess.
        ServiceManager.getInstance()
                .messageService
                .toChat(this, receiver.getImUserId(), data.display_name, false, messageExtraBean);
    }


    @Override
    public void onStartGetPersonalInfo() {
        changeToLoadingState();
    }


    @Override
    public void onGetPersonalInfoSuccess(PersonalInfoEntity data) {
        // Passes true only when the response held no entity. In that case nothing below runs and
        // the views keep whatever they showed before.
        changeToSuccessState(data == null);
        if (data != null) {
            teacherEntity = data;
            // Without an avatar URL the image view is left untouched.
            if (!TextUtils.isEmpty(data.avatar))
                ImageFetcher.loadImage(data.avatar, ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(app, 24));

            tvNick.setText("昵称：");
            // In a group the title prefers the mark name, then the group nickname, then the real
            // name, and the second line shows the group nickname. Otherwise the title prefers
            // display_name and the second line repeats display_name.
            if (!TextUtils.isEmpty(groupId)) {

                name.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name : !TextUtils.isEmpty(data.talk_group_nick) ? data.talk_group_nick : data.name);

                tvGroupNickName.setText(data.talk_group_nick);

            } else {
                name.setText(!TextUtils.isEmpty(data.display_name) ? data.display_name : data.name);
                tvGroupNickName.setText(data.display_name);
            }

            // When both lines match, the label is switched and the second line shows the real name
            // instead. Example in a group with no mark name: talk_group_nick "Ms Li" and name "Li
            // Hua" give the title "Ms Li" and the second line "Li Hua".
            if (TextUtils.equals(name.getText(), tvGroupNickName.getText())) {
                tvNick.setText("姓名：");
                tvGroupNickName.setText(data.name);
            }

            //处理学校
            tvSchoolName.setText(TextUtils.isEmpty(data.school_name) ? "未设置" : "学校：" + data.school_name);


            // contains also catches a second line that is a substring of the title. Every string
            // contains the empty string, so an empty second line makes this true too. Example: no
            // group and an empty display_name give the title "Li Hua" and an empty second line,
            // which hides the nickname row.
            boolean isSameName = TextUtils.equals(name.getText(), tvGroupNickName.getText()) || name.getText().toString().contains(tvGroupNickName.getText());

            int nicknameVisibility = isSameName || TextUtils.isEmpty(tvGroupNickName.getText()) ? View.GONE : View.VISIBLE;
            layoutNickname.setVisibility(nicknameVisibility);
            VdsAgent.onSetViewVisibility(layoutNickname, nicknameVisibility);

            if (data.classes != null) {
                classDataList.addAll(data.classes);
                mAdapter.notifyDataSetChanged();
            }


            int classTitleVisibility = classDataList.isEmpty() ? View.GONE : View.VISIBLE;
            tvTitleClassList.setVisibility(classTitleVisibility);
            VdsAgent.onSetViewVisibility(tvTitleClassList, classTitleVisibility);


            mainSv.scrollTo(0, 0);

            // Runs only in a group context and only when the server sent a group nickname. It
            // updates the local IM group member entry, keyed by the same IM id that is built for
            // chat receivers.
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(data.talk_group_nick)) {
                //更新群成员昵称
                ServiceManager.getInstance()
                        .imUserService
                        .updateGroupMemberInfo(groupId, ImUtil.buildImUserId(data.user_id, 1), data.talk_group_nick);

            }


            int chatBtnVisibility = !data.the_same_class ? View.GONE : View.VISIBLE;
            startChatBtn.setVisibility(chatBtnVisibility);
            VdsAgent.onSetViewVisibility(startChatBtn, chatBtnVisibility);
        }
    }

    @Override
    public void onGetPersonalInfoFailed(int errorCode, String msg) {
        // The fail state's tap handler, from onStateViewClickListener, repeats the request. An
        // empty message shows no toast.
        changeToFailState();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }
}
