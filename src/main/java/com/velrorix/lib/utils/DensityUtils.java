/*
 * Converts dp and sp to pixels by multiplying by the display's density factors and rounding.
 */
package com.velrorix.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp and sp to pixels, rounded to the nearest pixel; the other density helpers hand on to it.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5, which Math.round turns into 28.
        return Math.round(dp * metrics(context).density);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also follows the user's font size setting, which density does not.
        return Math.round(sp * metrics(context).scaledDensity);
    }

    /**
     * The display of the context, or the system's when it is null (views built early).
     */
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
