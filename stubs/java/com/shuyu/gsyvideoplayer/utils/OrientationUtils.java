/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (not served by any registry here): turns the
 * activity between portrait and landscape, on a click (resolveByClick / backToProtVideo) and,
 * while enabled and a video is up, following the device's orientation sensor.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mPlayer;
    private final OrientationEventListener mListener;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mPlayer = player;
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int angle) {
                // Unlike GSYVideoPlayer's OrientationUtils, this stub never reads the system
                // auto-rotate setting, so the sensor turns the screen even with rotation locked.
                if (angle == ORIENTATION_UNKNOWN || !mPlayer.getCurrentPlayer().isVideoUp()) {
                    return;
                }
                if (angle >= 315 || angle < 45) {
                    turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (angle >= 45 && angle < 135) {
                    turn(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (angle >= 225 && angle < 315) {
                    turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable && mListener.canDetectOrientation()) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    /** Portrait to landscape, or back. */
    public void resolveByClick() {
        turn(mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
        mListener.disable();
    }

    private void turn(int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            mActivity.setRequestedOrientation(orientation);
        }
    }
}
