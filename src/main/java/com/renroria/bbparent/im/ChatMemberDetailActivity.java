/*
 * Shows settings for a one-to-one chat with the IM user passed in the "imUser" Parcelable extra:
 * avatar, pin-to-top and do-not-disturb switches, message history search, clear history and
 * complaint. initData reads the extra, asks the conversation service for the current top and
 * do-not-disturb states, fills the switches from the async callbacks, and attaches the switch
 * listeners last. onClick routes taps, onCheckedChanged writes switch changes back, and
 * showClearDialog asks for confirmation before clearing. Every service call and handler keys on
 * imUserBean.getId(), so the page depends on that extra being present.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.SwitchButton;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.activitys.userinfo.FeedbackActivity;

import online.talberex.kim.bean.UserBean;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;

public class ChatMemberDetailActivity extends BaseContentActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    LinearLayout layoutSearchHistory;
    TextView btnSend;
    TextView tvClearHistory;
    SwitchButton swGroupNotification;
    SwitchButton switchGroupTop;
    ImageView ivPhoto;
    ImageView ivAdd;
    /**
     * Set once in initData from the intent; later steps and all handlers call its methods without
     * a null check.
     */
    private UserBean imUserBean;

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_details_xiangqing";
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_chat_member_detail;
    }

    @Override
    protected void initView() {
        layoutSearchHistory = findViewById(R.id.layout_search_history);
        btnSend = findViewById(R.id.btn_send);
        tvClearHistory = findViewById(R.id.tv_clear_history);
        swGroupNotification = findViewById(R.id.sw_notification);
        switchGroupTop = findViewById(R.id.sw_top);
        ivPhoto = findViewById(R.id.iv_photo);
        ivAdd = findViewById(R.id.iv_add);
    }

    @Override
    protected void initData() {
        // The complaint view is not kept in a field; its listener is attached straight from the
        // lookup.
        findViewById(R.id.tv_complain).setOnClickListener(this);
        layoutSearchHistory.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or this extra the field stays null, and the avatar load a few
            // lines below dereferences it.
            imUserBean = intent.getParcelableExtra("imUser");
        }
        // Both views are hidden, so the send branch in onClick is only reached if they are shown
        // again.
        btnSend.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);

        mPageTitle.setTitleName("聊天详情");
        mPageTitle.hideMoreBtn();
        ImageFetcher.loadImage(imUserBean.getPortraitUrl(),ivPhoto,R.drawable.head_default_circle,DensityUtils.dp2px(this,24));
        // The answer comes through onSuccess; on failure the switch keeps its initial state and
        // nothing is shown to the user.
        ServiceManager.getInstance().conversationService.isConversationTop(imUserBean.getId(), false, new IOperateCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                switchGroupTop.setChecked(aBoolean);
            }

            @Override
            public void onFail(int code, String description) {

            }
        });
        // Uses the same numeric constant that onCheckedChanged passes to both setters, so the read
        // and the writes agree on it.
        ServiceManager.getInstance().conversationService.getConversationNotDisturbState(imUserBean.getId(), 24577, new IOperateCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                swGroupNotification.setChecked(aBoolean);
            }

            @Override
            public void onFail(int code, String description) {

            }
        });
        // Listeners are attached after the setup above, so setChecked calls made before this line
        // do not write back through onCheckedChanged.
        switchGroupTop.setOnCheckedChangeListener(this);
        swGroupNotification.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // The history page receives the peer's IM id and inGroup false, marking a one-to-one
        // conversation.
        if (view.getId() == R.id.layout_search_history) {
            startActivity(new Intent(this, MessageHistoryActivity.class).putExtra("targetId", imUserBean.getId()).putExtra("inGroup", false));
            startTransation();
        } else if (view.getId() == R.id.tv_clear_history) {
            showClearDialog();
        } else if (view.getId() == R.id.btn_send) {
            finish();
        } else if (view.getId() == R.id.iv_photo) {
            // The peer's IM id carries a role and a user id, as ContactBookActivity builds it with
            // ImUtil.buildImUserId(uid, role). Only roles "1" and "0" open the teacher profile,
            // with the extracted uid; taps on any other peer's avatar do nothing.
            if ("1".equals(ImUtil.cutOutRole(imUserBean.getId())) || "0".equals(ImUtil.cutOutRole(imUserBean.getId()))){
                startActivity(new Intent(this, TeacherProfileActivity.class).putExtra("uid",ImUtil.cutOutUid(imUserBean.getId())));
            }
        }else if (view.getId() == R.id.tv_complain) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Both writes pass a null callback, so a failed update is not reported and the switch
        // keeps the position the user chose.
        if (view.getId() == R.id.sw_notification) {
            ServiceManager.getInstance().conversationService.setConversationNotDisturb(imUserBean.getId(), 24577, isChecked, null);
        }else if (view.getId() == R.id.sw_top) {
            ServiceManager.getInstance().conversationService.setConversationTop(imUserBean.getId(), 24577, isChecked, null);
        }
    }

    private void showClearDialog() {
        // Arguments are the title, cancel label, confirm label, message, the message colour and a
        // tag; only the confirm path does any work.
        mProgressDialog.showDelConfirmDialog(this, "清空聊天记录",  "取消", "确定", "清空后不可恢复，你确定要清空吗？", ContextCompat.getColor(app, R.color.black_text), TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                // An empty peer id skips the clear without any message to the user.
                if (!TextUtils.isEmpty(imUserBean.getId())) {
                    ServiceManager.getInstance().conversationService.clearConversation(imUserBean.getId(), false, new IOperateCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            // Success and failure each show a centred toast, and the failure toast
                            // shows the service's own description text.
                            ToastUtils.showIconCenter(R.drawable.toast_suss, "清空成功");
                        }

                        @Override
                        public void onFail(int code, String description) {
                            ToastUtils.showIconCenter(R.drawable.toast_false, description);
                        }
                    });
                }
            }

            @Override
            public void onCancle() {

            }
        });
    }
}
