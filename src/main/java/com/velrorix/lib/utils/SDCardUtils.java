package com.velrorix.lib.utils;

import android.os.Environment;
import android.os.StatFs;

import com.velrorix.lib.base.BaseApplication;

import java.io.File;

/**
 * External storage: whether it is there, its root, its free space, and the folder for compressed
 * uploads.
 */
public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Root of the external storage, ending with a separator ("/storage/emulated/0/").
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Bytes free for the app on the storage that holds path; 0 when it can't be read.
     */
    public static long getFreeBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The folder (made when missing) where compressed photos and videos are written before upload:
     * "compress" in the app's external cache, so clearing the cache clears it too. Null when the
     * external storage is not there.
     */
    public static String getCompressPath() {
        if (!isSDCardEnable() || BaseApplication.getInstance() == null) {
            return null;
        }
        File cache = BaseApplication.getInstance().getExternalCacheDir();
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
