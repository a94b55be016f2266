/*
 * Opens EasyPermissions' AppSettingsDialog, which sends the user to the app's system settings
 * after a permission was refused. The no-argument show fills in the default string resources for
 * the title, rationale and buttons; the five-argument form takes them as resource ids and builds
 * and shows the dialog in one chain.
 */
package com.velrorix.lib.permissions;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.velrorix.lib.R;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PermissionDialog {
    public PermissionDialog(){}

    public void show(Activity activity) {
        show(activity, R.string.apply_permission_failure, R.string.rationale_ask_again,
                R.string.go_setting, R.string.cancel);
    }

    public void show(Activity activity, @StringRes int title, @StringRes int rationale,
                     @StringRes int positiveButton, @StringRes int negativeButton) {
        new AppSettingsDialog.Builder(activity)
                .setTitle(title)
                .setRationale(rationale)
                .setPositiveButton(positiveButton)
                .setNegativeButton(negativeButton)
                .build()
                .show();
    }
}
