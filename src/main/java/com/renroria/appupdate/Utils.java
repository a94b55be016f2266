/*
 * Gathers small static helpers. Request parameters are joined and hashed, app and device facts are
 * read through AppUtil, a finished download is renamed into place, and the last update-check
 * answer that offered a version is kept in shared preferences.
 */
package com.renroria.appupdate;

import android.content.Context;

import com.renroria.bbparent.consts.CustomConst;
import com.velrorix.lib.httpapi.encrypt.MD5Util;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.SharedPreferencesUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Helpers of the update check (RequestService) and the APK download (DownService).
 */
public final class Utils {

    /**
     * Ending of a download still in progress; the finished file has "apk" in place of "temp".
     */
    public static final String TEMP = ".temp";

    /**
     * Preference key of the last update-check answer that offered a new version.
     */
    private static final String UPDATE_JSON = "appupdate_json";

    /**
     * Private, so the class is never instantiated; every member is static.
     */
    private Utils() {
    }

    public static String getPackageName(Context context) {
        return AppUtil.getApplicationId(context);
    }

    /**
     * The app's name on the update server (the productmodel parameter).
     */
    public static String getProductModel(Context context) {
        // The context is not used; every caller gets the same constant.
        return CustomConst.APP_UPDATE_KEY;
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    public static boolean isNetworkOnline(Context context) {
        return AppUtil.isNetWork(context);
    }

    /**
     * "key=value&key=value..." in the map's order (the values as they are, already encoded).
     */
    public static String buildParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Separators go only between entries, so an empty map gives "" and {a=1, b=2} in that
            // order gives "a=1&b=2".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * MD5 of the text's UTF-8 bytes, 32 lower-case hex digits.
     */
    public static String md5(String text) {
        // The bytes are taken explicitly as UTF-8, so the hash does not depend on the platform's
        // default charset.
        return MD5Util.getMD5(text.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Renames the file; returns the renamed file, or the file as it was if it can't be renamed.
     */
    public static File renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // An existing target is deleted first so the rename can land; if it cannot be deleted, the
        // old file is returned unchanged.
        if (newFile.exists() && !newFile.delete()) {
            return oldFile;
        }
        // Callers can tell success by comparing the returned file with the new path.
        return oldFile.renameTo(newFile) ? newFile : oldFile;
    }

    /**
     * Keeps the update-check answer (under UPDATE_JSON).
     */
    public static void saveJsonObject(Context context, String json) {
        SharedPreferencesUtil.saveValue(context, UPDATE_JSON, json);
    }

    /**
     * The kept update-check answer ("" before any).
     */
    public static String getJsonObject(Context context) {
        return SharedPreferencesUtil.getStringValue(context, UPDATE_JSON, "");
    }
}
