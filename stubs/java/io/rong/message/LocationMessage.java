/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a location: coordinates, the place's name and a map thumbnail.
 */
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
    public static final String OBJECT_NAME = "RC:LBSMsg";

    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("latitude", lat);
        json.put("longitude", lng);
        json.putOpt("poi", poi);
        json.putOpt("imgUri", imgUri == null ? null : imgUri.toString());
    }

    @Override
    protected void readJson(JSONObject json) {
        lat = json.optDouble("latitude", 0);
        lng = json.optDouble("longitude", 0);
        poi = json.optString("poi", null);
        imgUri = MediaMessageContent.parse(json.optString("imgUri", null));
    }
}
