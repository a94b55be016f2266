package com.velrorix.lib.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Click debouncing and list helpers.
 */
public class UIUtils {
    private static final long DOUBLE_CLICK_MS = 500;
    private static long sLastClick = -DOUBLE_CLICK_MS;

    /**
     * True when the last accepted click was less than 500 ms ago; otherwise this click is accepted.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < DOUBLE_CLICK_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }

    /**
     * A new list without repeats (by equals), each kept at its first place; null stays null.
     */
    public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
        if (list == null) {
            return null;
        }
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
