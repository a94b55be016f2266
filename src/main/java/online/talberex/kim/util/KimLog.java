/*
 * Writes error and debug lines to the Android log under the caller's tag, passing the message
 * through String.valueOf first.
 */
package online.talberex.kim.util;

import android.util.Log;

/**
 * Logger of the IM layer, and the one log body of the project: com.velrorix.lib.utils.HhixLog
 * hands its calls on to it. A null message is logged as "null" instead of throwing.
 */
public class KimLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
