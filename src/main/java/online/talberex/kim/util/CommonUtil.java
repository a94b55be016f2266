/*
 * Static helpers for the IM layer: quoting text, checking that an intent resolves, building a file
 * Uri another app can write through, and passing the microphone and process-name queries to
 * library helpers. Only buildUri reads shared state, the application held by ImConfigHolder.
 */
package online.talberex.kim.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.velrorix.lib.utils.CheckAudioPermission;

import java.io.File;

import io.rong.common.SystemUtils;
import online.talberex.kim.config.ImConfigHolder;

/**
 * Helpers of the IM layer (not com.velrorix.lib.utils.CommonUtil).
 */
public class CommonUtil {

    /**
     * Wraps the text in Chinese double quotes: “text”.
     */
    public static String addQuotation(String text) {
        // String.format turns a null text into the word null, so null comes back as null inside
        // the quotes.
        return String.format("\u201C%s\u201D", text);
    }

    /**
     * Whether some activity can handle the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities in CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * A Uri another app (the camera) may write the file through: the app's FileProvider
     * (authority <package>.fileprovider) from Android 7, a file Uri before.
     */
    public static Uri buildUri(File file) {
        Context context = ImConfigHolder.getInstance().getApp();
        // Below API 24, or while no application is held yet, the plain file Uri is returned.
        if (Build.VERSION.SDK_INT >= 24 && context != null) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // getUriForFile throws when no configured path covers the file; the error is
                // logged and the code falls through to the file Uri.
                KimLog.e("CommonUtil", "file outside the FileProvider's paths: " + file);
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Whether the microphone can be recorded from now (permission given and not held by another app).
     */
    public static boolean canRecord() {
        return CheckAudioPermission.isHasPermission();
    }

    public static String getCurrentProcessName(Context context) {
        return SystemUtils.getCurrentProcessName(context);
    }
}
