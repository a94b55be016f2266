/*
 * Plays one audio source at a time through a shared MediaPlayer and reports its lifecycle to a
 * single VoicePlayListener. playUrlVoice builds and starts the player, and its prepared callback
 * starts a chain of PLAY_MSG ticks on MainHandler that dealPlayTimer turns into progress reports.
 * Natural completion, errors and explicit stops all end in stopPlayVoice, which cancels ticks,
 * notifies the listener and releases the player. isPlaying, audioPath and mAudioData together
 * describe what is loaded, and isSameSource checks them.
 */
package com.velrorix.lib.views.audioplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.HhixLog;

import java.lang.ref.WeakReference;

public class AudioPlayerUtils {
    private String TAG=getClass().getSimpleName();
    private MediaPlayer mediaPlayer = null;
    /**
     * Set just before start() and cleared by stopPlayVoice or a failed start. stopPlayVoice and
     * dealPlayTimer do nothing while it is false.
     */
    private boolean isPlaying = false;

    private UploadPhotoInfo mAudioData = null;
    private String audioPath = "";
    private static AudioPlayerUtils audioPlayerUtils = null;
    private MainHandler mainHandler = null;
    private int maxLen = 0;
    private VoicePlayListener voicePlayListener = null;

    private AudioPlayerUtils() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so ticks and their callbacks run on that thread.
        mainHandler = new MainHandler(this);
    }

    /**
     * Creates the instance lazily on the first call. Every caller then shares one player and one
     * listener slot.
     */
    public static AudioPlayerUtils getInstance() {
        if (audioPlayerUtils == null) {
            audioPlayerUtils = new AudioPlayerUtils();
        }
        return audioPlayerUtils;
    }


    public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }

    public void setAudioData(UploadPhotoInfo audioData) {
        mAudioData = audioData;
    }

    public boolean isPlaying() {
        return isPlaying;
    }


    /**
     * Needs the very same object reference plus a matching url. After a stop audioPath is null, so
     * for a non-null url this is false until that url plays again.
     */
    public boolean isSameSource(UploadPhotoInfo audioData) {
        return (audioData != null && mAudioData != null && audioData == mAudioData && TextUtils.equals(audioPath, audioData.url));
    }

    public void stopPlayVoice() {
        // The early return keeps onCompletion from reaching the listener twice when both the
        // completion callback and an outside stop arrive.
        if (!isPlaying) {
            return;
        }
        // Cancelling queued ticks first means no progress report arrives after the listener hears
        // onCompletion.
        mainHandler.removeMessages(PLAY_MSG);
        if (voicePlayListener != null) {
            voicePlayListener.onCompletion();
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(0);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }catch (IllegalStateException ex){
                HhixLog.e(TAG,"stopPlayVoice",ex);
            }
        }
        isPlaying = false;
        audioPath = null;
    }


    /**
     * Creates a new MediaPlayer each call without releasing an earlier one; callers stop the
     * previous playback first. Any failure releases the player and reports completion to the
     * listener, leaving isPlaying false.
     */
    public void playUrlVoice(String filePath) {
        audioPath = filePath;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            if (voicePlayListener != null) {
                HhixLog.e("==prepare===>" + System.currentTimeMillis());
                voicePlayListener.onPrepare();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    HhixLog.e("==onPrepared===>" + System.currentTimeMillis());
                    if (voicePlayListener != null) {
                        voicePlayListener.onStart();
                        // Progress ticks start only here, 30 ms after this first report of 0.
                        voicePlayListener.onProgress(0, maxLen);
                    }
                    mainHandler.removeMessages(PLAY_MSG);
                    mainHandler.sendEmptyMessageDelayed(PLAY_MSG, 30);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    HhixLog.e("==onError===>" + what + "  " + extra);
                    stopPlayVoice();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reports the full length before resetting, so the listener ends at 100%. For
                    // example, maxLen 8000 gives onProgress(8000, 8000).
                    dealProgress(maxLen);
                    stopPlayVoice();

                }
            });
            isPlaying = true;
            mediaPlayer.start();
            // getDuration gives -1 when the length is unknown. Clamping to at least 1 keeps
            // listeners that divide by maxLen off zero and negative values.
            maxLen = Math.max(1, mediaPlayer.getDuration());
        } catch (Exception ex) {
            ex.printStackTrace();
            isPlaying = false;
            audioPath = null;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (voicePlayListener != null) {
                voicePlayListener.onCompletion();
            }
        }

    }


    private static final int PLAY_MSG = 0x3EA;

    private static class MainHandler extends Handler {

        /**
         * With a weak reference, queued messages alone do not keep the instance reachable. A
         * cleared reference drops the message.
         */
        private WeakReference<AudioPlayerUtils> weakReference = null;

        public MainHandler(AudioPlayerUtils audioPlayerUtils) {
            weakReference = new WeakReference<>(audioPlayerUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null) {
                return;
            }
            AudioPlayerUtils audioPlayerUtils = weakReference.get();
            if (audioPlayerUtils == null) {
                return;
            }

            if (msg.what == PLAY_MSG) {
                audioPlayerUtils.dealPlayTimer();
            }
        }
    }


    // Reports the current position and schedules the next progress tick while playing.
    private void dealPlayTimer() {
        if (!isPlaying || mediaPlayer == null) {
            return;
        }
        try {
            int progress = mediaPlayer.getCurrentPosition();
            dealProgress(progress);
            // A 16 ms delay gives about one report per frame at 60 Hz. An exception also ends the
            // chain, because no new message is sent.
            mainHandler.sendEmptyMessageDelayed(PLAY_MSG, 16);
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }


    private void dealProgress(int progress) {
        if (voicePlayListener != null) {
            voicePlayListener.onProgress(progress, maxLen);
        }
    }

    /**
     * For one playback the calls come in this order: onPrepare after loading, onStart from the
     * prepared callback, onProgress repeatedly, then onCompletion on finish, error, stop or failed
     * start.
     */
    public interface VoicePlayListener {
        void onStart();

        void onPrepare();

        void onProgress(int progress, int maxLen);

        void onCompletion();
    }
}
