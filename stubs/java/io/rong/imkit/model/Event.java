/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: events of the kit's event bus (RongContext.getEventBus()).
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.message.RecallNotificationMessage;

public class Event {

    /**
     * A message was recalled: the screens show the recall notice in its place.
     */
    public static class MessageRecallEvent {
        private final int messageId;
        private final RecallNotificationMessage recallNotificationMessage;
        private final boolean recallSuccess;

        public MessageRecallEvent(int messageId, RecallNotificationMessage recallNotificationMessage, boolean isRecallSuccess) {
            this.messageId = messageId;
            this.recallNotificationMessage = recallNotificationMessage;
            this.recallSuccess = isRecallSuccess;
        }

        public int getMessageId() {
            return messageId;
        }

        public RecallNotificationMessage getRecallNotificationMessage() {
            return recallNotificationMessage;
        }

        public boolean isRecallSuccess() {
            return recallSuccess;
        }
    }

    /**
     * Messages were deleted from the local store.
     */
    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int[] messageIds) {
            this.messageIds = messageIds;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }

    /**
     * A conversation's messages were cleared.
     */
    public static class MessagesClearEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public MessagesClearEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /**
     * The conversation list or the unread counts changed.
     */
    public static class ConversationRefreshEvent {
    }
}
