/*
 * Builds a FileProvider authority by appending ".provider" to the app package name, logging the
 * package first.
 */
package com.velrorix.lib.imagepicker.util;

import android.content.Context;

import com.velrorix.lib.utils.HhixLog;

public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        HhixLog.e("ProviderUtil:  "+context.getPackageName());
        return context.getPackageName() + ".provider";
    }

}
