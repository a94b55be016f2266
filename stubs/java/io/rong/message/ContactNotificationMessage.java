/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a contact event (e.g. "joined the class") shown as a notice in a private conversation.
 */
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * Carries a contact event's operation, source and target user ids and text, built through obtain,
 * and writes them as JSON fields, skipping null ones and reading absent ones back as null.
 */
public class ContactNotificationMessage extends MessageContent {
    public static final String OBJECT_NAME = "RC:ContactNtf";

    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        ContactNotificationMessage notification = new ContactNotificationMessage();
        notification.operation = operation;
        notification.sourceUserId = sourceUserId;
        notification.targetUserId = targetUserId;
        notification.message = message;
        return notification;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.putOpt("operation", operation);
        json.putOpt("sourceUserId", sourceUserId);
        json.putOpt("targetUserId", targetUserId);
        json.putOpt("message", message);
    }

    @Override
    protected void readJson(JSONObject json) {
        operation = json.optString("operation", null);
        sourceUserId = json.optString("sourceUserId", null);
        targetUserId = json.optString("targetUserId", null);
        message = json.optString("message", null);
    }
}
