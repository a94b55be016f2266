/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: shows and removes the IM notifications. A notification goes through the app's
 * PushMessageReceiver (the manifest's receiver that extends it): arrived first, and its tap comes
 * back to it as clicked.
 */
package io.rong.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class RongNotificationInterface {
    static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    private static final String CHANNEL_ID = "rc_notification";
    private static final Set<Integer> sShown = new HashSet<>();

    /**
     * Hands the notification to the app's receiver, which shows it unless it handles it itself.
     */
    public static void sendNotification(Context context, PushNotificationMessage message) {
        ComponentName receiver = findReceiver(context);
        if (receiver == null) {
            showNotification(context, message);
            return;
        }
        Intent intent = new Intent(ACTION_ARRIVED).setComponent(receiver).putExtras(message.toBundle());
        context.sendBroadcast(intent);
    }

    static void showNotification(Context context, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = message.getPushId() == null ? (int) System.currentTimeMillis() : message.getPushId().hashCode();
        ComponentName receiver = findReceiver(context);
        PendingIntent tap;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        if (receiver != null) {
            Intent clicked = new Intent(ACTION_CLICKED).setComponent(receiver).putExtras(message.toBundle());
            tap = PendingIntent.getBroadcast(context, id, clicked, flags);
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            tap = launch == null ? null : PendingIntent.getActivity(context, id, launch, flags);
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat;
        String title = !TextUtils.isEmpty(message.getTargetUserName()) ? message.getTargetUserName() : message.getSenderName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message.getPushContent())
                .setAutoCancel(true)
                .setContentIntent(tap);
        manager.notify(id, builder.build());
        synchronized (sShown) {
            sShown.add(id);
        }
    }

    public static void removeAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (sShown) {
            if (manager != null) {
                for (int id : sShown) {
                    manager.cancel(id);
                }
            }
            sShown.clear();
        }
    }

    private static ComponentName findReceiver(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    try {
                        if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                            return new ComponentName(context.getPackageName(), receiver.name);
                        }
                    } catch (ClassNotFoundException ignore) {
                        // a receiver of another library
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            // no package info: no receiver
        }
        return null;
    }
}
