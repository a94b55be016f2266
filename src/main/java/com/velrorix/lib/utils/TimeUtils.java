package com.velrorix.lib.utils;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Each method says whether it takes milliseconds or seconds (the server sends
 * seconds); "today" is the server's day (BaseApplication.getServerTime).
 */
public class TimeUtils {

    /**
     * Milliseconds to text by a SimpleDateFormat pattern, e.g. "MM月dd日 HH:mm".
     */
    public static String getStringByFormat(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    public static String formDate(long milliseconds, String pattern) {
        return getStringByFormat(milliseconds, pattern);
    }

    /**
     * A numeric time text to text by the pattern; empty when it is not a number. Milliseconds are
     * expected, but a text of at most 10 digits is taken as seconds, as the server sends them (10
     * digits of milliseconds would be a day in 1970).
     */
    public static String getStringMillisByFormat(String time, String pattern) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time.trim())) {
            return "";
        }
        String digits = time.trim();
        long value = StringUtils.fromStringToLong(digits);
        return getStringByFormat(digits.length() <= 10 ? value * 1000L : value, pattern);
    }

    /**
     * Parses text by the pattern; null when it doesn't match.
     */
    public static Date getDateByFormat(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Seconds to the day with its year, "2024年03月05日".
     */
    public static String getExactlyTime(long seconds) {
        return getStringByFormat(seconds * 1000L, "yyyy年MM月dd日");
    }

    /**
     * Seconds to day and clock time without the year, "03-05 14:20".
     */
    public static String getExactlyTimeNoYearLong(long seconds) {
        return getStringByFormat(seconds * 1000L, "MM-dd HH:mm");
    }

    /**
     * Seconds to day and clock time without the year in words, "03月05日 14:20".
     */
    public static String getExactlyTimeNoYearLong2(long seconds) {
        return getStringByFormat(seconds * 1000L, "MM月dd日 HH:mm");
    }

    /**
     * Milliseconds to the relative text of Utils.getFormatDate with the clock time ("刚刚",
     * "5分钟前", "昨天 14:20", "03-05 14:20"...).
     */
    public static String formatTimeStamp2Str(long milliseconds) {
        return Utils.getFormatDate(BaseApplication.getInstance(), milliseconds, true, "yyyy-MM-dd", "MM-dd");
    }

    /**
     * A length in whole seconds (voice lengths come in seconds) to "mm:ss", or "h:mm:ss" from an
     * hour on; negative lengths count as 0.
     */
    public static String getTime2ByMilliseconds(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, (s % 3600) / 60, s % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Whether the time (milliseconds) falls on the server's current calendar day.
     */
    public static boolean isInSameDay(long milliseconds) {
        long now = BaseApplication.getInstance() != null ? BaseApplication.getInstance().getServerTime()
                : System.currentTimeMillis();
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(now);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(milliseconds);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
