/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: plays one voice message at a time (MediaPlayer) and tells whether audio is free to use.
 */
package io.rong.imkit.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayManager {
    private static final String TAG = "AudioPlayManager";
    private static final AudioPlayManager sInstance = new AudioPlayManager();

    private MediaPlayer mPlayer;
    private Uri mPlayingUri;
    private Runnable mOnStop;

    public static AudioPlayManager getInstance() {
        return sInstance;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayingUri != null;
    }

    public Uri getPlayingUri() {
        return mPlayingUri;
    }

    /**
     * Plays the file or URL, stopping whatever played before; onStop runs when it ends or is stopped.
     */
    public void startPlay(Context context, Uri uri, Runnable onStop) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + uri, e);
            player.release();
            return;
        }
        mPlayer = player;
        mPlayingUri = uri;
        mOnStop = onStop;
    }

    public void stopPlay() {
        MediaPlayer player = mPlayer;
        Runnable onStop = mOnStop;
        mPlayer = null;
        mPlayingUri = null;
        mOnStop = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignore) {
                // not started yet
            }
            player.release();
        }
        if (onStop != null) {
            onStop.run();
        }
    }

    /**
     * False while the device is in a call (or another non-normal audio mode).
     */
    public boolean isInNormalMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null || am.getMode() == AudioManager.MODE_NORMAL;
    }
}
