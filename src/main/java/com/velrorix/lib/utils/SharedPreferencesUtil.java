package com.velrorix.lib.utils;

import android.content.Context;

/**
 * Static preferences of the app in the file "app_config" (the *OfFile/*TOFile calls name their own
 * file); each save is written at once. The work is SharedPrefUtil's.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "app_config";

    public static void saveValue(Context context, String key, String value) {
        SharedPrefUtil sp = new SharedPrefUtil(context, FILE_NAME);
        sp.putString(key, value);
        sp.commit();
    }

    public static void saveValue(Context context, String key, boolean value) {
        saveValueTOFile(context, key, value, FILE_NAME);
    }

    public static void saveValue(Context context, String key, int value) {
        SharedPrefUtil sp = new SharedPrefUtil(context, FILE_NAME);
        sp.putInt(key, value);
        sp.commit();
    }

    public static void saveValue(Context context, String key, long value) {
        SharedPrefUtil sp = new SharedPrefUtil(context, FILE_NAME);
        sp.putLong(key, value);
        sp.commit();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return new SharedPrefUtil(context, FILE_NAME).getString(key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getBooleanValueOfFile(context, key, defValue, FILE_NAME);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return new SharedPrefUtil(context, FILE_NAME).getInt(key, defValue);
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return new SharedPrefUtil(context, FILE_NAME).getLong(key, defValue);
    }

    public static void saveValueTOFile(Context context, String key, boolean value, String fileName) {
        SharedPrefUtil sp = new SharedPrefUtil(context, fileName);
        sp.putBoolean(key, value);
        sp.commit();
    }

    public static boolean getBooleanValueOfFile(Context context, String key, boolean defValue, String fileName) {
        return new SharedPrefUtil(context, fileName).getBoolean(key, defValue);
    }
}
