/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a conversation as a row of the conversation list.
 */
package io.rong.imkit.model;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.R;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class UIConversation {
    private Conversation conversation;

    public static UIConversation obtain(Conversation conversation) {
        UIConversation uiConversation = new UIConversation();
        uiConversation.conversation = conversation;
        return uiConversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    /**
     * Time of the latest message, 0 without one.
     */
    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return conversation.getNotificationStatus();
    }

    public Message getLatestMessage() {
        return conversation.getLatestMessage();
    }

    /**
     * One-line summary of a message's content, as shown in lists and notifications.
     */
    public static String getContentSummary(Context context, Message message) {
        if (message == null) {
            return "";
        }
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return context.getString(R.string.rc_message_content_image);
        } else if (content instanceof VoiceMessage) {
            return context.getString(R.string.rc_message_content_voice);
        } else if (content instanceof LocationMessage) {
            return context.getString(R.string.rc_message_content_location);
        } else if (content instanceof MediaMessageContent) {
            return context.getString(R.string.rc_message_content_file);
        } else if (content instanceof RecallNotificationMessage) {
            String operator = ((RecallNotificationMessage) content).getOperatorId();
            if (TextUtils.equals(operator, RongIMClient.getInstance().getCurrentUserId())) {
                return context.getString(R.string.rc_recalled_by_you);
            }
            UserInfo user = operator == null ? null : RongUserInfoManager.getInstance().getUserInfo(operator);
            return context.getString(R.string.rc_recalled, user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : operator);
        } else if (content instanceof GroupNotificationMessage) {
            String text = ((GroupNotificationMessage) content).getMessage();
            return TextUtils.isEmpty(text) ? context.getString(R.string.rc_item_group_notification_summary) : text;
        } else if (content instanceof ContactNotificationMessage) {
            return ((ContactNotificationMessage) content).getMessage();
        }
        // In this stub, content of any other type gives an empty summary, whereas IMKit takes the
        // summary from the message template registered for that content type.
        return "";
    }
}
