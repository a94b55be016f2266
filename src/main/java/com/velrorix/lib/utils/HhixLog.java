/*
 * Error and debug logging that passes tags and messages on to KimLog.e and KimLog.d, with
 * "HhixLog" as the tag when the call gives none.
 */
package com.velrorix.lib.utils;

import android.util.Log;

import online.talberex.kim.util.KimLog;

/**
 * Logger of the app and the base library; the calls without a tag log under "HhixLog".
 */
public class HhixLog {
    private static final String TAG = "HhixLog";

    public static void e(String msg) {
        KimLog.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        KimLog.e(tag, msg);
    }

    /**
     * The message followed by the throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        // Log.getStackTraceString puts the whole trace into the same message, after a newline.
        KimLog.e(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void d(String msg) {
        KimLog.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        KimLog.d(tag, msg);
    }
}
