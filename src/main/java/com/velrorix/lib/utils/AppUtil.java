/*
 * Reads facts about the running app's own package and acts on its task. Version lookups go through
 * packageInfo, which falls back to the BaseApplication instance when no context is given and turns
 * lookup failures into null, so the getters return "" or 0 instead of throwing. The video cache
 * folder is created on demand, connectivity is taken from NetWorkUtil, and setTopApp picks its API
 * by Android version.
 */
package com.velrorix.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.consts.Const;

import java.io.File;
import java.util.List;

/**
 * The app's own package: version, id, video cache, connectivity and bringing its task to the front.
 */
public class AppUtil {

    private static PackageInfo packageInfo(Context context) {
        // Catching NullPointerException below covers a null context when there is no application
        // instance yet.
        Context c = context != null ? context : BaseApplication.getInstance();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    /**
     * versionName of the manifest; empty when it can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Never null: a failed lookup or a missing versionName gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version name, with "(测试)" while the app runs against the release test servers.
     */
    public static String getVersionNameEnv(Context context) {
        BaseApplication app = BaseApplication.getInstance();
        // A missing application instance counts as not in test mode, so only the plain version
        // name is returned.
        boolean test = app != null && app.isInReleaseTestMode();
        return getVersionName(context) + (test ? "(测试)" : "");
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getApplicationId(Context context) {
        // Unlike the version getters there is no fallback here: a null context throws.
        return context.getPackageName();
    }

    /**
     * Const.VIDEO_CACHE_DIR, made when missing: the video player caches there and the settings
     * screen counts and clears it.
     */
    public static File getVideoCacheDir() {
        File dir = new File(Const.VIDEO_CACHE_DIR);
        // isDirectory is checked first so an existing folder skips mkdirs; a failed mkdirs is only
        // logged and the File is returned anyway, so the folder may not exist.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            HhixLog.e("AppUtil", "can't make " + dir);
        }
        return dir;
    }

    public static boolean isNetWork(Context context) {
        // Connected means any network type other than NETWORK_NONE.
        return NetWorkUtil.getNetworkType(context) != NetWorkUtil.NETWORK_NONE;
    }

    /**
     * Brings the app's task to the front, e.g. before showing the log-in screen from the
     * background.
     */
    public static void setTopApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // From Android 6.0 getAppTasks lists only this app's tasks, so the first one is moved to
        // the front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                tasks.get(0).moveToFront();
            }
        } else {
            // Older versions scan up to 100 running tasks and move the first one whose top
            // Activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity != null && context.getPackageName().equals(task.topActivity.getPackageName())) {
                    am.moveTaskToFront(task.id, 0);
                    return;
                }
            }
        }
    }
}
