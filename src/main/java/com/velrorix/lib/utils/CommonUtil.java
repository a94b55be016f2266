/*
 * Opens a URL in a web page through an ACTION_VIEW intent. Its custom scheme depends on the app
 * type and the user type that BaseApplication reports.
 */
package com.velrorix.lib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrorix.lib.base.BaseApplication;

public class CommonUtil {
    /**
     * Scheme names used by toWebBrowserActivity.
     */
    public static final String BBT = "bbt";
    public static final String BBP = "bbp";
    public static final String JJT = "jjt";
    public static final String JJP = "jjp";

    public static void toWebBrowserActivity(Context context, String url) {
        // A null context or a null or empty URL returns without doing anything.
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        String scheme;
        if(BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            if(BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher ) {
                scheme = BBT;
            } else {
                scheme = BBP;
            }
        } else {
            if(BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher ) {
                scheme = JJT;
            } else {
                scheme = JJP;
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(scheme+"://webhost.example:8888/web?url=" + Uri.encode(url)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
