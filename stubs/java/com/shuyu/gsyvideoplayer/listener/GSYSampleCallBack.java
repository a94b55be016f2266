/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): a VideoAllCallBack that ignores
 * every event, for the app to override the ones it wants.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
