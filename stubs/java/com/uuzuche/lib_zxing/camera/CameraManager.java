/*
 * Stand-in for uuzuche zxing's CameraManager (not served by any registry here): a thin holder of
 * one android.hardware.Camera: openDriver opens the given camera onto a SurfaceHolder, with the
 * preview turned for a portrait screen; startPreview / stopPreview / closeDriver do what they say.
 * It decodes nothing. On a device (or host) without that camera, openDriver fails with an
 * IOException, as it would there.
 */
package com.uuzuche.lib_zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager sCameraManager;

    private Camera mCamera;
    private boolean mPreviewing;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
    }

    /** The manager made by init. */
    public static CameraManager get() {
        return sCameraManager;
    }

    public void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        if (mCamera != null) {
            return;
        }
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            throw new IOException("no camera " + cameraId);
        }
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("cannot open camera " + cameraId, e);
        }
        if (camera == null) {
            throw new IOException("cannot open camera " + cameraId);
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.release();
            throw e;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // a portrait screen: the front camera's picture is mirrored
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation) % 360 : info.orientation);
        mCamera = camera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public void setPreviewing(boolean previewing) {
        mPreviewing = previewing;
    }
}
