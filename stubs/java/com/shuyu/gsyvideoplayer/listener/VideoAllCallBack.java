/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): what the player tells the app.
 * objects carries the title and the player.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only two callbacks here, while GSYVideoPlayer's VideoAllCallBack also has onAutoComplete,
 * onEnterFullscreen, onPlayError and many more.
 */
public interface VideoAllCallBack {

    /** Playback is ready and starting. */
    void onPrepared(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
