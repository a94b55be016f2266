package com.velrorix.lib.utils;

import android.content.Context;

import com.velrorix.lib.base.BaseApplication;

import online.talberex.kim.util.TimeUtil;

/**
 * Relative dates measured against the server's clock (BaseApplication.getServerTime, which adds
 * the time difference stored at launch); the rules are TimeUtil.formatDate's.
 */
public class Utils {

    public static String getFormatDate(Context context, long time, boolean showTime, String yearPattern, String dayPattern) {
        return getFormatDate(context, time, showTime, yearPattern, dayPattern, false);
    }

    /**
     * @param showYear dates that get no day word always show the year (deadlines)
     */
    public static String getFormatDate(Context context, long time, boolean showTime, String yearPattern, String dayPattern,
                                       boolean showYear) {
        long now = BaseApplication.getInstance() != null ? BaseApplication.getInstance().getServerTime()
                : System.currentTimeMillis();
        return TimeUtil.formatDate(now, time, showTime, showYear, yearPattern, dayPattern);
    }
}
