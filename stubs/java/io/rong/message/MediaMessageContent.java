/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a content with a media file: the local file it was made from and, once uploaded to the IM
 * server, the remote URL. Received contents have no local file.
 */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localUri;
    private Uri mediaUrl;

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.putOpt("localUri", localUri == null ? null : localUri.toString());
        json.putOpt("remoteUrl", mediaUrl == null ? null : mediaUrl.toString());
    }

    @Override
    protected void readJson(JSONObject json) {
        localUri = parse(json.optString("localUri", null));
        mediaUrl = parse(json.optString("remoteUrl", null));
    }

    static Uri parse(String value) {
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }
}
