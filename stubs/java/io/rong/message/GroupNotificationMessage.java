/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a group event sent by the server (invite, kick, create, dismiss, quit, rename, add, mute);
 * data is JSON with the operator's and targets' names.
 */
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {
    public static final String OBJECT_NAME = "RC:GrpNtf";

    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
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
        json.putOpt("operatorUserId", operatorUserId);
        json.putOpt("operation", operation);
        json.putOpt("data", data);
        json.putOpt("message", message);
    }

    @Override
    protected void readJson(JSONObject json) {
        operatorUserId = json.optString("operatorUserId", "");
        operation = json.optString("operation", null);
        data = json.optString("data", "{}");
        message = json.optString("message", null);
    }
}
