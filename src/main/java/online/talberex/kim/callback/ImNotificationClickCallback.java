/*
 * Base class for push-notification taps, keyed by target id with an optional extra string. The
 * default logs and returns false, leaving the tap unhandled.
 */
package online.talberex.kim.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import online.talberex.kim.util.KimLog;

public abstract class ImNotificationClickCallback {

    private static final String TAG = ImNotificationClickCallback.class.getSimpleName();

    /**
     * 通知点击
     */
    public boolean onNotificationClick(@NonNull String targetId, @Nullable String extra) {
        KimLog.e(TAG, "通知点击");
        return false;
    }
}
