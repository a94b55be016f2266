package com.velrorix.lib.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrorix.lib.base.BaseApplication;

/**
 * Screens of the system.
 */
public class IntentUtil {

    /**
     * Opens the system page of this app (permissions and so on); the general settings when the
     * system has no such page.
     */
    public static void openAppSetting() {
        BaseApplication app = BaseApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", app.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            app.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
