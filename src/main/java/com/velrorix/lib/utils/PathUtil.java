package com.velrorix.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Makes root/dir (e.g. "notice"/"voice") in the app's external files folder, or in its internal
     * one when there is no external storage.
     */
    public void createDirs(String root, String dir, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(new File(base, root), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            HhixLog.e("PathUtil", "can't make " + folder);
        }
    }
}
