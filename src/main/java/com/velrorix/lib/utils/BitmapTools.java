/*
 * Converts images between files, Bitmap objects and Base64 text. getBitmap reads the image bounds
 * first to pick a power-of-two sample size, then decodes. bitmaptoString and stringtoBitmap go in
 * opposite directions through JPEG bytes. Empty or unreadable input gives "" or null instead of
 * throwing.
 */
package com.velrorix.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps from files and to and from Base64 text.
 */
public class BitmapTools {
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image file, halved as often as needed to keep its longer side at or below 1280
     * pixels (enough for a preview); null when the file can't be decoded.
     */
    public static Bitmap getBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass that fills outWidth and outHeight without allocating pixels; an
        // unreadable file leaves them at -1, so sample stays 1 and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubling keeps the sample a power of two. Example: a 4000-pixel side gives 4000/1=4000
        // and 4000/2=2000, both over 1280, then 4000/4=1000, so sample 4 decodes a 1000-pixel
        // side.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * JPEG at the quality (0-100) as Base64 text on one line.
     */
    public static String bitmaptoString(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is clamped into 0–100; for example 150 becomes 100 and -5 becomes 0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        // NO_WRAP keeps the Base64 text on one line without line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Base64 image text, with or without a "data:image/...;base64," head, to a bitmap; null when
     * it isn't an image.
     */
    public static Bitmap stringtoBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        // A data-URI head such as "data:image/png;base64," is cut off after the first comma; text
        // that doesn't start with "data:" is decoded whole.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below; bytes that
            // aren't an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
