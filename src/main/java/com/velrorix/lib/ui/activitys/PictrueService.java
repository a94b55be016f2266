/*
 * A started service that moves itself to the foreground as soon as it is created and asks the
 * system to restart it after it is killed. Binding is not supported. onStartCommand only logs the
 * start and returns START_STICKY.
 */
package com.velrorix.lib.ui.activitys;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.utils.HhixLog;

public class PictrueService extends Service {

    public PictrueService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HhixLog.e("PictrueService  :  onCreate");
        startForeground();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        HhixLog.e("PictrueService  :  onStartCommand");
        // START_STICKY makes the system recreate the service after killing it. It then calls
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    /**
     * On API 26 and later, registers the notification channel and enters the foreground with
     * notification id 1 and an otherwise empty notification. Older versions skip all of this, so
     * there the service runs as a plain background service.
     */
    private void startForeground() {
        String CHANNEL_ONE_ID = "com.velrorix.lib";
        String CHANNEL_ONE_NAME = "Channel One";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HhixLog.e("PictrueService  :  startForeground o");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert manager != null;
            // Creating a channel whose id already exists does not fail, so this can run on every
            // onCreate.
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .build();
            startForeground(1, notification);
        }

    }
}
