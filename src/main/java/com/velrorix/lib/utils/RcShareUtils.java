/*
 * Saves and reads string values in the private preferences file "rc_im" of the application
 * instance, so every caller shares one store. saveValue uses apply, which writes to disk in the
 * background. getValue without a default returns an empty string for a missing key.
 */
package com.velrorix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.velrorix.lib.base.BaseApplication;

public class RcShareUtils {

    private static String SCHEME_NAME = "rc_im";

    public static void saveValue(@NonNull String key, String value){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SCHEME_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getValue(@NonNull String key, String defValue){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SCHEME_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static String getValue(@NonNull String key){
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SCHEME_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
