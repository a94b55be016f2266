/*
 * Checks TimeUtils formatting and parsing against fixed local times built by seconds. The same-day
 * check is run against the real clock.
 */
package com.velrorix.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private static long seconds(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the value falls on a whole minute.
        c.clear();
        // Calendar counts months from 0, hence month - 1; the result is local wall-clock time,
        // turned into epoch seconds below.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void serverSecondsGetTheirFormats() {
        long t = seconds(2024, 3, 5, 14, 20);
        // getExactlyTimeNoYearLong takes seconds, not milliseconds.
        assertEquals("03-05 14:20", TimeUtils.getExactlyTimeNoYearLong(t));
    }

    @Test
    public void timeTextInMillisecondsOrSecondsIsFormattedOrEmpty() {
        long s = seconds(2024, 3, 5, 14, 20);
        assertEquals("03月05日", TimeUtils.getStringMillisByFormat(String.valueOf(s * 1000), "MM月dd日"));
        // The same instant passed as milliseconds or as seconds gives the same date, and text that
        // is not a number gives "".
        assertEquals("03-05 14:20", TimeUtils.getStringMillisByFormat(String.valueOf(s), "MM-dd HH:mm"));
        assertEquals("", TimeUtils.getStringMillisByFormat("abc", "MM月dd日"));
    }

    @Test
    public void parsingGivesTheDateOrNull() {
        assertEquals(seconds(2024, 3, 5, 14, 20) * 1000,
                TimeUtils.getDateByFormat("2024年03月05日 14:20", "yyyy年MM月dd日 HH:mm").getTime());
        // Text that does not fit the pattern yields null rather than an exception.
        assertNull(TimeUtils.getDateByFormat("明天", "yyyy年MM月dd日"));
    }

    @Test
    public void voiceLengthsInSeconds() {
        // getTime2ByMilliseconds is fed seconds here. 75 is 1 min 15 s; 3725 is 1 h 2 min 5 s,
        // with the hour unpadded; a negative value shows as zero.
        assertEquals("01:15", TimeUtils.getTime2ByMilliseconds(75));
        assertEquals("1:02:05", TimeUtils.getTime2ByMilliseconds(3725));
        assertEquals("00:00", TimeUtils.getTime2ByMilliseconds(-3));
    }

    @Test
    public void sameDayIsTheCalendarDay() {
        long now = System.currentTimeMillis();
        assertTrue(TimeUtils.isInSameDay(now));
        // A moment exactly 24 hours earlier is expected to fall on the previous calendar day.
        assertFalse(TimeUtils.isInSameDay(now - 24 * 60 * 60 * 1000L));
    }
}
