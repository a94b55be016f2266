/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: an image message: a thumbnail, the local image and its uploaded URL, and whether the
 * original (full) image is sent.
 */
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends MediaMessageContent {
    public static final String OBJECT_NAME = "RC:ImgMsg";

    private Uri thumUri;
    private boolean full;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.setLocalUri(localUri);
        message.full = isFull;
        return message;
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public Uri getThumUri() {
        return thumUri;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
        json.put("full", full);
    }

    @Override
    protected void readJson(JSONObject json) {
        super.readJson(json);
        thumUri = parse(json.optString("thumUri", null));
        full = json.optBoolean("full");
    }
}
