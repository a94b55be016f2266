/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the base of every message content. A content travels and is stored as JSON: its own
 * fields plus "user" (the sender's attached UserInfo) and "mentionedInfo".
 */
package io.rong.imlib.model;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public abstract class MessageContent {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    /**
     * The content's type name on the wire and in the store, e.g. "RC:TxtMsg".
     */
    public abstract String getObjectName();

    protected abstract void writeJson(JSONObject json) throws JSONException;

    protected abstract void readJson(JSONObject json);

    /**
     * The SDK declares encode as abstract and returning bytes, which each content's own
     * constructor decodes. Here encode is concrete and returns a JSONObject, and it adds "user"
     * and "mentionedInfo" after the subclass's writeJson, so a subclass key with either name is
     * overwritten.
     */
    public JSONObject encode() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            if (userInfo != null) {
                json.put("user", userInfo.toJson());
            }
            if (mentionedInfo != null) {
                json.put("mentionedInfo", mentionedInfo.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * The content for an object name, or null for a type this replacement does not know.
     */
    public static MessageContent decode(String objectName, JSONObject json) {
        MessageContent content;
        if (TextMessage.OBJECT_NAME.equals(objectName)) {
            content = new TextMessage();
        } else if (ImageMessage.OBJECT_NAME.equals(objectName)) {
            content = new ImageMessage();
        } else if (VoiceMessage.OBJECT_NAME.equals(objectName)) {
            content = new VoiceMessage();
        } else if (LocationMessage.OBJECT_NAME.equals(objectName)) {
            content = new LocationMessage();
        } else if (RecallNotificationMessage.OBJECT_NAME.equals(objectName)) {
            content = new RecallNotificationMessage();
        } else if (GroupNotificationMessage.OBJECT_NAME.equals(objectName)) {
            content = new GroupNotificationMessage();
        } else if (ContactNotificationMessage.OBJECT_NAME.equals(objectName)) {
            content = new ContactNotificationMessage();
        } else {
            return null;
        }
        if (json == null) {
            json = new JSONObject();
        }
        content.readJson(json);
        content.userInfo = UserInfo.fromJson(json.optJSONObject("user"));
        content.mentionedInfo = MentionedInfo.fromJson(json.optJSONObject("mentionedInfo"));
        return content;
    }
}
