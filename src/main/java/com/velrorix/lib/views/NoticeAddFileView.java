/*
 * Records a voice clip to an MP3 file in an external cache directory, then lets the user play it
 * back, record again, cancel, or pass the file path and length in seconds to a
 * VoiceRecordListener. The single ivPlay button either starts and stops recording or controls
 * playback, depending on isInRecordStatus. While recording, a Timer posts RECORD_MSG about once a
 * second to MainHandler, which updates the elapsed time on the handler's thread and stops the
 * recording near the five-minute cap. During playback, PLAY_MSG re-posts itself every second to
 * move the progress ring. The state fields are shared by both paths: isRecording,
 * isInRecordStatus, curPlayType and mPttRecordTime, whose unit changes over a recording.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SDCardUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * The host activity drives the view from outside through showFinishPageDialog, onPauseView,
 * refreshViewStatus and the two setters, and reacts to the listener's callbacks.
 */
public class NoticeAddFileView extends RelativeLayout implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private TextView btnCancel, btnDone, tvTime, btnOperate;
    private ImageView ivPlay;
    private CircularProgressBar sbProgress;
    /**
     * This is resolved once, when the class is loaded, from the external storage root. Every
     * recording is written below it.
     */
    private static final String VOICE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/SuperTeacher/cache/voice/";
    /**
     * Gives file names a one-second resolution.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    private boolean isRecording = false;
    /**
     * When true, ivPlay starts or stops a recording. When false, a finished clip exists and ivPlay
     * plays or pauses it.
     */
    private boolean isInRecordStatus = true;
    private File mPttFile = null;
    private MP3Recorder mRecorder = null;
    private MediaPlayer mMediaPlayer = null;
    /**
     * While recording, this holds the start time in epoch milliseconds. stopRecording replaces it
     * with the elapsed milliseconds and then with whole seconds, which is the unit that formatTime
     * and onFinishData receive.
     */
    private long mPttRecordTime = 0L;
    private String mStrRecordFilePath = "";
    private Timer recordTimer = null;
    /**
     * Counts RECORD_MSG ticks, one per timer period. It drives the on-screen clock and the length
     * cap. It is separate from mPttRecordTime, which measures the real length.
     */
    private long mIntRecordTime = 0;
    /**
     * Holds one of the four MEDIA_STATE_PLAY_* values and selects the branch taken in
     * handlePlayStatus.
     */
    private int curPlayType = MEDIA_STATE_PLAY_INIT;
    public static final int MEDIA_STATE_PLAY_STOP = 310;
    public static final int MEDIA_STATE_PLAY_DOING = 320;
    public static final int MEDIA_STATE_PLAY_PAUSE = 330;
    public static final int MEDIA_STATE_PLAY_INIT = 340;
    /**
     * These are the message codes for MainHandler, one for the record clock and one for the
     * playback poll.
     */
    private static final int RECORD_MSG = 1001;
    private static final int PLAY_MSG = 1002;

    private MainHandler mainHandler = null;
    private VoiceRecordListener voiceRecordListener = null;

    /**
     * This expects seconds, the same unit refreshViewStatus checks, so that a saved clip can be
     * shown again with its length.
     */
    public void setmPttRecordTime(long mPttRecordTime) {
        this.mPttRecordTime = mPttRecordTime;
    }

    public void setmStrRecordFilePath(String mStrRecordFilePath) {
        this.mStrRecordFilePath = mStrRecordFilePath;
    }

    /**
     * The host supplies the permission checks and receives the results. onFinishData gets the MP3
     * path and its length in seconds. onFinish means the page should close without a result.
     */
    public interface VoiceRecordListener {
        boolean hasAudioPermission();

        boolean reqAudioPermission();

        /**
         * This receives the recorder's own error message, passed through unchanged from the error
         * handler set in startRecording.
         */
        void onError(android.os.Message e);

        void onFinishData(String tempAudio, long time);

        void onFinish();
    }

    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener;
    }

    public NoticeAddFileView(Context context) {
        this(context, null);
    }

    public NoticeAddFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initData, because initData attaches listeners to the child
     * views that initView looks up.
     */
    public NoticeAddFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_add_file, this);
        btnCancel = findViewById(R.id.btn_cancel);
        btnDone = findViewById(R.id.btn_done);
        tvTime = findViewById(R.id.tv_time);
        ivPlay = findViewById(R.id.iv_play);
        sbProgress = findViewById(R.id.sb_progress);
        btnOperate = findViewById(R.id.btn_operate);
    }

    private void initData() {
        // The Handler is created here, on the constructing thread. Timer ticks and playback polls
        // therefore run their UI updates on that thread and not on the Timer thread.
        mainHandler = new MainHandler(this);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOperate.setOnClickListener(this);
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so that one gesture cannot both start and stop a
                // recording.
                if (!UIUtils.isFastDoubleClick()) {
                    if (isInRecordStatus) {
                        handleRecordStatus();
                    } else {
                        handlePlayStatus();
                    }
                }
            }
        });

    }

    /**
     * Playback state machine: DOING goes to PAUSE, and PAUSE goes back to DOING and restarts the
     * progress poll. STOP builds a fresh player before playing, because stopping or completing
     * leaves the old one stopped or released. INIT assumes that stopRecordingSuc has already
     * prepared mMediaPlayer.
     */
    public void handlePlayStatus() {
        if (curPlayType == MEDIA_STATE_PLAY_DOING) {// 正在播放中到暂停
            curPlayType = MEDIA_STATE_PLAY_PAUSE;
            pauseMedia(mMediaPlayer);
            ivPlay.setImageResource(R.drawable.voice_bigplay);
        } else if (curPlayType == MEDIA_STATE_PLAY_PAUSE) {// 从暂停到播放中
            curPlayType = MEDIA_STATE_PLAY_DOING;
            playMedia(mMediaPlayer);
            ivPlay.setImageResource(R.drawable.voice_bigpaus);
            mainHandler.removeMessages(PLAY_MSG);
            mainHandler.sendEmptyMessage(PLAY_MSG);
        } else if (curPlayType == MEDIA_STATE_PLAY_STOP) {// 停止播放后的播放
            if (!TextUtils.isEmpty(mStrRecordFilePath)) {
                preparePlay(mStrRecordFilePath);
                sessionPlay(false, mStrRecordFilePath);
                ivPlay.setImageResource(R.drawable.voice_bigpaus);
            }
        } else if (curPlayType == MEDIA_STATE_PLAY_INIT) {// 初始化播放
            if (!TextUtils.isEmpty(mStrRecordFilePath)) {
                sessionPlay(false, mStrRecordFilePath);
                ivPlay.setImageResource(R.drawable.voice_bigpaus);
            }
        }
    }

    /**
     * If recording, this tries to finalize the clip and falls back to the record screen on
     * failure. Otherwise it checks permission, card availability and free space before starting.
     */
    public void handleRecordStatus() {
        if (isRecording) {
            if (recordError) {
                stopRecording();
                returnRecordState();
            } else {
                if (stopRecording()) {
                    stopRecordingSuc();
                } else {
                    returnRecordState();
                }
            }
        } else {
            if (null != voiceRecordListener) {
                if (this.voiceRecordListener.hasAudioPermission()) {
                    if (SDCardUtils.isSDCardEnable()) {
                        // The threshold is 300 * 1024 * 1024 = 314,572,800 bytes. Anything at or
                        // below this refuses to start.
                        if (SDCardUtils.getFreeBytes(SDCardUtils.getSDCardPath()) > 300 * 1024 * 1024) {
                            initStartRecordingView();
                        } else {
                            ToastUtils.showIconCenter(R.drawable.wrong_toast, "存储空间不足!请检查");
                        }
                    } else {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, "内存卡不可用!请检查");
                    }
                } else {
                    this.voiceRecordListener.reqAudioPermission();
                }
            }
        }
    }

    /**
     * This switches the UI to playback mode for the clip in mStrRecordFilePath. It expects
     * mPttRecordTime to already be in seconds, as stopRecording leaves it.
     */
    private void stopRecordingSuc() {
        btnCancel.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.black_text));
        btnCancel.setEnabled(true);
        btnDone.setVisibility(VISIBLE);
        HhixLog.e("=======>stop mPttRecordTime: " + mPttRecordTime);
        tvTime.setText(formatTime(mPttRecordTime));
        btnOperate.setText(R.string.notice_voice_again);
        btnOperate.setBackgroundResource(R.drawable.shape_bg_round);
        isInRecordStatus = false;
        // The player is prepared right away, so the first ivPlay tap (INIT or STOP) can start
        // without a separate prepare step.
        preparePlay(mStrRecordFilePath);
    }

    /**
     * A clip counts as present only when both a path and a positive length are set.
     */
    public void refreshViewStatus() {
        if (!TextUtils.isEmpty(mStrRecordFilePath) && mPttRecordTime > 0) {
            stopRecordingSuc();
        } else {
            isInRecordStatus = true;
        }
    }

    /**
     * Pending poll messages are removed before the player is released, so dealPlayTimer never
     * reads a released player. The clock is reset to the full clip length.
     */
    private void stopPlayer() {
        mainHandler.removeMessages(PLAY_MSG);
        mainHandler.removeMessages(RECORD_MSG);
        curPlayType = MEDIA_STATE_PLAY_STOP;
        tvTime.setText(formatTime(mPttRecordTime));
        ivPlay.setImageResource(R.drawable.voice_bigplay);
        sbProgress.setVisibility(GONE);
        stopMedia(mMediaPlayer, true);
        mMediaPlayer = null;
    }

    /**
     * Cancel is disabled and Done is hidden while recording, so the only way out is through ivPlay
     * or the automatic cap.
     */
    private void initStartRecordingView() {
        isRecording = true;
        mIntRecordTime = 0;
        btnCancel.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.black_text_2));
        btnCancel.setEnabled(false);
        btnDone.setVisibility(GONE);
        tvTime.setText(formatTime(mPttRecordTime));
        ivPlay.setImageResource(R.drawable.voice_recording);
        btnOperate.setText(R.string.notice_voice_finish);
        btnOperate.setBackgroundResource(0);
        startRecording();
    }

    /**
     * This fully resets the record screen, clearing both time counters. It does not touch the
     * recorder itself, so callers stop it separately.
     */
    private void returnRecordState() {
        isInRecordStatus = true;
        isRecording = false;
        mIntRecordTime = 0;
        mPttRecordTime = 0;
        btnCancel.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.black_text));
        btnCancel.setEnabled(true);
        btnDone.setVisibility(GONE);
        tvTime.setText(formatTime(mPttRecordTime));
        ivPlay.setImageResource(R.drawable.voice_defalut);
        btnOperate.setText(R.string.notice_voice_start);
        btnOperate.setBackgroundResource(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This button acts only once a clip exists. It discards the current playback and returns
        // to the record screen without deleting the file.
        if (id == R.id.btn_operate) {
            if (!isInRecordStatus) {//显示再录一条
                stopPlayer();
                returnRecordState();
            }
        } else if (id == R.id.btn_done) {//完成
            completeRecorder();
        } else if (id == R.id.btn_cancel) {
            if (isRecording) {
                if (stopRecording()) {
                    stopRecordingSuc();
                } else {
                    returnRecordState();
                }
            }
            if (null != voiceRecordListener) {
                this.voiceRecordListener.onFinish();
            }
        }
    }

    /**
     * The player is stopped before reporting, so the host receives the file while nothing holds it
     * open.
     */
    private void completeRecorder() {
        stopPlayer();
        if (null != voiceRecordListener) {
            this.voiceRecordListener.onFinishData(mStrRecordFilePath, mPttRecordTime);
        }
    }

    /**
     * The page closes only from the idle record screen. During playback mode or an active
     * recording, the call does nothing.
     */
    public void showFinishPageDialog() {
        if (isInRecordStatus && !isRecording) {
            finishPage();
        }
    }

    /**
     * This is meant for the host's pause callback. A recording in progress is stopped. On success,
     * the clip is shown unless recordError is already set, in which case this only logs.
     */
    public void onPauseView() {
        HhixLog.e("=======>pause: onPauseView isRecording：" + isRecording);
        if (isRecording) {
            if (stopRecording()) {
                if (recordError) {
                    HhixLog.e("=======>pause: onPauseView recordError：");
                } else {
                    HhixLog.e("=======>pause: onPauseView stopRecord：");
                    stopRecordingSuc();
                }
            } else {
                returnRecordState();
            }
        }
    }

    /**
     * Any recording is stopped, and its result discarded, before the host is told to finish.
     */
    private void finishPage() {
        if (isRecording) {
            stopRecording();
        }
        if (null != voiceRecordListener) {
            this.voiceRecordListener.onFinish();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        HhixLog.e("=======>startRecording");
        try {
            // The flag is cleared at each start, so an earlier failure does not mark the new
            // recording.
            recordError = false;
            File destDir = new File(VOICE_CACHE_DIR);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            HhixLog.e("=======>startRecording： fileExists");
            // The path is the cache directory, a localized prefix, a dash, the formatter's
            // timestamp and ".mp3". Two starts within the same second produce the same name.
            mStrRecordFilePath = (VOICE_CACHE_DIR + StringUtils.getString(R.string.work_record_file_name) + "-" +
                    formatter.format(new Date())) + ".mp3";
            mPttFile = new File(mStrRecordFilePath);
            mPttFile.createNewFile();
            // Every stop path sets mRecorder to null, so a new recorder is normally built here for
            // the new file.
            if (mRecorder == null) {
                mRecorder = new MP3Recorder(mPttFile);
            }
            HhixLog.e("=======>startRecording: mRecorder: init");
            // The start time is taken just before the recorder starts. stopRecording subtracts it
            // from the current time to get the length.
            mPttRecordTime = System.currentTimeMillis();
            // The recorder posts failures here. Every branch resets through onRecordError. The
            // listener's onError is called when permission is missing, or when permission exists
            // but the measured volume is zero or less. Otherwise only a toast is shown.
            mRecorder.setErrorHandler(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (voiceRecordListener != null) {
                        if (voiceRecordListener.hasAudioPermission()) {
                            if (mRecorder != null) {
                                if (mRecorder.getRealVolume() <= 0) {
                                    onRecordError();
                                    voiceRecordListener.onError(msg);
                                } else {
                                    onRecordError();
                                    ToastUtils.show(R.string.str_im_recording_error);
                                }
                            }
                        } else {
                            onRecordError();
                            voiceRecordListener.onError(msg);
                        }
                    } else {
                        onRecordError();
                    }
                }
            });
            // isRecording is already true from initStartRecordingView. It is set again so that
            // stopRecording can compute a length even if startRecording was reached another way.
            isRecording = true;
            mRecorder.start();
            HhixLog.e("=======>startRecording recorder start");
            startRecordTimer();
            HhixLog.e("=======>startRecording start recorder timer");
        } catch (IOException e) {
            HhixLog.e(TAG, "start record error" + e.getMessage());
            e.printStackTrace();
            recordError();
            returnRecordState();
        } catch (Exception e) {
            HhixLog.e(TAG, "start record error2" + e.getMessage());
            e.printStackTrace();
            recordError();
            returnRecordState();
        }
    }

    private boolean recordError = false;

    /**
     * recordError is set first so that onPauseView and handleRecordStatus can tell a failed
     * recording apart. By the time stopRecording runs, the recorder is null and isRecording is
     * false, so it only sleeps and returns true.
     */
    private void onRecordError() {
        recordError = true;
        recordError();
        returnRecordState();
        stopRecording();
    }

    /**
     * 录音出错，停止录音
     */
    private void recordError() {
        // The recorder reference is dropped whether or not stop throws, and the timer is
        // cancelled. No length is computed here.
        if (mRecorder != null) {
            mRecorder.setErrorHandler(null);
            try {
                mRecorder.stop();
            } catch (IllegalStateException ex) {
                HhixLog.e(TAG, "stop Record error:" + ex.getMessage());
                mRecorder = null;
            } catch (Exception e) {
                HhixLog.e(TAG, "stop Record Exception:" + e.getMessage());
                mRecorder = null;
            }
            mRecorder = null;
            stopRecordTimer();
        }
    }

    /**
     * 停止录音
     */
    private boolean stopRecording() {
        try {
            // This pause of half a second blocks the calling thread, which is the UI thread when
            // called from clicks or MainHandler, before the recorder is stopped.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If stop throws, the method returns false before the length is computed, and isRecording
        // is left unchanged for the caller to reset.
        if (mRecorder != null) {
            HhixLog.e("=======>recorder !=null ");
            mRecorder.setErrorHandler(null);
            try {
                mRecorder.stop();
                HhixLog.e("=======>mRecorder stop");
            } catch (IllegalStateException ex) {
                HhixLog.e("=======>pause: stop illegalError： " + ex.getMessage());
                HhixLog.e(TAG, "stop Record error:" + ex.getMessage());
                mRecorder = null;
                stopRecordTimer();
                return false;
            } catch (Exception e) {
                HhixLog.e("=======>pause: stop error： " + e.getMessage());
                HhixLog.e(TAG, "stop Record Exception:" + e.getMessage());
                mRecorder = null;
                stopRecordTimer();
                return false;
            }
            mRecorder = null;
            stopRecordTimer();
            HhixLog.e("=======>stop recorderTime");
        }
        // The length is computed only for a recording still marked active. A second call after
        // success skips this block and returns true.
        if (isRecording) {
            HhixLog.e("=======>stop recorder calculate time");
            mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;
            // Clips under one second are rejected. isRecording stays true, so the caller must
            // reset state, as returnRecordState does.
            if (mPttRecordTime < 1 * 1000) {
                ToastUtils.show(R.string.str_im_recording_time_is_too_short);
                HhixLog.e("=======>stop recorder calculate time return  false");
                return false;
            }
            // Example: stopping 2,300 ms after start gives 2.3, which rounds up to 3 seconds, and
            // 1,000 ms gives exactly 1.
            mPttRecordTime = (long) Math.ceil(mPttRecordTime / 1000.0f);// 毫秒向上取整为秒
            isRecording = false;
        }
        HhixLog.e("=======>stop recorder calculate time return  true");
        return true;
    }

    /**
     * 停止录音定时器
     */
    private void stopRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        // The tick counter is cleared with the timer, so the next recording's clock starts from
        // zero.
        mIntRecordTime = 0;
    }

    /**
     * 开始录音定时器
     */
    private void startRecordTimer() {
        // The existing Timer is reused if one is present. Every stop path cancels it and sets it
        // to null, so a new Timer is normally created here.
        mIntRecordTime = 0;
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        // The first tick comes after 500 ms, then one every 1,000 ms at a fixed rate. Tick n
        // therefore arrives about 500 + (n - 1) * 1000 ms after start.
        recordTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    mainHandler.sendEmptyMessage(RECORD_MSG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500, 1000);
    }

    /**
     * This re-posts itself every second only while the state is DOING and a player exists. Pausing
     * or stopping ends the loop without removing the message.
     */
    private void dealPlayTimer() {
        if (curPlayType == MEDIA_STATE_PLAY_DOING && mMediaPlayer != null) {
            int p = mMediaPlayer.getCurrentPosition();
            sbProgress.setProgress(p);
            // The position is rounded to the nearest second, so 2,600 ms shows as 00:03 and 2,400
            // ms as 00:02.
            int second = Math.round(p / 1000.0f);
            tvTime.setText(formatTime(second));
            mainHandler.sendEmptyMessageDelayed(PLAY_MSG, 1000);
        }
    }

    /**
     * This does nothing once recordTimer is null, so a tick that was already queued after a stop
     * is ignored.
     */
    private void dealRecordTimer() {
        if (recordTimer != null) {
            mIntRecordTime += 1;
            // Tick 299 arrives about 500 + 298 * 1000 = 298,500 ms after start, so recordings end
            // automatically just under five minutes.
            if (mIntRecordTime >= 299) { // 超过停止录制
                tvTime.setText(formatTime(mIntRecordTime));
                if (stopRecording()) {
                    stopRecordingSuc();
                } else {
                    // If the automatic stop is rejected, only the flag and clock are reset here.
                    // The button images and labels keep their recording look.
                    isRecording = false;
                    mIntRecordTime = 0;
                    tvTime.setText(formatTime(mIntRecordTime));
                }
            } else {
                tvTime.setText(formatTime(mIntRecordTime));
            }
        }
    }

    /**
     * This converts whole seconds to mm:ss without wrapping the minutes: 125 gives "02:05" and
     * 3,600 gives "60:00".
     */
    private String formatTime(long time) {
        long m = time / 60;
        long s = time % 60;
        return String.format("%02d:%02d", m, s);
    }

    /**
     * 准备播放
     */
    private void preparePlay(String file) {
        // An empty path leaves the current player and UI untouched.
        if (!TextUtils.isEmpty(file)) {
            try {
                ivPlay.setImageResource(R.drawable.voice_bigplay);
                tvTime.setText(formatTime(mPttRecordTime));
                // Any previous player is stopped and released before a new one is created.
                // stopMedia catches the error if that player was already released.
                stopMedia(mMediaPlayer, true);
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(mPlayCompetedListener);
                // If preparing fails, curPlayType is not changed and the ring stays hidden, so a
                // later tap goes through the same branch again.
                if (prepareMedia(mMediaPlayer, file)) {
                    curPlayType = MEDIA_STATE_PLAY_STOP;
                    // The ring counts milliseconds. The max is held at 1 or above, so a duration
                    // of 0 or -1 still gives a valid range.
                    sbProgress.setMax(Math.max(1, mMediaPlayer.getDuration()));
                    sbProgress.setProgress(0);
                    sbProgress.setVisibility(VISIBLE);
                    seektoMedia(mMediaPlayer, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When playback ends, the player is stopped and released but the field keeps its reference.
     * The STOP state then sends the next play through preparePlay, which creates a new player.
     */
    private MediaPlayer.OnCompletionListener mPlayCompetedListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            curPlayType = MEDIA_STATE_PLAY_STOP;
            mainHandler.removeMessages(PLAY_MSG);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            sbProgress.setProgress(0);
            sbProgress.setVisibility(GONE);
            tvTime.setText(formatTime(mPttRecordTime));
            ivPlay.setImageResource(R.drawable.voice_bigplay);
        }
    };

    /**
     * Nothing happens without a prepared player. When isFirST is false, playback resumes from the
     * ring's position, which is in milliseconds. The poll starts only if start() succeeds.
     */
    public void sessionPlay(boolean isFirST, String file) {
        if (!TextUtils.isEmpty(file)) {
            try {
                if (mMediaPlayer != null) {
                    curPlayType = MEDIA_STATE_PLAY_DOING;
                    if (isFirST) {
                        sbProgress.setProgress(0);
                        sbProgress.setVisibility(VISIBLE);
                        seektoMedia(mMediaPlayer, 0);
                    } else {
                        seektoMedia(mMediaPlayer, sbProgress.getProgress());
                    }
                    if (playMedia(mMediaPlayer)) {
                        mainHandler.removeMessages(PLAY_MSG);
                        mainHandler.sendEmptyMessage(PLAY_MSG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The player is released when the view leaves the window, so the file and decoder are not held
     * after the page closes.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mMediaPlayer != null) {
            stopMedia(mMediaPlayer, true);
            mMediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    // ///////////////////////////////Media//////////////////////////////

    /**
     * 播放准备
     */
    private boolean prepareMedia(MediaPlayer mp, String file) {
        // This returns false instead of throwing when setDataSource or prepare fails.
        boolean bRt = false;
        try {
            mp.setDataSource(file);
            mp.prepare();
            bRt = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRt;
    }

    /**
     * 播放
     */
    private boolean playMedia(MediaPlayer mp) {
        boolean bRt = false;
        if (mp != null) {
            try {
                mp.start();
                bRt = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRt;
    }

    /**
     * 跳到播放
     */
    private boolean seektoMedia(MediaPlayer mp, int progress) {
        boolean bRt = false;
        // Negative positions are refused without calling seekTo.
        if (mp != null && progress >= 0) {
            try {
                mp.seekTo(progress);
                bRt = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRt;
    }

    /**
     * 停止
     */
    private boolean stopMedia(MediaPlayer mp, boolean bFree) {
        // When bFree is false, the player is only stopped and can be prepared again. When it is
        // true, it is also released and must not be used afterwards.
        boolean bRt = false;
        if (mp != null) {
            try {
                mp.stop();
                if (bFree) {
                    mp.release();
                }
                bRt = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRt;
    }

    /**
     * 暂停
     */
    private boolean pauseMedia(MediaPlayer mp) {
        boolean bRt = false;
        if (mp != null) {
            try {
                mp.pause();
                bRt = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRt;
    }

    /**
     * The handler holds only a weak reference, so pending RECORD_MSG and PLAY_MSG messages do not
     * keep a detached view alive.
     */
    private static class MainHandler extends Handler {
        private WeakReference<NoticeAddFileView> weakReference = null;

        public MainHandler(NoticeAddFileView activity) {
            weakReference = new WeakReference<NoticeAddFileView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the view has been collected, queued messages are dropped without effect.
            if (weakReference != null) {
                NoticeAddFileView activity = weakReference.get();
                if (activity != null) {
                    switch (msg.what) {
                        case RECORD_MSG:
                            activity.dealRecordTimer();
                            break;
                        case PLAY_MSG:
                            activity.dealPlayTimer();
                            break;
                    }
                }
            }
        }
    }

}
