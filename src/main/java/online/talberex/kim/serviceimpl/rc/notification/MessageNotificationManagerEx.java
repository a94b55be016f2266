/*
 * Decides whether a received message gets a system notification, and builds that notification.
 * onMessageReceived drops outgoing messages, messages that arrive while the app is in the
 * foreground, and those inside the quiet window. It then asks the IM client for the conversation's
 * notification status asynchronously; unless that status is do-not-disturb, notifyMessage builds a
 * push message with the sender and target names and hands it to RongNotificationInterface. The
 * quiet window is shared state guarded by the instance lock: the two setters write it and
 * isInQuietHours reads it.
 */
package online.talberex.kim.serviceimpl.rc.notification;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.notification.RongNotificationInterface;

import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.serviceimpl.rc.util.MessageUtil;
import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.util.KimLog;

/**
 * Notifies received messages while the app is in the background, except in the quiet hours and for
 * conversations set to do-not-disturb. The notification goes through the app's push receiver
 * (RcPushReceiver); a text message's extra is its push data, and is also kept by push id.
 */
public class MessageNotificationManagerEx {
    private static final String TAG = MessageNotificationManagerEx.class.getSimpleName();
    /**
     * Eagerly created single instance, so the quiet hours set through it apply to every
     * notification.
     */
    private static final MessageNotificationManagerEx mInstance = new MessageNotificationManagerEx();

    //免打扰开始时间 HH:mm:ss
    private String quietStartTime;
    //免打扰时长(分钟)
    private int quietSpanMinutes;

    public static MessageNotificationManagerEx getInstance() {
        return mInstance;
    }

    private MessageNotificationManagerEx() {
    }

    /**
     * An empty start time or a span of 0 means no quiet hours.
     */
    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes) {
        // Invalid input clears both fields, so an earlier window is removed rather than kept.
        if (TextUtils.isEmpty(startTime) || spanMinutes <= 0) {
            clearNotificationQuietHours();
            return;
        }
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
    }

    public synchronized void clearNotificationQuietHours() {
        quietStartTime = null;
        quietSpanMinutes = 0;
    }

    /**
     * Whether the time falls in the quiet hours, which may run past midnight.
     */
    private synchronized boolean isInQuietHours(Calendar time) {
        if (quietStartTime == null) {
            return false;
        }
        // Only the hour and minute are read and any seconds are ignored; for example "22:30:00"
        // gives a start of 1350 minutes.
        String[] parts = quietStartTime.split(":");
        try {
            int start = Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            int now = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
            // Minutes since the start, wrapped to one day. With a start of 22:30 (1350), a span of
            // 480 and the time 02:00 (120): (120-1350+1440)%1440 = 210, below 480, so quiet. At
            // 07:00 the result is 510, so not quiet. A span of 1440 or more makes every minute
            // quiet.
            int passed = (now - start + 24 * 60) % (24 * 60);
            return passed < quietSpanMinutes;
        } catch (NumberFormatException e) {
            KimLog.e(TAG, "bad quiet start time " + quietStartTime);
            return false;
        }
    }

    /**
     * Shows a notification for a received message when it should.
     */
    public void onMessageReceived(final Context context, final Message message) {
        RongContext rongContext = RongContext.getInstance();
        // When RongContext is null the foreground check is skipped, and the message can still be
        // notified.
        if (message.getMessageDirection() != Message.MessageDirection.RECEIVE
                || (rongContext != null && rongContext.isAppInForeground())
                || isInQuietHours(Calendar.getInstance())) {
            return;
        }
        // The decision finishes in the callback; on error nothing is notified.
        RongIMClient.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(),
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        if (status != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            notifyMessage(context, message);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        KimLog.e(TAG, "notification status unknown: " + e.getMessage());
                    }
                });
    }

    private void notifyMessage(Context context, Message message) {
        String senderName = UserInfoUtil.getUserDisplayName(message.getSenderUserId(), true);
        // The sender's name is the default title, and it stays the title for private chats.
        String targetName = senderName;
        String content = UIConversation.getContentSummary(context, message);
        // Group notifications take the group's name as the title, or the target id when there is
        // no group info, and prefix the content with the sender's name, as in "name:content".
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(message.getTargetId());
            targetName = group != null ? group.getName() : message.getTargetId();
            content = senderName + ":" + content;
        } else {
            UserInfo target = UserInfoUtil.getUserInfoSync(message.getTargetId());
            // A system conversation with no user info takes its title from the local system
            // conversation map when its id is listed there.
            if (target == null && message.getConversationType() == Conversation.ConversationType.SYSTEM
                    && ImConfigHolder.getInstance().getLocalSysConversationMap().containsKey(message.getTargetId())) {
                targetName = ImConfigHolder.getInstance().getLocalSysConversationMap().get(message.getTargetId()).getTitle();
            }
        }
        PushNotificationMessage pushMessage = MessageUtil.transformMessageToPushMessage(message, content, targetName, senderName);
        // The extra is attached only to text messages whose push message has a push id; it becomes
        // the push data and is also recorded under that push id.
        if (message.getContent() instanceof TextMessage && pushMessage.getPushId() != null) {
            String extra = ((TextMessage) message.getContent()).getExtra();
            if (!TextUtils.isEmpty(extra)) {
                pushMessage.setPushData(extra);
                ImConfigHolder.getInstance().getMessagePushExtraMap().put(pushMessage.getPushId(), extra);
            }
        }
        RongNotificationInterface.sendNotification(context, pushMessage);
    }
}
