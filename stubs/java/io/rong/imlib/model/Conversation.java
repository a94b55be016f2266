/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: one conversation of the local store, with its latest message, unread count, pin and
 * notification state.
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * The int codes are shared with io.rong.push.RongPushClient.ConversationType; the names are the
     * path segments of the rong://<package>/conversation/<name> links and the type names of the IM
     * server protocol.
     */
    public enum ConversationType {
        NONE(0, "none"),
        PRIVATE(1, "private"),
        /**
         * Code 2 has no constant here, while the SDK's enum has DISCUSSION at 2, so setValue(2)
         * here falls through to NONE.
         */
        GROUP(3, "group"),
        CHATROOM(4, "chatroom"),
        CUSTOMER_SERVICE(5, "customer_service"),
        SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"),
        PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }

        public static ConversationType fromName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationNotificationStatus setValue(int value) {
            return value == 0 ? DO_NOT_DISTURB : NOTIFY;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private boolean isTop;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private int unreadMessageCount;
    private Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * The newest message, or null when the conversation has none (cleared, or only pinned).
     */
    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    /**
     * Time of the latest message; 0 without one.
     */
    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }
}
