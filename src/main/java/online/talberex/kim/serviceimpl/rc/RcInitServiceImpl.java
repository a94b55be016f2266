/*
 * Starts the RongCloud SDK and installs one listener per SDK hook, each forwarding to the app's
 * callbacks. The callbacks are looked up in ImConfigHolder (or RcCallbackHolder) when each event
 * fires, not when the listener is installed. Callbacks can therefore be registered or swapped
 * after initSdk returns. Message and connection events go to the registered callbacks in order
 * until one reports the event handled, while unread counts go to every callback. Clicks are
 * converted to app beans and handed to the app's ImMessageClickCallback through
 * MessageClickBridge.
 */
package online.talberex.kim.serviceimpl.rc;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Patterns;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.callback.ImEventCallback;
import online.talberex.kim.callback.ImGroupInfoProvider;
import online.talberex.kim.callback.ImGroupMemberInfoProvider;
import online.talberex.kim.callback.ImMentionCallback;
import online.talberex.kim.callback.ImMessageCallback;
import online.talberex.kim.callback.ImMessageClickCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.IInitService;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.callback.RcCallbackHolder;
import online.talberex.kim.serviceimpl.rc.callback.RcMessageSendCallback;
import online.talberex.kim.serviceimpl.rc.notification.MessageNotificationManagerEx;
import online.talberex.kim.serviceimpl.rc.ui.ext.CameraPlugin;
import online.talberex.kim.serviceimpl.rc.ui.ext.ImagePluginEx;
import online.talberex.kim.serviceimpl.rc.util.MessageUtil;
import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.util.KimLog;
import online.talberex.kim.util.StringUriUtil;

/**
 * Starts the RongCloud IM SDK and joins it to the app: the send callback of the open chat, the
 * received and recalled message callbacks, notifications, connection events, the unread count, the
 * group and member info providers, the input bar's plugins, @-mentions and message clicks.
 */
public class RcInitServiceImpl implements IInitService {
    private static final String TAG = RcInitServiceImpl.class.getSimpleName();
    //@成员选择页的请求码
    private static final int REQUEST_MENTION = 10;
    //消息可撤回的时限(秒)
    private static final long REVOKE_DEADLINE_SECONDS = 120;

    @Override
    public void initSdk(@NonNull final Application app, String appKey, boolean isDebug) {
        // The holder is initialised before the SDK starts, so a new Application has its old
        // callbacks cleared before any SDK listener can fire.
        ImConfigHolder.getInstance().init(app, appKey);
        RongIM.init(app, appKey);
        RongIMClient.getInstance().setDebugLog(isDebug);

        //发送消息经由当前聊天页的回调
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // With no chat screen's callback registered, the message is returned unchanged and
                // sending goes ahead as it is.
                RcMessageSendCallback callback = RcCallbackHolder.getInstance().getRcMessageSendCallback();
                return callback == null ? message : callback.onSend(message);
            }

            @Override
            public boolean onSent(Message message, int errorCode) {
                RcMessageSendCallback callback = RcCallbackHolder.getInstance().getRcMessageSendCallback();
                // Without a callback this returns false.
                return callback != null && callback.onSent(message, errorCode);
            }
        });

        //收到消息:通知上层直到有回调处理为止,再按需弹出通知
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // The message is converted once, and the same bean is passed to every callback.
                MessageBean<Message> messageBean = ServiceManager.getInstance().messageConvertService.convert(message);
                boolean handled = false;
                // The first callback returning true ends the loop. For example, with callbacks A
                // and B registered in that order, if A returns true then B is never called.
                for (ImMessageCallback callback : ImConfigHolder.getInstance().getImMessageCallbacks()) {
                    if (callback.onNewMessage(messageBean)) {
                        handled = true;
                        break;
                    }
                }
                // The notification manager is called whether or not a callback handled the
                // message. Any decision about showing a notification is made there.
                MessageNotificationManagerEx.getInstance().onMessageReceived(app, message);
                return handled;
            }
        });

        RongIM.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                MessageBean<Message> messageBean = ServiceManager.getInstance().messageConvertService.convert(message);
                // The same first-handler-wins rule applies as for new messages. The method returns
                // false when no callback claims the recall.
                for (ImMessageCallback callback : ImConfigHolder.getInstance().getImMessageCallbacks()) {
                    if (callback.onMessageRevoke(messageBean)) {
                        return true;
                    }
                }
                return false;
            }
        });

        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatus status) {
                KimLog.e(TAG, "IM连接状态: " + status);
                for (ImEventCallback callback : ImConfigHolder.getInstance().getImEventCallbacks()) {
                    boolean handled;
                    // Only CONNECTING, CONNECTED and NETWORK_UNAVAILABLE have their own callback
                    // method; every other status goes to onDisconnected.
                    switch (status) {
                        case CONNECTING:
                            handled = callback.onConnecting();
                            break;
                        case CONNECTED:
                            handled = callback.onConnected();
                            break;
                        case NETWORK_UNAVAILABLE:
                            handled = callback.onNetUnavailable();
                            break;
                        default:
                            handled = callback.onDisconnected();
                            break;
                    }
                    // The loop stops at the first event callback that reports the status handled.
                    if (handled) {
                        break;
                    }
                }
                // The do-not-disturb query runs after the callbacks, and only for CONNECTED.
                if (status == RongIMClient.ConnectionStatus.CONNECTED) {
                    //同步服务器的免打扰时段
                    ServiceManager.getInstance().notificationService.isInNotDisturbMode(new IOperateCallback<Boolean>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            KimLog.e(TAG, "免打扰时段同步失败: " + errMsg);
                        }
                    });
                }
            }
        });

        RongIM.getInstance().addUnReadMessageCountChangedObserver(new RongIM.IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                // Every registered callback receives the total count; no callback can stop the
                // others. The list is a copy taken from the holder.
                for (IOperateCallback<Integer> callback : ImConfigHolder.getInstance().getUnReadChangedCallbacks()) {
                    callback.onSuccess(count);
                }
            }
        });

        //群信息、群成员信息由app的provider异步获取,获取后经imUserService写入缓存
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                ImGroupInfoProvider provider = ImConfigHolder.getInstance().getImGroupInfoProvider();
                if (provider != null) {
                    provider.fetchGroupInfo(groupId);
                }
                return null;
            }
        });
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                // Like group info, member info is only requested here, and null is always
                // returned.
                ImGroupMemberInfoProvider provider = ImConfigHolder.getInstance().getImGroupMemberInfoProvider();
                if (provider != null) {
                    provider.fetchGroupMemberInfo(groupId, userId);
                }
                return null;
            }
        });

        // The input bar's plugins are set to image first, then camera, in that order.
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePluginEx());
        plugins.add(new CameraPlugin());
        RongIM.getInstance().setPluginModules(plugins);

        //群聊输入@时,由app弹出成员选择
        RongMentionManager.getInstance().setMentionedInputListener(new RongMentionManager.IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType type, String targetId) {
                // Returns true only when the app has a mention callback. REQUEST_MENTION is passed
                // so the app can match the picker's result.
                ImMentionCallback callback = ImConfigHolder.getInstance().getImMentionCallback();
                if (callback != null) {
                    callback.onMention(targetId, REQUEST_MENTION);
                }
                return callback != null;
            }
        });

        RongIM.setConversationClickListener(new MessageClickBridge());
    }

    /**
     * Hands clicks in the message list to the app's ImMessageClickCallback.
     */
    private static class MessageClickBridge implements RongIM.ConversationClickListener {

        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo, String targetId) {
            ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
            if (callback == null) {
                return false;
            }
            UserInfo known = UserInfoUtil.getUserInfoSync(userInfo.getUserId());
            callback.onMessagePortraitClick(ServiceManager.getInstance().userInfoConvertService.convert(known != null ? known : userInfo),
                    displayName(type, targetId, userInfo.getUserId()));
            return true;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
            if (callback == null) {
                return false;
            }
            // An image click sends a one-element list opened at index 0. The remote URI is
            // preferred, the local URI is the fallback, and if the conversion yields null the list
            // is empty.
            if (message.getContent() instanceof ImageMessage) {
                ImageMessage image = (ImageMessage) message.getContent();
                List<String> urls = new ArrayList<>();
                String url = StringUriUtil.getStringFromUri(image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri());
                if (url != null) {
                    urls.add(url);
                }
                callback.onMessageImageClick(urls, 0);
                return true;
            }
            if (message.getContent() instanceof TextMessage) {
                String text = ((TextMessage) message.getContent()).getContent();
                // A null text is matched as empty, so it never finds a link. Only the first web
                // address found in the text is passed on.
                Matcher matcher = Patterns.WEB_URL.matcher(text == null ? "" : text);
                if (matcher.find()) {
                    callback.onMessageLinkClick(matcher.group());
                    return true;
                }
            }
            // Only the group notification whose operation is "Create" is forwarded as a
            // subject-setting click.
            if (message.getContent() instanceof GroupNotificationMessage
                    && "Create".equals(((GroupNotificationMessage) message.getContent()).getOperation())) {
                callback.onGroupSubjectSettingClick(message.getTargetId());
                return true;
            }
            // Returning false leaves the click unclaimed by this bridge, for text without a link
            // and for every other content type.
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
            if (callback == null) {
                return false;
            }
            // The sender is taken from the cache first, then from the user info attached to the
            // message content. The last fallback is a UserInfo with only the id and null name and
            // portrait.
            UserInfo sender = UserInfoUtil.getUserInfoSync(message.getSenderUserId());
            if (sender == null) {
                sender = message.getContent().getUserInfo() != null ? message.getContent().getUserInfo()
                        : new UserInfo(message.getSenderUserId(), null, null);
            }
            // The long click carries the converted message, the sender, the display name and the
            // clicked view. It also carries whether MessageUtil allows revoking this message type,
            // and the 120-second revoke limit.
            callback.onMessageLongClick(ServiceManager.getInstance().messageConvertService.convert(message),
                    ServiceManager.getInstance().userInfoConvertService.convert(sender),
                    displayName(message.getConversationType(), message.getTargetId(), message.getSenderUserId()),
                    view, MessageUtil.isEnableRevokeMessageType(message), REVOKE_DEADLINE_SECONDS);
            return true;
        }

        /**
         * In group chats a non-empty friend mark name wins, then a non-empty group nickname.
         * Otherwise getUserDisplayName(userId, true) decides. For example, a group member with no
         * mark name but nickname "Lee" is shown as "Lee". Any non-group conversation always goes
         * straight to getUserDisplayName.
         */
        private String displayName(Conversation.ConversationType type, String targetId, String userId) {
            if (type == Conversation.ConversationType.GROUP) {
                String markName = UserInfoUtil.getFriendMarkName(userId);
                if (markName != null && !markName.isEmpty()) {
                    return markName;
                }
                GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(targetId, userId);
                if (member != null && member.getNickname() != null && !member.getNickname().isEmpty()) {
                    return member.getNickname();
                }
            }
            return UserInfoUtil.getUserDisplayName(userId, true);
        }
    }
}
