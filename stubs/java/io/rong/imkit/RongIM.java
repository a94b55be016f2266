/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the kit's facade over RongIMClient. It runs the app's send listener around every send,
 * posts each stored, sent, received, deleted or recalled message on the event bus for the screens,
 * keeps the unread-count observers told, and holds the app's providers, plugins and click listener.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;

public class RongIM {
    private static final RongIM sInstance = new RongIM();

    private static RongIMClient.OnReceiveMessageListener sReceiveListener;
    private static RongIMClient.OnRecallMessageListener sRecallListener;
    private static RongIMClient.ConnectionStatusListener sStatusListener;
    private static GroupInfoProvider sGroupInfoProvider;
    private static GroupUserInfoProvider sGroupUserInfoProvider;
    private static ConversationClickListener sConversationClickListener;

    private OnSendMessageListener mSendListener;
    private final List<IUnReadMessageObserver> mUnreadObservers = new ArrayList<>();
    private final List<IPluginModule> mPlugins = new ArrayList<>();

    /**
     * Sees every message before it is sent (it may return another, or null to not send it) and
     * after (errorCode 0 when sent).
     */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, int errorCode);
    }

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    /**
     * Returns the group at once if known, else null and answers later through
     * RongUserInfoManager.setGroupInfo.
     */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /**
     * Clicks in the message list; returning true means handled, false lets the kit do its default.
     */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void init(Context context, String appKey) {
        if (RongContext.init(context)) {
            EventBus.getDefault().clear();
            RongUserInfoManager.getInstance().clear();
            sInstance.mUnreadObservers.clear();
        }
        RongIMClient client = RongIMClient.getInstance();
        client.init(context);
        RongUserInfoManager.getInstance().init(appKey);
        client.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                MessageContent content = message.getContent();
                UserInfo attached = content.getUserInfo();
                if (attached != null && TextUtils.equals(attached.getUserId(), message.getSenderUserId())) {
                    RongUserInfoManager.getInstance().refreshUserInfoFromMessage(attached);
                }
                boolean handled = sReceiveListener != null && sReceiveListener.onReceived(message, left);
                EventBus.getDefault().post(message);
                return handled;
            }
        });
        client.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                EventBus.getDefault().post(new Event.MessageRecallEvent(message.getMessageId(), recallNotificationMessage, true));
                return sRecallListener != null && sRecallListener.onMessageRecalled(message, recallNotificationMessage);
            }
        });
        client.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatus status) {
                if (sStatusListener != null) sStatusListener.onChanged(status);
            }
        });
        client.setOnLocalChangedListener(new RongIMClient.OnLocalChangedListener() {
            @Override
            public void onChanged() {
                EventBus.getDefault().post(new Event.ConversationRefreshEvent());
                sInstance.notifyUnreadCount();
            }
        });
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setOnRecallMessageListener(RongIMClient.OnRecallMessageListener listener) {
        sRecallListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider) {
        sGroupInfoProvider = provider;
    }

    public static GroupInfoProvider getGroupInfoProvider() {
        return sGroupInfoProvider;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider) {
        sGroupUserInfoProvider = provider;
    }

    public static GroupUserInfoProvider getGroupUserInfoProvider() {
        return sGroupUserInfoProvider;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        sConversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return sConversationClickListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendListener = listener;
    }

    /**
     * The observer is told the current count at once, then on every change.
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        if (!mUnreadObservers.contains(observer)) {
            mUnreadObservers.add(observer);
        }
        observer.onCountChanged(RongIMClient.getInstance().getTotalUnreadCount());
    }

    private void notifyUnreadCount() {
        int count = RongIMClient.getInstance().getTotalUnreadCount();
        for (IUnReadMessageObserver observer : new ArrayList<>(mUnreadObservers)) {
            observer.onCountChanged(count);
        }
    }

    /**
     * The plugins of the input bar's "+" panel, in order.
     */
    public void setPluginModules(List<IPluginModule> plugins) {
        mPlugins.clear();
        mPlugins.addAll(plugins);
    }

    public List<IPluginModule> getPluginModules() {
        return new ArrayList<>(mPlugins);
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public long getDeltaTime() {
        return RongIMClient.getInstance().getDeltaTime();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongContext context = RongContext.getInstance();
        if (context != null) {
            context.setCurrentUserInfo(userInfo);
        }
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        RongContext context = RongContext.getInstance();
        if (context != null) {
            context.setCurrentUserInfo(null);
        }
        EventBus.getDefault().post(new Event.ConversationRefreshEvent());
        notifyUnreadCount();
    }

    /**
     * Opens the conversation screen (the activity for rong://<package>/conversation/<type>), scrolled to
     * the message sent at fixedMsgSentTime when it is above 0.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, long fixedMsgSentTime) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.putExtra("indexMessageTime", fixedMsgSentTime);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- sending

    private Message beforeSend(Message message) {
        return mSendListener == null ? message : mSendListener.onSend(message);
    }

    private void afterSent(Message message, int errorCode) {
        if (mSendListener != null) {
            mSendListener.onSent(message, errorCode);
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                EventBus.getDefault().post(m);
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                afterSent(m, 0);
                EventBus.getDefault().post(m);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                afterSent(m, errorCode.getValue());
                EventBus.getDefault().post(m);
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    /**
     * For a media message whose file is already uploaded (it is uploaded first otherwise).
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMediaMessage(message, pushContent, pushData, callback);
    }

    /**
     * Uploads the media file to the IM server, then sends.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallback callback) {
        Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMediaMessage(toSend, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message m) {
                EventBus.getDefault().post(m);
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onProgress(Message m, int progress) {
                if (callback != null) callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                afterSent(m, 0);
                EventBus.getDefault().post(m);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                afterSent(m, errorCode.getValue());
                EventBus.getDefault().post(m);
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, final RongIMClient.SendImageMessageCallback callback) {
        sendMediaMessage(message, pushContent, pushData, callback == null ? null : new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message m) {
                callback.onAttached(m);
            }

            @Override
            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                callback.onError(m, errorCode);
            }
        });
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    // ---- conversations and the local store

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      final RongIMClient.ResultCallback<Message> callback) {
        final Message message = RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content);
        RongIMClient.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    if (callback != null) callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                    return;
                }
                EventBus.getDefault().post(message);
                if (callback != null) callback.onSuccess(message);
            }
        });
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void clearMessages(final Conversation.ConversationType type, final String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                EventBus.getDefault().post(new Event.MessagesClearEvent(type, targetId));
                if (callback != null) callback.onSuccess(done);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    public void deleteMessages(final int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                EventBus.getDefault().post(new Event.MessageDeleteEvent(messageIds));
                if (callback != null) callback.onSuccess(done);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }
}
