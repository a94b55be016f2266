/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a voice message: the recorded file (local, or its uploaded URL) and its length in seconds.
 */
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessage extends MediaMessageContent {
    public static final String OBJECT_NAME = "RC:VcMsg";

    private int duration;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.setLocalUri(uri);
        message.duration = duration;
        return message;
    }

    /**
     * The playable file: the local recording when there is one, else the uploaded URL.
     */
    public Uri getUri() {
        return getLocalUri() != null ? getLocalUri() : getMediaUrl();
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("duration", duration);
    }

    @Override
    protected void readJson(JSONObject json) {
        super.readJson(json);
        duration = json.optInt("duration");
    }
}
