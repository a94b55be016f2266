/*
 * Counts days between two millisecond timestamps, counting both ends.
 */
package com.velrorix.lib.utils;

public class DayUtils {


    /**
     * 计算两个时间之间的天数，包括开始，结束时间
     *
     * @param start 开始时间(毫秒级)
     * @param end   结束时间(毫秒级)
     * @return 两个时间之间的天数
     */
    public static int daysAtStart(long start, long end) {
        int day = 1;
        if (start >= end) {
            return 1;
        } else {
            long startTemp = Math.min(start, end);
            long endTemp = Math.max(start, end);
            // Adds one per started 24-hour span: end minus start of 86400000 gives 2, and 86400001
            // gives 3.
            for (long i = startTemp; i < endTemp; i = i + 86400000l) {
                day++;
            }
            System.out.println("===>day:  " + day);
            return day;
        }
    }

}
