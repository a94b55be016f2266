/*
 * Empties cache folders recursively while keeping the top folder. Both public cleaners pass a path
 * to deleteFilesInDir, which deletes each child after recursing into subfolders so that they are
 * empty before their own delete.
 */
package com.velrorix.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Cache cleaning: empties folders and keeps the folders themselves.
 */
public class CleanUtils {

    /**
     * Empties the app's cache folder on the external storage, when that storage is there.
     */
    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can return null when the storage is unavailable, so it is checked
        // before its path is taken.
        if (context != null && SDCardUtils.isSDCardEnable() && context.getExternalCacheDir() != null) {
            deleteFilesInDir(context.getExternalCacheDir().getAbsolutePath());
        }
    }

    public static void cleanCustomDir(String path) {
        deleteFilesInDir(path);
    }

    /**
     * Deletes everything inside the folder at path; the folder stays. A missing folder or a plain
     * file is left alone.
     */
    public static void deleteFilesInDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        File[] files = dir.isDirectory() ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subfolders are emptied first because File.delete removes only empty directories.
                deleteFilesInDir(f.getAbsolutePath());
            }
            // A failed delete is logged and the loop goes on with the remaining files.
            if (!f.delete()) {
                HhixLog.e("CleanUtils", "can't delete " + f.getAbsolutePath());
            }
        }
    }
}
