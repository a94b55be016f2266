/*
 * Pins TimeUtil.formatDate against a fixed NOW, so the relative words never depend on the real
 * clock. The two flags and the two patterns are varied to show which parts of the text each case
 * keeps.
 */
package online.talberex.kim.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    private static final long NOW = at(2024, 6, 15, 12, 0);

    @Test
    public void recentPastTimesAreRelative() {
        // Thirty seconds back reads "刚刚", and five minutes back reads "5分钟前".
        assertEquals("刚刚", TimeUtil.formatDate(NOW, NOW - 30 * 1000L, true, false, null, null));
        assertEquals("5分钟前", TimeUtil.formatDate(NOW, NOW - 5 * 60 * 1000L, true, false, null, null));
    }

    @Test
    public void nearDaysGetWords() {
        assertEquals("今天 08:30", TimeUtil.formatDate(NOW, at(2024, 6, 15, 8, 30), true, false, null, null));
        // With the third argument false the time is left off, even for today.
        assertEquals("今天", TimeUtil.formatDate(NOW, at(2024, 6, 15, 0, 5), false, true, null, null));
        // 23:59 the day before is only 12 hours and 1 minute back, yet it reads as yesterday. Days
        // here are calendar days, not 24-hour spans.
        assertEquals("昨天 23:59", TimeUtil.formatDate(NOW, at(2024, 6, 14, 23, 59), true, false, null, null));
        assertEquals("明天 00:00", TimeUtil.formatDate(NOW, at(2024, 6, 16, 0, 0), true, true, null, null));
    }

    @Test
    public void otherDaysUseThePatterns() {
        long sameYear = at(2024, 3, 5, 14, 20);
        // Within the same year, these flags use the second pattern, without the year, plus the
        // time. Swapping the flags on the next line switches to the first pattern and drops the
        // time.
        assertEquals("03-05 14:20", TimeUtil.formatDate(NOW, sameYear, true, false, "yyyy-MM-dd", "MM-dd"));
        assertEquals("2024-03-05", TimeUtil.formatDate(NOW, sameYear, false, true, "yyyy-MM-dd", "MM-dd"));
        // Another year keeps the year even with null patterns. 2024-06-13, two days back, gets no
        // word, only its date.
        assertEquals("2023-12-31 09:00", TimeUtil.formatDate(NOW, at(2023, 12, 31, 9, 0), true, false, null, null));
        assertEquals("06-13", TimeUtil.formatDate(NOW, at(2024, 6, 13, 12, 0), false, false, null, null));
    }
}
