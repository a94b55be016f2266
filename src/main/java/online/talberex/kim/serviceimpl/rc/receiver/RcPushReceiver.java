/*
 * Handles Rong push callbacks. Arrival is only logged. On a click, the extra payload is taken from
 * the push data, or from ImConfigHolder's extra map keyed by push id when the data is empty. It
 * then goes to the registered ImNotificationClickCallback, or, when none is set, the app's
 * launcher activity is started with the payload under "imMessageExtra".
 */
package online.talberex.kim.serviceimpl.rc.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.notification.RongNotificationInterface;

import online.talberex.kim.callback.ImNotificationClickCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.util.KimLog;

/**
 * description:融云推送Receiver
 */
public class RcPushReceiver extends PushMessageReceiver {
    private static final String TAG = RcPushReceiver.class.getSimpleName();

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        KimLog.e(TAG, "收到push: " + pushNotificationMessage.getPushData());
        // Returns false every time; logging is the only other work.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Starts true, so the launcher path and the no-intent path return true; only a registered
        // callback can make it false.
        boolean result = true;
        String extra = pushNotificationMessage.getPushData();
        KimLog.e(TAG, "push点击: " + extra);
        if (TextUtils.isEmpty(extra)) {
            // This lookup can still yield null when the map has no entry for this push id.
            extra = ImConfigHolder.getInstance().getMessagePushExtraMap().get(pushNotificationMessage.getPushId());
        }
        ImNotificationClickCallback callback = ImConfigHolder.getInstance().getImNotificationClickCallback();
        if (callback != null) {
            result = callback.onNotificationClick(pushNotificationMessage.getSenderId(), extra);
            // Only a true result removes all Rong notifications and clears the whole extras map,
            // not just this push's entry; on false both stay for later clicks.
            if (result) {
                RongNotificationInterface.removeAllNotification(context);
                ImConfigHolder.getInstance().getMessagePushExtraMap().clear();
            }
        } else {
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then nothing is started while the result stays true.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // The extra may be null here if neither the push data nor the map held a
                    // value.
                    intent.putExtra("imMessageExtra", extra);
                    // NEW_TASK with CLEAR_TASK starts the launcher activity on a fresh task,
                    // dropping any existing back stack (a receiver has no task of its own).
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        }

        return result;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        // Only delegates to the superclass.
        super.onThirdPartyPushState(pushType, action, resultCode);
    }
}
