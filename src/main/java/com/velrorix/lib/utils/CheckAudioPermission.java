/*
 * Decides whether audio can be recorded by opening the microphone with the static settings below
 * and starting a recording. If that attempt throws, it falls back to the runtime RECORD_AUDIO
 * permission check. A recorder that was created is stopped and released in finally.
 */
package com.velrorix.lib.utils;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.permissions.PermissionUtils;

public class CheckAudioPermission {
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO; //立体声
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // PCM_16是所有android系统都保证支持的
    /**
     * Overwritten with getMinBufferSize on each isHasPermission call. The fields are public and
     * mutable, so changing them changes the probe.
     */
    public static int bufferSizeInBytes = 0;//缓冲区大小

    public static boolean isHasPermission() {
        bufferSizeInBytes = 0;
        AudioRecord audioRecord = null;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        try {
            audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            audioRecord.startRecording();
            HhixLog.e("CheckAudioPermission::->", audioRecord.getChannelCount() + "");
            // A recorder that starts without throwing but is not in the recording state counts as
            // having no permission.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            boolean checkFlag = PermissionUtils.hasPermissions(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO);//其他情况，基本上是因为权限
            return checkFlag;
        } finally {
            // Errors while stopping or releasing are swallowed, so the result already returned
            // stands.
            try {
                if (audioRecord != null && audioRecord.getRecordingState() != AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord.stop();
                    audioRecord.release();
                }
            } catch (Exception ex) {
            }
        }
    }


}
