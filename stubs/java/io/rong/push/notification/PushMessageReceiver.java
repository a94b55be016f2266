/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the app's receiver of notifications (declared in its manifest). A notification about to
 * show arrives first (return true to show it yourself); a tap on one comes as clicked (return false
 * to have the app's launcher activity opened).
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        PushNotificationMessage message = PushNotificationMessage.fromBundle(intent.getExtras());
        if (RongNotificationInterface.ACTION_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, PushType.RONG, message)) {
                RongNotificationInterface.showNotification(context, message);
            }
        } else if (RongNotificationInterface.ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.RONG, message)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    /**
     * A vendor push channel reporting its state; there is none besides the IM connection here, so it
     * is only logged.
     */
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        Log.i(TAG, "push state " + pushType + " " + action + " " + resultCode);
    }
}
