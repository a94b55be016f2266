/*
 * File helpers for media length, folder sizes and size texts. Sizes come from the recursive walk
 * in getDirLengthWithoutPrefix, which the getDirLength variants call with no prefix.
 * byte2FitFileSizeInInt turns such a byte count into a whole-unit text.
 */
package com.velrorix.lib.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File helpers: media length, folder sizes, size texts and extensions.
 */
public class FileUtils {

    /**
     * Length of an audio or video file in milliseconds; 0 when it can't be read.
     */
    public static long getDuration(Context context, String path) {
        // A missing file returns 0 before any MediaMetadataRetriever is created.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable source makes setDataSource throw an IllegalArgumentException, a
            // RuntimeException caught below.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata comes as text in milliseconds and is converted by
            // StringUtils.fromStringToLong.
            return StringUtils.fromStringToLong(duration);
        } catch (RuntimeException e) {
            HhixLog.e("FileUtils", "getDuration " + path + ": " + e);
            return 0;
        } finally {
            // release runs after success and failure alike, and its own errors are swallowed so
            // that they can't replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getDirLength(String path) {
        return TextUtils.isEmpty(path) ? 0 : getDirLength(new File(path));
    }

    /**
     * Bytes of all files under the folder (or of the file itself); 0 when it doesn't exist.
     */
    public static long getDirLength(File dir) {
        return getDirLengthWithoutPrefix(dir, null);
    }

    /**
     * Like getDirLength, leaving out files whose names start with prefix.
     */
    public static long getDirLengthWithoutPrefix(File dir, String prefix) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            // The prefix is matched against the file name only, not the path; a null or empty
            // prefix excludes nothing.
            return !TextUtils.isEmpty(prefix) && dir.getName().startsWith(prefix) ? 0 : dir.length();
        }
        long len = 0;
        // listFiles returns null on an I/O error, and that folder then adds 0 bytes.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                len += getDirLengthWithoutPrefix(f, prefix);
            }
        }
        return len;
    }

    /**
     * Bytes in whole units of the largest fitting unit: "512B", "15KB", "3MB", "1GB".
     */
    public static String byte2FitFileSizeInInt(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        long size = Math.max(0, bytes);
        int unit = 0;
        // Integer division truncates at each step. Example: 1,600,000 bytes /1024 = 1562 KB, then
        // /1024 = 1 MB, giving "1MB". The loop stops at TB, and negative input shows as "0B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%d%s", size, units[unit]);
    }

    public static String byte2FitMemorySizeInInt(long bytes) {
        return byte2FitFileSizeInInt(bytes);
    }

    /**
     * Extension of the file name without the dot ("mp4"); empty when the name has none.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.tar.gz" gives "gz"; a name ending in a dot gives "", and
        // ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
