/*
 * Shows one audio clip as a tappable card with play and stop icons, a wave animation, a countdown
 * of the time left and a clip drawable that fills as playback advances. Taps on the voice layout
 * drive the shared AudioPlayerUtils player. playAudioSource registers this view's
 * VoicePlayListener there, and those callbacks update the icons, the time text and the fill level.
 * The player keeps a single listener, so only the view that last started playback gets updates.
 * The host calls onPause and onDestroy to stop playback and release the animators.
 */
package com.velrorix.lib.views.audioplayer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.PathUtil;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.VoiceProvider;
import com.velrorix.lib.views.AudioWaveView;

public class AudioPlayerView extends LinearLayout {

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * States 0, 1 and 2 select blue, orange and green. The root card uses the same color with
     * alpha 0x14 as a faint tint. Any other value still reaches the wave view but leaves the
     * colors and the drawable unchanged. The chosen drawable is applied at the next onStart.
     */
    public void setState(int state) {
        this.state = state;
        waveView.setState(state);
        if (state == 0) {
            tvVoiceStatusResource = R.drawable.voice_clip_drawable_blue;
            card_bg.setCardBackgroundColor(Color.parseColor("#00B2FE"));
            root.setCardBackgroundColor(Color.parseColor("#1400B2FE"));
            tvVoiceTime.setTextColor(Color.parseColor("#00B2FE"));
        } else if (state == 1) {
            tvVoiceStatusResource = R.drawable.voice_clip_drawable_orange;
            card_bg.setCardBackgroundColor(Color.parseColor("#FF8400"));
            root.setCardBackgroundColor(Color.parseColor("#14FF8400"));
            tvVoiceTime.setTextColor(Color.parseColor("#FF8400"));
        } else if (state == 2) {
            tvVoiceStatusResource = R.drawable.voice_clip_drawable_green;
            card_bg.setCardBackgroundColor(Color.parseColor("#64D9E0"));
            root.setCardBackgroundColor(Color.parseColor("#1464D9E0"));
            tvVoiceTime.setTextColor(Color.parseColor("#64D9E0"));
        }
    }

    /**
     * audioData must not be null. The time text shows its full duration until playback reports
     * progress.
     */
    public void setAudioData(UploadPhotoInfo audioData) {
        mAudioData = audioData;
        tvVoiceTime.setText(TimeUtils.getTime2ByMilliseconds(audioData.duration));
    }


    public void setEventListener(AudioPlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private CardView card_bg;
    private CardView root;
    private int state = 0;
    private AudioWaveView waveView;

    /**
     * Must name a ClipDrawable, since onStart and onProgress cast the status image's drawable to
     * one.
     */
    private int tvVoiceStatusResource = R.drawable.voice_clip_drawable_blue;
    private RelativeLayout voiceLayout = null;
    private ImageView tvVoiceStatus = null;
    private TextView tvVoiceTime = null;
    private ImageView ivPaly = null;
    private ImageView ivStop = null;
    private ImageView ivVoiceDel = null;
    private LinearLayout contentLayout = null;



    private Context mContext = null;
    private UploadPhotoInfo mAudioData = null;
    private AudioPlayerUtils audioPlayerUtils = null;
    /**
     * Time of the last accepted tap. Rejected taps leave it unchanged.
     */
    private long lastClickTime = 0;
    /**
     * Audio routing is applied once per view, so this instance never sees later changes to the
     * speaker setting.
     */
    private boolean isSetAudioMode = false;
    /**
     * play swaps the play icon for the stop icon and stop swaps them back. complete runs stop's
     * own animators with a 10 ms duration, so the swap back at the end of playback is almost
     * instant.
     */
    private AnimatorSet play = new AnimatorSet(), stop = new AnimatorSet(), complete = new AnimatorSet();

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.view_audio_player, this);
        card_bg = findViewById(R.id.card_bg);
        root = findViewById(R.id.root);
        waveView = findViewById(R.id.audioWaveView);
        voiceLayout =  (RelativeLayout)findViewById(R.id.voice_layout);

        contentLayout =(LinearLayout) findViewById(R.id.content_layout);
        tvVoiceStatus = (ImageView) findViewById(R.id.tv_voice_status);
        tvVoiceTime = (TextView) findViewById(R.id.tv_voice_time);
        ivVoiceDel = (ImageView) findViewById(R.id.iv_voice_del);
        ivPaly = (ImageView) findViewById(R.id.iv_play);
        ivStop = (ImageView) findViewById(R.id.iv_stop);
        // The play set spins the play icon a full turn while fading it out and fading the stop
        // icon in. The stop set spins the stop icon the other way and reverses both fades.
        rotateStartAnim = ObjectAnimator.ofFloat(ivPaly, "rotation", 0,  360);
        alphaStartAnim = ObjectAnimator.ofFloat(ivPaly, "alpha", 1f, 0f);
        alphaStopAnim = ObjectAnimator.ofFloat(ivStop, "alpha", 0f, 1f);
        rotateStopAnim = ObjectAnimator.ofFloat(ivStop, "rotation", 0, -360);
        ObjectAnimator alphaStartAnim2 = ObjectAnimator.ofFloat(ivPaly, "alpha", 0f, 1f);
        ObjectAnimator alphaStopAnim2 = ObjectAnimator.ofFloat(ivStop, "alpha", 1f, 0f);

        play.setDuration(400).playTogether(rotateStartAnim, alphaStartAnim, alphaStopAnim);
        stop.setDuration(200).playTogether(rotateStopAnim, alphaStartAnim2, alphaStopAnim2);
        complete.setDuration(10).playTogether(rotateStopAnim, alphaStartAnim2, alphaStopAnim2);
        play.setInterpolator(new LinearInterpolator());
        stop.setInterpolator(new LinearInterpolator());

        voiceLayout.setOnClickListener(onClickListener);
        contentLayout.setOnClickListener(onClickListener);
        ivVoiceDel.setOnClickListener(onClickListener);
        PathUtil.getInstance().createDirs("notice", "voice", context);
        audioPlayerUtils = AudioPlayerUtils.getInstance();
    }
    public interface AudioPlayerEventListener{
        void  onClickDel();
        void  onClickProgress();
    }

    public void showCloseBtn() {
        if (ivVoiceDel != null) {
            ivVoiceDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns with no callback when there is no clip or its url is empty. Registering the listener
     * here takes the shared player's callbacks from whichever view had them. The layout stays
     * disabled until onStart or onCompletion re-enables it, so taps are ignored during loading.
     */
    public void playAudioSource() {
        if (mAudioData == null || TextUtils.isEmpty(mAudioData.url)) {
            return;
        }
        setAudioMode();
        audioPlayerUtils.setVoicePlayListener(voicePlayListener);
        voiceLayout.setEnabled(false);
        audioPlayerUtils.setAudioData(mAudioData);
        audioPlayerUtils.playUrlVoice(mAudioData.url);
    }

    private AudioPlayerEventListener eventListener=null;
    private AudioPlayerUtils.VoicePlayListener voicePlayListener = new AudioPlayerUtils.VoicePlayListener() {
        @Override
        public void onStart() {
            if (voiceLayout != null && ivPaly != null) {
                // Resets the fill to level 0, empty, each time playback starts.
                tvVoiceStatus.setImageResource(tvVoiceStatusResource);
                ((ClipDrawable) tvVoiceStatus.getDrawable()).setLevel(0);

                voiceLayout.setEnabled(true);

                waveView.startPlay();

                if (ivPaly != null && play != null && !play.isRunning()) {
                    play.start();
                }
            }
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onProgress(int progress, int maxLen) {
            // The value is only logged.
            int second = Math.round(progress / 1000f);
            HhixLog.e("===>" + second + " -- " + maxLen + "  ->" + System.currentTimeMillis());
            if (tvVoiceTime != null) {
                // Time left in whole seconds, rounded up. For example, maxLen 5000 and progress
                // 1200 give ceil(3.8) = 4.
                tvVoiceTime.setText(TimeUtils.getTime2ByMilliseconds((long) Math.ceil((maxLen - progress) / 1000.0d)));
            }
            if (maxLen > 0 && tvVoiceStatus != null) {
                double scale = progress / ((double) maxLen);
                ClipDrawable cd = (ClipDrawable) tvVoiceStatus.getDrawable();
                // ClipDrawable levels run from 0 to 10000, so progress 2500 of maxLen 10000 shows
                // a quarter. The final report at maxLen fills the drawable completely.
                cd.setLevel((int) (10000 * scale));
            }

        }

        @Override
        public void onCompletion() {
            // A playback that failed to start ends here too, so the layout takes taps again.
            if (voiceLayout != null) {
                voiceLayout.setEnabled(true);
            }
            if (ivPaly == null || tvVoiceTime == null || mAudioData == null) {
                return;
            }
            // Restores the full duration and clears the fill image so the card looks as it did
            // before playback.
            complete.start();
            tvVoiceTime.setText(TimeUtils.getTime2ByMilliseconds(mAudioData.duration));
            tvVoiceStatus.setImageResource(0);

            waveView.stopPlay();
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.voice_layout) {
                // Taps are ignored while the icon animations run, when there is no clip, or within
                // a second of the last accepted tap.
                if (stop.isRunning() || play.isRunning()) {
                    return;
                }
                if (mContext == null || mAudioData == null) {
                    return;
                }
                if (isFastDoubleClick()) {
                    return;
                }
                // Only the same object with its path still set counts as the current source. After
                // a stop the else branch handles replay instead, and there stopPlayVoice returns
                // at once because nothing is playing.
                if (audioPlayerUtils.isSameSource(mAudioData)) {
                    if (audioPlayerUtils.isPlaying()) {
                        // When this view holds the listener, stopPlayVoice reports onCompletion
                        // synchronously, so complete starts before stop does.
                        audioPlayerUtils.stopPlayVoice();
                        stop.start();
                    } else {
                        playAudioSource();
                    }
                } else {
                    // Stops whatever the shared player is playing, which may be another view's
                    // clip. That view still holds the listener at this point, so it gets
                    // onCompletion and resets its own display.
                    audioPlayerUtils.stopPlayVoice();
                    playAudioSource();
                }

            } else if (v.getId() == R.id.iv_voice_del) {
                setVisibility(View.GONE);
                if (eventListener != null) {
                    eventListener.onClickDel();
                }

            } else if(v.getId() == R.id.content_layout){
                if (eventListener != null) {
                    eventListener.onClickProgress();
                }
            }
        }
    };

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isDb;
            // The window counts from the last accepted tap. If a tap is accepted at 0 ms, taps at
            // 600 and 900 are rejected and one at 1000 is accepted. A zero or negative gap is
            // accepted.
            if (0 < timeD && timeD < 1000) {
                isDb = true;
            } else {
                lastClickTime = time;
                isDb = false;
            }
        return isDb;
    }

    public void setAudioMode() {
        if (isSetAudioMode) {
            return;
        }
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // With the speaker setting on, audio plays in normal mode on the loudspeaker.
            // Otherwise in-call mode with the speaker off sends it to the earpiece.
            if (VoiceProvider.getInstance().getSettingsProvider().isSpeakerOpened()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
            }
            // The flag is set only after an AudioManager was obtained, so a null service lets the
            // next call try again.
            isSetAudioMode = true;
        }
    }

    /**
     * Stops the shared player, whichever view started the playback.
     */
    public void onPause() {
        if (audioPlayerUtils != null) {
            audioPlayerUtils.stopPlayVoice();
        }

    }

    public void onDestroy() {
        if (ivPaly != null) {
            ivPaly.clearAnimation();
            if (play != null) {
                if (play.isRunning()) {
                    play.end();
                }
                play = null;
            }
        }

        if (ivStop != null) {
            ivStop.clearAnimation();
            if (stop != null) {
                if (stop.isRunning()) {
                    stop.end();
                }
                stop = null;
            }
            if (complete != null) {
                if (complete.isRunning()) {
                    complete.end();
                }
                complete = null;
            }
        }
        if (audioPlayerUtils != null) {
            // Clearing the listener first means the stop sends onCompletion to no view. It clears
            // the shared slot even when another view registered it.
            audioPlayerUtils.setVoicePlayListener(null);
            audioPlayerUtils.stopPlayVoice();
        }
    }

    private ObjectAnimator rotateStartAnim;
    private ObjectAnimator alphaStopAnim;
    private ObjectAnimator rotateStopAnim;
    private ObjectAnimator alphaStartAnim;

    @Override
    protected void onDetachedFromWindow() {
        // Stops the wave and the play and stop sets. complete and the playback itself are left
        // running.
        if (waveView != null) {
            waveView.stopPlay();
        }
        if (play != null) {
            play.end();
            play.cancel();
        }
        if (stop != null) {
            stop.end();
            stop.cancel();
        }
        super.onDetachedFromWindow();
    }
}
