/*
 * Replacement for EasyPermissions 1.x/2.x (not served by any registry here): the dialog shown
 * after a permission was denied for good; its positive button opens this app's page in the
 * system settings (for a result with DEFAULT_SETTINGS_REQ_CODE).
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;
    private final int mTitle;
    private final int mRationale;
    private final int mPositiveButton;
    private final int mNegativeButton;

    private AppSettingsDialog(Builder builder) {
        mActivity = builder.mActivity;
        mTitle = builder.mTitle;
        mRationale = builder.mRationale;
        mPositiveButton = builder.mPositiveButton;
        mNegativeButton = builder.mNegativeButton;
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity).setCancelable(false);
        // Unlike EasyPermissions, which falls back to its own default title and rationale text,
        // this stub shows no title or message when none was set.
        if (mTitle != 0) {
            dialog.setTitle(mTitle);
        }
        if (mRationale != 0) {
            dialog.setMessage(mRationale);
        }
        dialog.setPositiveButton(mPositiveButton != 0 ? mPositiveButton : android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                });
        // Cancelling here only closes the dialog and delivers no activity result, whereas
        // EasyPermissions 1.x also reports the cancel through onActivityResult with the dialog's
        // request code.
        dialog.setNegativeButton(mNegativeButton != 0 ? mNegativeButton : android.R.string.cancel, null);
        dialog.show();
    }

    public static class Builder {

        private final Activity mActivity;
        private int mTitle;
        private int mRationale;
        private int mPositiveButton;
        private int mNegativeButton;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(@StringRes int title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(@StringRes int rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text) {
            mPositiveButton = text;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text) {
            mNegativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
