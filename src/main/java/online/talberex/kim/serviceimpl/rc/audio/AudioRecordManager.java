/*
 * Runs hold-to-talk voice recording as a three-state machine, where each state decides which of
 * the five message codes it acts on. The public calls only post a code to the current state. The
 * idle state starts the MediaRecorder and the popup on a start code. The recording and cancel
 * states both tick once a second through mHandler and refresh the popup text; on a stop code they
 * finish the recording, sending it from the recording state and dropping it from the cancel state.
 * startRecord must come first, because it stores the root view, conversation type and target id
 * that the recorder, popup and send read later.
 */
package online.talberex.kim.serviceimpl.rc.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioStateMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import online.talberex.kim.R;
import online.talberex.kim.util.KimLog;

/**
 * The voice-message recorder: a state machine of IAudioState (idle, recording, about to cancel)
 * driven by the hold-to-talk button. Recording uses MediaRecorder and shows a popup with the state and
 * the seconds; releasing sends the recording as a voice message (at least 1 s, at most 60 s, when
 * the limit sends it by itself), releasing while about to cancel drops it.
 */
public class AudioRecordManager {
    private static final String TAG = AudioRecordManager.class.getSimpleName();
    /**
     * Eagerly created single instance, so every caller drives the same state machine and shares
     * one recorder.
     */
    private static final AudioRecordManager mInstance = new AudioRecordManager();

    /**
     * Codes handed to the current state; each state ignores the codes its handler does not list,
     * so for example MSG_CONTINUE while recording does nothing.
     */
    static final int MSG_START = 1;
    static final int MSG_WILL_CANCEL = 2;
    static final int MSG_CONTINUE = 3;
    static final int MSG_STOP = 4;
    static final int MSG_TICK = 5;

    /**
     * Limit in whole seconds: onTick checks it on every tick, and updatePopup counts down from it
     * in the last ten seconds.
     */
    private static final int MAX_SECONDS = 60;

    /**
     * Posts the one-second ticker on the main looper; both idle's enter and finishRecord remove
     * it, so no tick arrives after a recording ends.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final IAudioState mIdleState = new IdleState();
    private final IAudioState mRecordState = new RecordState();
    private final IAudioState mCancelState = new CancelState();
    /**
     * Starts idle; isInRecordingState counts both the recording and the cancel state as recording.
     */
    private IAudioState mCurrentState = mIdleState;

    private View mRootView;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private MediaRecorder mRecorder;
    private File mAudioFile;
    /**
     * Wall-clock milliseconds at recorder start; elapsedSeconds measures from here, so both the
     * popup seconds and the sent duration come from this value.
     */
    private long mStartTime;
    private PopupWindow mPopup;
    private TextView mPopupText;

    /**
     * Turns each delayed post into MSG_TICK for whichever state is current; the idle state ignores
     * it.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            sendMessage(MSG_TICK);
        }
    };

    public static AudioRecordManager getInstance() {
        return mInstance;
    }

    private AudioRecordManager() {
    }

    /**
     * The three values are stored before the start code is sent, because startRecorder and
     * finishRecord read them; the start code is acted on only in the idle state.
     */
    public void startRecord(View rootView, Conversation.ConversationType conversationType, String targetId) {
        mRootView = rootView;
        mConversationType = conversationType;
        mTargetId = targetId;
        sendMessage(MSG_START);
    }

    public void willCancelRecord() {
        sendMessage(MSG_WILL_CANCEL);
    }

    public void continueRecord() {
        sendMessage(MSG_CONTINUE);
    }

    public void stopRecord() {
        sendMessage(MSG_STOP);
    }

    public boolean isInRecordingState() {
        return mCurrentState != mIdleState;
    }

    /**
     * Dispatches synchronously, so a handler that calls setState changes which state receives the
     * next code.
     */
    private void sendMessage(int what) {
        mCurrentState.handleMessage(AudioStateMessage.obtain(what));
    }

    /**
     * The state is swapped before enter runs, so enter works against the new current state; idle's
     * enter, for example, cancels the ticker and dismisses the popup.
     */
    private void setState(IAudioState state) {
        mCurrentState = state;
        state.enter();
    }

    // ---- the states

    private class IdleState extends IAudioState {
        @Override
        void enter() {
            mHandler.removeCallbacks(mTicker);
            dismissPopup();
        }

        @Override
        void handleMessage(AudioStateMessage message) {
            // Only a recorder that really started moves the machine to recording; on failure it
            // stays idle with no popup. The popup is shown before setState because
            // RecordState.enter writes into mPopupText, and updatePopup skips the write while that
            // is null.
            if (message.what == MSG_START && startRecorder()) {
                showPopup();
                setState(mRecordState);
            }
        }
    }

    private class RecordState extends IAudioState {
        @Override
        void enter() {
            updatePopup("手指上滑，取消发送");
            // Schedules the first tick one second after entering; on re-entry from cancel any
            // pending tick is removed first, so only one is ever queued.
            scheduleTick();
        }

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case MSG_WILL_CANCEL:
                    // CancelState.enter schedules nothing, so the tick already posted keeps the
                    // count going while the user is about to cancel.
                    setState(mCancelState);
                    break;
                case MSG_STOP:
                    // The recording is closed and sent first; idle's enter then clears the ticker
                    // and the popup.
                    finishRecord(true);
                    setState(mIdleState);
                    break;
                case MSG_TICK:
                    // onTick returns false only after it has already sent and gone idle, so the
                    // popup is left alone then.
                    if (onTick()) {
                        updatePopup("手指上滑，取消发送");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class CancelState extends IAudioState {
        @Override
        void enter() {
            updatePopup("松开手指，取消发送");
        }

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case MSG_CONTINUE:
                    setState(mRecordState);
                    break;
                case MSG_STOP:
                    // Passing false deletes the file instead of sending it.
                    finishRecord(false);
                    setState(mIdleState);
                    break;
                case MSG_TICK:
                    if (onTick()) {
                        updatePopup("松开手指，取消发送");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ---- the recorder

    private boolean startRecorder() {
        Context context = mRootView.getContext();
        // The file name comes from the current milliseconds, and mAudioFile is replaced even when
        // the start below fails.
        mAudioFile = new File(context.getCacheDir(), "kim_voice_" + System.currentTimeMillis() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mAudioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            KimLog.e(TAG, "录音启动失败: " + e);
            recorder.release();
            Toast.makeText(context, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return false;
        }
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Counts a second; at the limit the recording is sent and the machine is idle again. Returns
     * whether recording goes on.
     */
    private boolean onTick() {
        // Elapsed time is rounded down to whole seconds. A tick that finds 60 or more sends the
        // recording and returns the machine to idle; otherwise it posts the next tick.
        if (elapsedSeconds() >= MAX_SECONDS) {
            finishRecord(true);
            setState(mIdleState);
            return false;
        }
        scheduleTick();
        return true;
    }

    private void scheduleTick() {
        mHandler.removeCallbacks(mTicker);
        mHandler.postDelayed(mTicker, 1000);
    }

    private int elapsedSeconds() {
        // Integer division floors: 1999 ms gives 1 and 999 ms gives 0.
        return (int) ((System.currentTimeMillis() - mStartTime) / 1000);
    }

    private void finishRecord(boolean send) {
        // The ticker is cleared first so no tick reaches a state during teardown; mRecorder is
        // nulled before stopping, so a second finish skips stop and release.
        mHandler.removeCallbacks(mTicker);
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; it
                // is logged and the recorder is still released.
                recorder.stop();
            } catch (RuntimeException e) {
                KimLog.e(TAG, "录音结束失败: " + e);
            }
            recorder.release();
        }
        // Clamped so a late final tick never reports more than the limit; for example 61 s elapsed
        // is sent as 60.
        int seconds = Math.min(elapsedSeconds(), MAX_SECONDS);
        Context context = mRootView.getContext();
        if (!send) {
            mAudioFile.delete();
        } else if (seconds < 1) {
            mAudioFile.delete();
            Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
        } else if (!mAudioFile.isFile() || mAudioFile.length() == 0) {
            Toast.makeText(context, "没有录到声音", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the cached file as a voice message with its duration in seconds, passing the
            // voice string resource as the push content.
            VoiceMessage voice = VoiceMessage.obtain(Uri.fromFile(mAudioFile), seconds);
            RongIM.getInstance().sendMediaMessage(Message.obtain(mTargetId, mConversationType, voice),
                    context.getString(R.string.rc_message_content_voice), null, null);
        }
    }

    // ---- the popup

    private void showPopup() {
        Context context = mRootView.getContext();
        mPopupText = new TextView(context);
        mPopupText.setTextColor(Color.WHITE);
        mPopupText.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels; the corner radius below is a third of it, 8 dp.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        mPopupText.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 3f);
        mPopupText.setBackground(background);
        mPopup = new PopupWindow(mPopupText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // showAtLocation can throw when the root view cannot host a window; this is logged and the
        // recording goes on without a visible popup, while mPopup stays set for the later dismiss.
        try {
            mPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        } catch (RuntimeException e) {
            KimLog.e(TAG, "录音提示无法显示: " + e);
        }
    }

    private void updatePopup(String hint) {
        if (mPopupText != null) {
            // At 52 s elapsed, left is 8, so the hint gets a countdown line; at 20 s it gets "20"
            // followed by a double-prime mark.
            int left = MAX_SECONDS - elapsedSeconds();
            mPopupText.setText(left <= 10 ? hint + "\n还可以说" + left + "秒" : hint + "\n" + elapsedSeconds() + "\u2033");
        }
    }

    private void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
        // Clearing mPopupText makes updatePopup a no-op until the next showPopup.
        mPopup = null;
        mPopupText = null;
    }
}
