/*
 * Holds a single conversion from pixels to sp.
 */
package com.velrorix.lib.views.contentswitcher;

import android.content.Context;

/**
 * Size conversions of ContentSwitcher.
 */
public class Utils {

    /**
     * Pixels to sp (setTextSize takes sp), rounded.
     */
    public static int px2sp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font scale: 42 px at 3.0 gives 14.
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
