/*
 * Replacement for GrowingIO's ThreadUtils (not served by any registry here): runOnUiThread runs the
 * runnable on the main looper, at once when already there, else posted to it.
 */
package com.growingio.android.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private static Handler sMainHandler;

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (ThreadUtils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }
}
