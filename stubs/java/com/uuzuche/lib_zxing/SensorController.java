/*
 * Stand-in for uuzuche zxing's SensorController (not served by any registry here): listens to the
 * accelerometer while started and tells the CameraFocusListener when the device has been moved
 * and then held still (time to focus). Without an accelerometer it never calls.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public final class SensorController implements SensorEventListener {

    public interface CameraFocusListener {
        void onFocus();
    }

    /** A change of acceleration above this (m/s²) counts as moving. */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** Held still this long after moving: focus. */
    private static final long STILL_MS = 500;

    private static SensorController sInstance;

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private CameraFocusListener mListener;
    private float mX;
    private float mY;
    private float mZ;
    private boolean mHasLast;
    private boolean mMoved;
    private long mLastMoveTime;

    private SensorController(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    public static synchronized SensorController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorController(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mListener = listener;
    }

    public void onStart() {
        mHasLast = false;
        mMoved = false;
        if (mAccelerometer != null) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (mAccelerometer != null) {
            mSensorManager.unregisterListener(this, mAccelerometer);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = SystemClock.elapsedRealtime();
        if (mHasLast) {
            float change = Math.abs(x - mX) + Math.abs(y - mY) + Math.abs(z - mZ);
            if (change > MOVE_THRESHOLD) {
                mMoved = true;
                mLastMoveTime = now;
            } else if (mMoved && now - mLastMoveTime > STILL_MS) {
                mMoved = false;
                if (mListener != null) {
                    mListener.onFocus();
                }
            }
        }
        mX = x;
        mY = y;
        mZ = z;
        mHasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
