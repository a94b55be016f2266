package com.velrorix.lib.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;

import java.io.File;

/**
 * Head photos through TakePhoto: taken with the camera or picked from the gallery, optionally
 * cropped square, always compressed (the fragments read the result's compress path).
 */
public class TakePhotoUtils {
    /** Compressed head photos stay under 200 KB and 800 pixels on the longer side. */
    private static final int MAX_SIZE = 200 * 1024;
    private static final int MAX_PIXEL = 800;

    private final TakePhoto mTakePhoto;

    public TakePhotoUtils(TakePhoto takePhoto) {
        mTakePhoto = takePhoto;
        mTakePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(MAX_SIZE).setMaxPixel(MAX_PIXEL).create(), false);
    }

    private static CropOptions squareCrop() {
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    }

    /**
     * Opens the camera; the photo goes to a new file in the app's cache.
     */
    public void gotoTakePhoto(boolean crop) {
        Uri out = Uri.fromFile(newPhotoFile());
        if (crop) {
            mTakePhoto.onPickFromCaptureWithCrop(out, squareCrop());
        } else {
            mTakePhoto.onPickFromCapture(out);
        }
    }

    /**
     * Opens the gallery for up to limit photos.
     */
    public void gotoSelectPhoto(int limit, boolean crop) {
        if (crop) {
            mTakePhoto.onPickMultipleWithCrop(limit, squareCrop());
        } else {
            mTakePhoto.onPickMultiple(limit);
        }
    }

    private static File newPhotoFile() {
        Context app = BaseApplication.getInstance();
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File folder = new File(dir, "takephoto");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            HhixLog.e("TakePhotoUtils", "can't make " + folder);
        }
        return new File(folder, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Tells the media store about a saved picture so the gallery shows it.
     */
    public static void scanPhoto(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
