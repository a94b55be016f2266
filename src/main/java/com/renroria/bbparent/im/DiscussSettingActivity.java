/*
 * Shows and edits the settings of one group chat, identified by the "identify" extra. initView
 * sizes a horizontal strip of member avatars. initData seeds the pin and do-not-disturb switches
 * from the conversation service, works out the discussion id and asks GroupInfoPresenter for
 * details. The presenter's callbacks fill in the name, theme, nickname and member strip, and
 * decide whether the exit button is shown. Exiting goes through a confirm dialog and then
 * ExitGroupPresenter; on success, local data for the group is removed and the app returns to
 * MainActivity. A "finish" RefreshEvent closes the page.
 */
package com.renroria.bbparent.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.entity.GroupDetailEntity;
import com.velrorix.lib.entity.GroupMemberEntity;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.reconsitution.present.im.ExitGroupPresenter;
import com.velrorix.lib.reconsitution.present.im.GroupInfoPresenter;
import com.velrorix.lib.reconsitution.present.im.GroupSettingContract;
import com.velrorix.lib.ui.activitys.DiscussThemeActivity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.HorizontalItemDecoration;
import com.velrorix.lib.views.SwitchButton;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.im.ParentProfileActivity;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.activitys.userinfo.FeedbackActivity;
import com.renroria.bbparent.adapter.DiscussMembersAdapter;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讨论组设置
 */
public class DiscussSettingActivity extends BaseContentActivity implements SwitchButton.OnCheckedChangeListener,
        DiscussMembersAdapter.OnItemClickListener<GroupMemberEntity>,

        GroupSettingContract.GroupSettingDetailView<GroupDetailEntity>,
        GroupSettingContract.GroupExitView<String> {
    @BindView(R.id.layout_topic)
    LinearLayout layoutTopic;
    @BindView(R.id.sw_group_top)
    SwitchButton swSetTop;
    @BindView(R.id.sw_group_notification)
    SwitchButton swGroupNotification;
    @BindView(R.id.btn_action)
    TextView btnAction;
    @BindView(R.id.discuss_users)
    LinearLayout discussUsers;
    /**
     * Shows the member count, formatted from discuss_look_more in onGetDetailSuccess; tapping the
     * parent row discuss_users opens the full member list.
     */
    @BindView(R.id.tv_lookMore)
    TextView userNum;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.groupName)
    TextView tvGroupName;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_arrow1)
    TextView tvArrow1;
    @BindView(R.id.tv_arrow2)
    TextView tvArrow2;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.nickname_layout)
    LinearLayout nicknameLayout;

    private DiscussMembersAdapter adapter;
    /**
     * Conversation id read from the "identify" extra and used for every conversation-service call;
     * onGetDetailSuccess overwrites it with rc_talk_id.
     */
    private String identify;

    private GroupInfoPresenter groupInfoPresenter;
    private ExitGroupPresenter exitGroupPresenter;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_setting;
    }

    /**
     * Maximum number of members shown in the strip; the width math in initView divides by a
     * literal 5 and does not read this field.
     */
    private int MAX_CREATOR_NUM_ORID = 5;

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_discuss_setting));
            mPageTitle.hideMoreBtn();
        }
        // Width per avatar is the screen width minus 32dp of padding and four 26dp gaps, divided
        // by 5 with integer division. For example, a 1080px screen at density 3 gives (1080 - 96 -
        // 312) / 5 = 134px.
        recycler_view.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
        int screenSize = BaseApplication.getInstance().getScreenSize().screenWidth;
        int imgSep = DensityUtils.dp2px(app, 26);
        int imageWidth = (screenSize - DensityUtils.dp2px(app, 32) - imgSep * 4) / 5;

        adapter = new DiscussMembersAdapter(imageWidth);
        adapter.setOnItemClickListener(this);
        // The decoration adds the same 26dp gap that was subtracted in the width math, so five
        // items fill the row.
        recycler_view.addItemDecoration(new HorizontalItemDecoration(imgSep));
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            identify = intent.getStringExtra("identify");
        }
        // Both switches report changes to onCheckedChanged, which writes the new state back
        // through the conversation service.
        swGroupNotification.setOnCheckedChangeListener(this);
        swSetTop.setOnCheckedChangeListener(this);
        // With an empty id, no state is requested and mDiscussId stays "", so no detail request is
        // made either.
        if(!TextUtils.isEmpty(identify)){
            ServiceManager.getInstance().conversationService.isConversationTop(identify, true, new IOperateCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean result) {
                    swSetTop.setChecked(result);
                }

                // A failure leaves the switch in its layout default.
                @Override
                public void onFail(int code, String msg) {

                }
            });
            ServiceManager.getInstance().conversationService.getConversationNotDisturbState(identify, 24578, new IOperateCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    swGroupNotification.setChecked(data);
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
            // An id containing "_" is reduced by ImUtil.cutGroupUid to the discussion id the
            // presenters expect; any other id is used as-is.
            if (identify.contains("_")) {
                mDiscussId = ImUtil.cutGroupUid(identify);
            } else {
                mDiscussId = identify;
            }
        }
        // Both presenters are registered as lifecycle observers before the first request, so they
        // follow this activity's lifecycle.
        groupInfoPresenter = new GroupInfoPresenter(this);
        addLifeCyclerObserver(groupInfoPresenter);
        exitGroupPresenter = new ExitGroupPresenter(this);
        addLifeCyclerObserver(exitGroupPresenter);
        if (!TextUtils.isEmpty(mDiscussId)) {
            groupInfoPresenter.getGroupInfo(mDiscussId);
        }
    }


    /**
     * Returns at most MAX_CREATOR_NUM_ORID members. With 8 members, it returns the subList view of
     * indices 0 to 4, which is backed by mMemberDatas; with 3 members, it returns the list itself.
     */
    private List<GroupMemberEntity> getTempMembersData() {
        List<GroupMemberEntity> temp_data;
        int size = mMemberDatas.size();
        if (size > MAX_CREATOR_NUM_ORID) {
            temp_data = mMemberDatas.subList(0, MAX_CREATOR_NUM_ORID);
        } else {
            temp_data = mMemberDatas;
        }
        return temp_data;
    }

    /**
     * The member-list, topic and nickname branches read detailEntity.talk_id, which is only set
     * once onGetDetailSuccess has run.
     */
    @OnClick({R.id.tv_complain, R.id.discuss_users, R.id.btn_action, R.id.tv_search_history, R.id.tv_clear_history, R.id.layout_topic, R.id.nickname_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discuss_users: {
                Intent intent = new Intent(DiscussSettingActivity.this, DiscussMemberActivity.class);
                intent.putExtra("talk_id", detailEntity.talk_id);
                startActivity(intent);
            }
            break;
            case R.id.btn_action:
                // 点击退出
                dealExit();
                break;
            case R.id.tv_clear_history: {
                showClearDialog();
            }
            break;
            case R.id.tv_search_history:
                startActivity(new Intent(DiscussSettingActivity.this, MessageHistoryActivity.class)
                        .putExtra("targetId", identify).putExtra("inGroup", true));
                startTransation();
                break;
            case R.id.tv_complain: {
                Intent intent = new Intent(DiscussSettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_topic:
                startActivity(new Intent(DiscussSettingActivity.this, DiscussThemeActivity.class)
                        .putExtra("talk_id", detailEntity.talk_id));
                break;
            case R.id.nickname_layout: {
                Intent intent = new Intent(DiscussSettingActivity.this, NickNameActivity.class);
                String strNick = tvNickname.getText().toString().trim();
                intent.putExtra("full_name",strNick);
                intent.putExtra("discuss_id",detailEntity.talk_id);
                // Request code 3 is the one onActivityResult checks for the edited nickname.
                startActivityForResult(intent,3);
                startTransation();
            }
                break;
            default:
                break;
        }

    }

    private void showClearDialog() {
        // Asks for confirmation, then clears this conversation's history through the service. The
        // progress dialog opens in onStart and is dismissed on both success and failure, which
        // also show a toast.
        mProgressDialog.showDelConfirmDialog(DiscussSettingActivity.this,
                "清空聊天记录", "取消", "确定",
                "清空后不可恢复，你确定要清空吗？", ContextCompat.getColor(app, R.color.black_text), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if(!TextUtils.isEmpty(identify)){
                            ServiceManager.getInstance().conversationService.clearConversation(identify, true, new IOperateCallback<String>() {
                                @Override
                                public void onStart() {
                                    mProgressDialog.showUpLoadProgressDialog(DiscussSettingActivity.this, TAG, "正在清空");
                                }

                                @Override
                                public void onSuccess(String data) {
                                    mProgressDialog.dissMissUploadProgressDialog();
                                    ToastUtils.showIconCenter(R.drawable.toast_suss, "清空成功");
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    mProgressDialog.dissMissUploadProgressDialog();
                                    ToastUtils.showIconCenter(R.drawable.toast_false, msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });

    }

    /**
     * Asks for confirmation before exiting. Exiting needs a logged-in user with rc data and sends
     * mDiscussId plus the user's rc id to exitGroupPresenter; the outcome arrives in onStartExit,
     * onExitSuccess or onExitFailed.
     */
    private void dealExit() {
        mProgressDialog.showDelConfirmDialog(DiscussSettingActivity.this,
                getString(R.string.str_set_del),
                TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (mUser == null || mUser.rc == null) {
                            return;
                        }
                        exitGroupPresenter.exitGroup(mDiscussId, mUser.rc.rc_user_id);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_details_qunxiangqing";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the nickname editor result. An empty name or a missing user is ignored;
        // otherwise the label is updated and the member record stored under identify gets the new
        // nickname.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String nickName = data.getStringExtra("full_name");
            if (TextUtils.isEmpty(nickName) || mUser == null || mUser.rc == null) {
                return;
            }
            tvNickname.setText(nickName);
            ServiceManager.getInstance().imUserService.updateGroupMemberInfo(identify, mUser.rc.rc_user_id, nickName);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each switch sends its new state to the conversation service with no callback, and only
        // when identify is non-empty.
        switch (view.getId()) {
            case R.id.sw_group_notification:
                if(!TextUtils.isEmpty(identify)){
                    ServiceManager.getInstance().conversationService.setConversationNotDisturb(identify, 24578, isChecked, null);
                }
                break;
            case R.id.sw_group_top:
                if(!TextUtils.isEmpty(identify)){
                    ServiceManager.getInstance().conversationService.setConversationTop(identify, 24578, isChecked, null);
                }
                break;
            default:
        }
    }

    /**
     * Filled from detailEntity.members on each successful detail load; the avatar strip shows its
     * first entries.
     */
    private ArrayList<GroupMemberEntity> mMemberDatas = new ArrayList<>();
    private String mDiscussId = "";
    /**
     * Null until the first successful detail load.
     */
    private GroupDetailEntity detailEntity = null;
    private Intent intent;

    @Override
    public void onItemClick(GroupMemberEntity data) {
        Intent intent;
        // Any user_role other than 3 opens the teacher profile; both profiles receive the member's
        // join_user_id and the conversation id.
        if (3 == data.user.user_role) {
            // 家长
            intent = new Intent(DiscussSettingActivity.this, ParentProfileActivity.class);
        } else {
            intent = new Intent(DiscussSettingActivity.this, TeacherProfileActivity.class);
        }
        intent.putExtra("uid", data.join_user_id);
        intent.putExtra("talk_id", identify);
        startActivity(intent);
    }

    /**
     * Runs on the main thread at priority 1; any event string other than "finish" is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshEvent event) {
        if ("finish".equals(event.event)) {
            finish();
        }
    }

    @Override
    public void onStartGetDetail() {
        changeToLoadingState();
    }

    @Override
    public void onGetDetailSuccess(GroupDetailEntity data) {
        // Passes whether the result is null as the empty flag, then stops early so no field is
        // touched.
        changeToSuccessState(data == null);
        if (data == null) {
            return;
        }
        detailEntity = data;
        // From here on, conversation calls use the rc_talk_id returned by the server instead of
        // the id from the intent.
        identify = data.rc_talk_id;
        if (null != detailEntity.members) {
            mMemberDatas.addAll(detailEntity.members);
        }
        userNum.setText(String.format(getString(R.string.discuss_look_more), detailEntity.members_count));
        // The name is only shown when fill_name is false and a name exists; otherwise the label
        // keeps its earlier text.
        if (!detailEntity.fill_name && !TextUtils.isEmpty(detailEntity.name)) {
            tvGroupName.setText(detailEntity.name);
        }
        if (!TextUtils.isEmpty(detailEntity.theme)) {
            tvTopic.setText(detailEntity.theme);
        }
        if(!TextUtils.isEmpty(data.talk_group_nick)){
            tvNickname.setText(data.talk_group_nick);
        }
        // Visibility and the "未设置" hints are read back from the label text, so a label left empty
        // is hidden and its arrow shows the hint instead.
        tvGroupName.setVisibility(TextUtils.isEmpty(tvGroupName.getText()) ? View.GONE : View.VISIBLE);
        tvTopic.setVisibility(TextUtils.isEmpty(tvTopic.getText()) ? View.GONE : View.VISIBLE);

        tvArrow1.setText(TextUtils.isEmpty(tvGroupName.getText()) ? "未设置" : "");
        tvArrow2.setText(TextUtils.isEmpty(tvTopic.getText()) ? "未设置" : "");

        List<GroupMemberEntity> temp_data = getTempMembersData();
        adapter.refreshData(temp_data);
        // The manual flag both shows the exit button and hides the title's right drawable; when it
        // is false, the button is hidden and the drawable is shown.
        btnAction.setVisibility(detailEntity.manual ? View.VISIBLE : View.GONE);
        if (data.manual) {
            mPageTitle.hideTitleDrawableRight();
        } else {
            mPageTitle.showTitleDrawableRight();
        }

        // Stores the server's nickname for the current user in the local member record, keyed by
        // rc_talk_id.
        if (mUser != null && mUser.rc != null) {
            ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id, mUser.rc.rc_user_id, data.talk_group_nick);
        }
    }


    @Override
    public void onGetDetailFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }

    @Override
    public void onStartExit() {
        mProgressDialog.showUpLoadProgressDialog(DiscussSettingActivity.this, TAG, "正在退出");
    }

    /**
     * Dismisses the progress dialog, records the "im_tuichu" event, deletes the local
     * conversation, marks the group as no longer joined, then opens MainActivity and finishes.
     */
    @Override
    public void onExitSuccess(String data) {
        mProgressDialog.dissMissUploadProgressDialog();
        t("im_tuichu");
        ServiceManager.getInstance().conversationService.deleteGroupInLocal(identify);
        ServiceManager.getInstance().imUserService.updateGroupInState(identify, false);
        ToastUtils.showIconCenter(R.drawable.toast_suss, "退出成功");
        Intent intent = new Intent(DiscussSettingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void onExitFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        // An empty error message dismisses the dialog without a toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still open from clearing or exiting when the page is
        // destroyed.
        super.onDestroy();
        if (mProgressDialog != null)
            mProgressDialog.dissMissUploadProgressDialog();
    }
}
