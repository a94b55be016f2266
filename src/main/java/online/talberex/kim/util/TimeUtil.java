/*
 * Turns a millisecond time into a short relative label against a given now: minute gaps first,
 * then words for calendar days, then a date built from patterns, with an optional clock time.
 * getFormatDate supplies the device clock and default choices, while formatDate holds every rule
 * so it can run with a fixed now.
 */
package online.talberex.kim.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The relative-date formatter of the project (com.velrorix.lib.utils.Utils.getFormatDate hands
 * on to it). Times are milliseconds.
 */
public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A deadline or other time: relative day words and the clock time.
     */
    public static String getFormatDate(long time) {
        return getFormatDate(null, time, true, false, null, null);
    }

    /**
     * Measured against this device's clock.
     *
     * @param showTime    append the clock time "HH:mm"
     * @param showYear    dates that get no day word always use yearPattern; otherwise only dates
     *                    of another year do
     * @param yearPattern pattern for dates with a year, "yyyy-MM-dd" when empty
     * @param dayPattern  pattern for dates without a year, "MM-dd" when empty
     */
    public static String getFormatDate(Context context, long time, boolean showTime, boolean showYear,
                                       String yearPattern, String dayPattern) {
        return formatDate(System.currentTimeMillis(), time, showTime, showYear, yearPattern, dayPattern);
    }

    /**
     * The rules, against the given "now": a past time less than a minute ago is "刚刚", less than an
     * hour ago "N分钟前"; otherwise the calendar day decides: today "今天", the day before "昨天", the
     * day after "明天", any other day the date by the patterns; showTime adds " HH:mm" to all of these.
     */
    public static String formatDate(long now, long time, boolean showTime, boolean showYear,
                                    String yearPattern, String dayPattern) {
        // A negative gap, meaning a future time, skips both gap checks and goes on to the day
        // words; a gap of exactly one hour does too.
        long passed = now - time;
        if (passed >= 0 && passed < MINUTE) {
            return "刚刚";
        }
        if (passed >= MINUTE && passed < HOUR) {
            // Integer division rounds down: a gap of 150,000 ms gives 2分钟前.
            return (passed / MINUTE) + "分钟前";
        }
        Calendar nowDay = Calendar.getInstance();
        nowDay.setTimeInMillis(now);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        String clock = showTime ? " " + format(time, "HH:mm") : "";
        // Example: a time two hours back that falls before local midnight gives -1 and so 昨天, even
        // though less than a day has passed.
        int days = dayIndex(day) - dayIndex(nowDay);
        if (days == 0) {
            return "今天" + clock;
        } else if (days == -1) {
            return "昨天" + clock;
        } else if (days == 1) {
            return "明天" + clock;
        }
        String pattern;
        // A date two days back in the current year, with showYear false, takes the day pattern;
        // the same date in an earlier year takes the year pattern.
        if (showYear || day.get(Calendar.YEAR) != nowDay.get(Calendar.YEAR)) {
            pattern = TextUtils.isEmpty(yearPattern) ? "yyyy-MM-dd" : yearPattern;
        } else {
            pattern = TextUtils.isEmpty(dayPattern) ? "MM-dd" : dayPattern;
        }
        return format(time, pattern) + clock;
    }

    /**
     * Days since the epoch in the local calendar, so two times compare by calendar day.
     */
    private static int dayIndex(Calendar c) {
        // Adding the zone and daylight offsets turns the instant into local wall time before
        // dividing, so days break at local midnight. With an offset of 28,800,000 ms, time
        // 57,600,000 becomes 86,400,000 and index 1.
        long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        // floor instead of a cast keeps times before the epoch on the right day: -1 ms local gives
        // -1, not 0.
        return (int) Math.floor(local / (24.0 * HOUR));
    }

    private static String format(long time, String pattern) {
        // A new SimpleDateFormat is made for each call, since instances are not thread-safe and
        // none is shared here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
