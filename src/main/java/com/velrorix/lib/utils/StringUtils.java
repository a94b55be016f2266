package com.velrorix.lib.utils;

import android.support.annotation.StringRes;

import com.velrorix.lib.base.BaseApplication;

import java.util.Locale;

/**
 * Text helpers: resource strings through the application, lenient number parsing, sizes, lengths,
 * counts and phone masking.
 */
public class StringUtils {

    public static String getString(@StringRes int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * True for null, blank text and the text "null" (how an empty server field can arrive).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * The number in the text, 0 when there is none; a decimal is cut to its whole part
     * ("1700000000.5" gives 1700000000).
     */
    public static long fromStringToLong(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        String s = str.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int fromStringToInt(String str) {
        return (int) fromStringToLong(str);
    }

    public static int stringToInt(String str) {
        return fromStringToInt(str);
    }

    /**
     * A length in milliseconds (video lengths) to "mm:ss", rounded to the nearest second.
     */
    public static String formatSeconds(long milliseconds) {
        return TimeUtils.getTime2ByMilliseconds((milliseconds + 500) / 1000);
    }

    /**
     * Bytes to one decimal in the largest fitting unit: "512B", "1.5KB", "1.2MB", "2.0GB".
     */
    public static String getSizeSting(long bytes) {
        if (bytes < 1024) {
            return Math.max(0, bytes) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", size, units[unit]);
    }

    public static String getSizeDesc(long bytes) {
        return getSizeSting(bytes);
    }

    /**
     * Masks the middle of a phone number: the first 3 and last 4 digits stay ("138****5678");
     * numbers of 7 digits or fewer are shown as they are.
     */
    public static String encodePhone(String phone) {
        if (phone == null || phone.length() <= 7) {
            return phone == null ? "" : phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }

    /**
     * A read count: below 10000 as it is ("9999阅读"), from 10000 on in 万 with one decimal
     * ("1.2万阅读", "3万阅读").
     */
    public static String getReadCount(int count) {
        if (count < 10000) {
            return Math.max(0, count) + "阅读";
        }
        String wan = String.format(Locale.CHINA, "%.1f", count / 10000.0);
        if (wan.endsWith(".0")) {
            wan = wan.substring(0, wan.length() - 2);
        }
        return wan + "万阅读";
    }
}
