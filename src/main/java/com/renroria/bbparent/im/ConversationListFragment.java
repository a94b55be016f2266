/*
 * Hosts the messaging tab: it inflates a title bar and a frame, embeds the conversation list
 * fragment that the IM service manager supplies, and installs a global click callback in
 * ImConfigHolder that decides which conversation taps and long presses it takes over. Ids starting
 * with bb_user or bb_group fall through to the default handling, three fixed system ids open their
 * own activities, and any other id gets an update-required dialog. An IM event callback rewrites
 * the title to show connection state, and scrolling of the embedded list toggles the title shadow.
 * The click callback and the EventBus registration are set up in onCreateView and undone in
 * onDestroy.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseFragment;
import com.velrorix.lib.dialogs.ConversationListContextDialog;
import com.velrorix.lib.dialogs.DialogSingleBtn;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.views.CustomPopWindow;
import com.velrorix.lib.views.ImPageTitleView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.im.NoticeHelperActivity;
import com.renroria.bbparent.activitys.im.ParentClassActivity;
import com.renroria.bbparent.activitys.mutually.MutuallyMsgActivity;
import com.renroria.bbparent.model.IMEvent;

import java.util.HashMap;

import online.talberex.kim.bean.ConversationBean;
import online.talberex.kim.callback.ImConversationClickCallback;
import online.talberex.kim.callback.ImEventCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.ui.conversation.ConversationFragmentEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and bound only on the
     * first call; later calls reuse it and only re-run the setup below.
     */
    private View view;
    @BindView(R.id.im_page_tile)
    ImPageTitleView imPageTitleView;
    @BindView(R.id.frame_content)
    FrameLayout frameLayout;
    private CustomPopWindow mCustomPopWindow;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container, false);
            ButterKnife.bind(this, view);
        }
        // Top padding equals the status bar height, so content starts below the status bar;
        // setPadding replaces any earlier padding, so repeated calls do not stack it.
        view.setPadding(0, ScreenUtils.getStatusHeight(app), 0, 0);
        imPageTitleView.hideCreate();
        // The title reads "Messages"; the IM event callback below swaps it for connection-state
        // variants.
        imPageTitleView.setImTitleName("消息");
        imPageTitleView.setImContactListener(new ImPageTitleView.IClick() {
            @Override
            public void onClick() {
                startActivity(new Intent(requireActivity(), ContactBookActivity.class));
            }
        });

        // 注册事件监听器
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because onCreateView can run again on the same instance, and EventBus throws
            // if an already registered subscriber registers twice.
            EventBus.getDefault().register(this);
        }

        // 获得消息列表界面的碎片
        ConversationFragmentEx conversationFragmentEx = (ConversationFragmentEx) ServiceManager.getInstance()
                .conversationService.getConversationFragment();

        // 将消息列表界面的碎片添加到消息列表界面的框架布局界面中
        getChildFragmentManager().beginTransaction().replace(R.id.frame_content, conversationFragmentEx).commit();

        // 配置聊天面板点击事件回调
        ImConfigHolder.getInstance().setImConversationClickCallback(new ImConversationClickCallback() {
            // Returns true when this fragment has handled the tap itself, and false to let the
            // embedded list open the conversation normally. The prefix checks come first, then the
            // exact system ids, so an id such as "bb_sys_2" reaches the final branch and shows the
            // update dialog.
            @Override
            public boolean onConversationClick(@NonNull String targetId, int imType) {
                // Stays false only in the bb_user/bb_group branch.
                boolean handled = false;

                // 点击的是单聊或群聊会话
                if (targetId.startsWith("bb_user") || targetId.startsWith("bb_group")) {
                    // 不拦截事件
                }
                else if ("bb_sys_1".equals(targetId)) {
                    // 拦截事件并且进行自定义操作
                    handled = true;
                    t("im_assistant");
                    Intent intent = new Intent(getActivity(), NoticeHelperActivity.class);
                    startActivity(intent);
                }
                else if ("bb_sys_3".equals(targetId)) {
                    // 拦截事件并且进行自定义操作
                    handled = true;
                    t("im_pc");
                    Intent intent = new Intent(getActivity(), ParentClassActivity.class);
                    startActivity(intent);
                } else if ("bb_sys_4".equals(targetId)) {
                    handled = true;
                    t("im_hudong_button");
                    Intent intent = new Intent(getActivity(), MutuallyMsgActivity.class);
                    startActivity(intent);
                } else {
                    // 未知的系统会话：拦截并提示更新版本
                    handled = true;
                    // A single-button dialog says this version cannot open the conversation and
                    // asks the user to update; OK only dismisses it.
                    mProgressDialog.showSingleBtnDialogWithFrag(ConversationListFragment.this, "当前版本不支持查看，请更新版本", TAG, new DialogSingleBtn.BtnClickListener() {
                        @Override
                        public void onOK() {
                            mProgressDialog.dissMissSingleBtnDialog();
                        }
                    });
                }

                return handled;
            }

            // Always returns true, so the native long-press panel never appears. The pin/delete
            // menu shows for user and group chats and for any id missing from the local system
            // conversation map; registered system conversations get no menu at all.
            @Override
            public boolean onConversationLongClick(@NonNull String targetId, int imType, boolean isConversionTop) {
                if ((targetId.startsWith("bb_user") || targetId.startsWith("bb_group")) || !conversationHasRegister(targetId)) {
                    // Option 0 toggles pinning, with its label chosen from the current pin state;
                    // option 1 deletes the conversation.
                    ConversationListContextDialog.newInstance(requireActivity(), new String[]{isConversionTop ? "取消置顶" : "置顶会话", "删除会话"})
                            .setOptionsPopupDialogListener(new ConversationListContextDialog.OnOptionsItemClickedListener() {
                                @Override
                                public void onOptionsItemClicked(int which) {
                                    if (which == 0) {
                                        t(isConversionTop ? "im_quxiaozhiding" : "im_zhiding");
                                        // Passes the inverse of the current state, so a pinned
                                        // conversation is unpinned and vice versa.
                                        ServiceManager.getInstance().conversationService.setConversationTop(targetId, imType, !isConversionTop, null);
                                    } else if (which == 1) {
                                        ServiceManager.getInstance().conversationService.deleteConversation(targetId, imType);
                                    }
                                }
                            }).show();
                }

                // 拦截事件，禁用原生的长按操作面板
                return true;
            }
        });

        // 注册IM事件监听器
        ImConfigHolder.getInstance().addImEventCallback(imEventCallback);
        // The embedded list reports whether it is scrolled to the top; the title draws a shadow
        // only when it is not.
        conversationFragmentEx.setListViewListener(new ConversationFragmentEx.ListViewListener() {
            @Override
            public void onListScroll(boolean topView) {
                imPageTitleView.setShouldDrawShadow(!topView);
            }
        });
        // Posting to the contact icon defers the guide until the icon is attached and laid out,
        // because the popup anchors below it.
        imPageTitleView.ivImContact.post(new Runnable() {
            @Override
            public void run() {
                showGuideView();
            }
        });
        return view;
    }


    /**
     * True only when the local system conversation map exists and contains the id; a null map
     * makes every id count as unregistered, so the long-press menu appears for it.
     */
    private boolean conversationHasRegister(String targetId){
        HashMap<String, ConversationBean> systemSessionBeans = ImConfigHolder.getInstance().getLocalSysConversationMap();
        if (systemSessionBeans != null){
            return systemSessionBeans.containsKey(targetId);
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void showGuideView() {
        boolean needShow = true;
        if (mUser != null){
            needShow = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6" + AppUtil.getVersionName(app), true);
        }
        if (needShow ) {
            // The posted runnable can run when no activity is attached, and there is then no
            // context to inflate against.
            if (getActivity() == null){
                return;
            }
            View popUpView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_class_guide, null);
            TextView textView = popUpView.findViewById(R.id.tv_pop);
            textView.setText("点击这里可以给老师发消息哦～");
            popUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the hint itself closes it.
                    if (mCustomPopWindow != null) {
                        mCustomPopWindow.dissmiss();
                    }
                }
            });

            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popUpView)
                    .enableBackgroundDark(false)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .create();
            // Anchored directly below the contact icon, with no offset.
            mCustomPopWindow.showAsDropDown(imPageTitleView.ivImContact, 0, 0);
            if (mUser != null) {
                // Saved only after the popup has been shown, so an early return for a missing
                // activity leaves the flag unset and the hint is tried again next time.
                SharedPreferencesUtil.saveValue(app,mUser.user_id + "is_first_parent_mark_2.9.6" + AppUtil.getVersionName(app), false );
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        t("im_page_1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onIMEvent(IMEvent event) {
    }

    /**
     * Undoes the EventBus registration and clears the global click callback, so conversation taps
     * stop reaching this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册事件监听器
        EventBus.getDefault().unregister(this);
        // 删除聊天面板点击事件回调
        ImConfigHolder.getInstance().removeImConversationClickCallback();
        // 删除IM事件监听器
    }

    /**
     * Connecting, disconnected and network-unavailable states each replace the title with
     * "Messages" plus a status suffix, and connected restores the plain title. Each override
     * returns the base class result.
     */
    private ImEventCallback imEventCallback = new ImEventCallback() {
        @Override
        public boolean onConnecting() {
            imPageTitleView.setImTitleName("消息(连接中...)");
            return super.onConnecting();
        }

        @Override
        public boolean onConnected() {
            imPageTitleView.setImTitleName("消息");
            return super.onConnected();
        }

        @Override
        public boolean onDisconnected() {
            imPageTitleView.setImTitleName("消息(未连接)");
            return super.onDisconnected();
        }

        @Override
        public boolean onNetUnavailable() {
            imPageTitleView.setImTitleName("消息(网络不可用)");
            return super.onNetUnavailable();
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();
    }

}
