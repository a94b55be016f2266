/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the data of one notification; it travels to the app's PushMessageReceiver as intent extras.
 */
package io.rong.push.notification;

import android.os.Bundle;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {

    /**
     * Only LOCAL_MESSAGE is defined here, while RongCloud's PushSourceType has other sources as
     * well, such as FROM_OFFLINE_MESSAGE, so fromBundle's valueOf throws for any other name.
     */
    public enum PushSourceType {
        LOCAL_MESSAGE
    }

    private String pushContent;
    private RongPushClient.ConversationType conversationType = RongPushClient.ConversationType.NONE;
    private String targetId;
    private String targetUserName;
    private String senderId;
    private String senderName;
    private String objectName;
    private String pushFlag;
    private String toId;
    private PushSourceType sourceType = PushSourceType.LOCAL_MESSAGE;
    private String pushId;
    private String pushData;

    public PushNotificationMessage() {
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    /**
     * Conversation type, target id, object name, push flag, to id and source type have setters but
     * no getters here, unlike RongCloud's class; they are read back only through toBundle and
     * fromBundle.
     */
    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setSourceType(PushSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Extra data the sender attached to the notification; may be empty.
     */
    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("pushContent", pushContent);
        bundle.putInt("conversationType", conversationType.getValue());
        bundle.putString("targetId", targetId);
        bundle.putString("targetUserName", targetUserName);
        bundle.putString("senderId", senderId);
        bundle.putString("senderName", senderName);
        bundle.putString("objectName", objectName);
        bundle.putString("pushFlag", pushFlag);
        bundle.putString("toId", toId);
        bundle.putString("sourceType", sourceType.name());
        bundle.putString("pushId", pushId);
        bundle.putString("pushData", pushData);
        return bundle;
    }

    static PushNotificationMessage fromBundle(Bundle bundle) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.pushContent = bundle.getString("pushContent");
        message.conversationType = RongPushClient.ConversationType.setValue(bundle.getInt("conversationType"));
        message.targetId = bundle.getString("targetId");
        message.targetUserName = bundle.getString("targetUserName");
        message.senderId = bundle.getString("senderId");
        message.senderName = bundle.getString("senderName");
        message.objectName = bundle.getString("objectName");
        message.pushFlag = bundle.getString("pushFlag");
        message.toId = bundle.getString("toId");
        message.sourceType = PushSourceType.valueOf(bundle.getString("sourceType", PushSourceType.LOCAL_MESSAGE.name()));
        message.pushId = bundle.getString("pushId");
        message.pushData = bundle.getString("pushData");
        return message;
    }
}
