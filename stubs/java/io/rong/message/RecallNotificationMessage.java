/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the notice that replaces a recalled message: who recalled it, when, and what it was.
 */
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {
    public static final String OBJECT_NAME = "RC:RcNtf";

    private String operatorId;
    private long recallTime;
    private String originalObjectName;

    public RecallNotificationMessage() {
    }

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.putOpt("operatorId", operatorId);
        json.put("recallTime", recallTime);
        json.putOpt("originalObjectName", originalObjectName);
    }

    @Override
    protected void readJson(JSONObject json) {
        operatorId = json.optString("operatorId", null);
        recallTime = json.optLong("recallTime");
        originalObjectName = json.optString("originalObjectName", null);
    }
}
