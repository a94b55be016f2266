/*
 * Replacement for TakePhoto (not served by any registry here): capture with the camera or pick
 * from the gallery (system intents), optionally crop and compress, and report to a
 * TakeResultListener. The host forwards onCreate, onSaveInstanceState and onActivityResult.
 */
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {

    /** Turns compression on; showCompressDialog shows a progress dialog while compressing. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Opens the camera, which writes the photo to outPutUri (a file: Uri). */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Opens the gallery for up to limit pictures. */
    void onPickMultiple(int limit);

    /**
     * Both multi-pick methods here open the system picker rather than TakePhoto's own album
     * screen, and keep at most limit pictures.
     */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
