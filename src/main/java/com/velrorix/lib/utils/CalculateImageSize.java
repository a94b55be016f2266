package com.velrorix.lib.utils;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;

public class CalculateImageSize {
    private static final String TAG = "CalculateImageSize";
    public static String getImageConvery(String imgUrl, int widht, int height) {
        String url = "";
        if (TextUtils.isEmpty(imgUrl)) return "";
        // The host check needs the match at index above 0, so a URL starting with the host text
        // fails it and goes the other way.
        if (imgUrl.indexOf(".img-host.example") > 0 || imgUrl.indexOf("staging-m.build.img-host.example") > 0) {
            url = imgUrl + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + widht;
            HhixLog.e(TAG, "imgUrl=" + url);
        } else {
            String temUrl = "";
            // Only a leading http or https scheme is removed; anything up to the first slash is
            // dropped as the host, and a URL with no slash gives an empty path.
            imgUrl = imgUrl.replaceFirst("https?://", "");
            if (imgUrl.contains("/")) {
                int n = imgUrl.indexOf('/');
                temUrl = imgUrl.substring(n + 1);
            }
            // The path is placed on the app's image base URL, e.g. "a.com/x/y.jpg" -> base +
            // "x/y.jpg".
            url = BaseApplication.getInstance().getImageBaseUrl() + temUrl;

            try {
                url = url + "?imageMogr2/thumbnail/!" + widht + "x" + height + "r/interlace/0|imageMogr2/gravity/center/crop/" + widht + "x" + height;
            } catch (Exception e) {
                e.printStackTrace();
            }
            HhixLog.e(TAG, "imgUrl=" + url);
        }
        return url;
    }
}
