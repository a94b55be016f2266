package online.talberex.kim.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import io.rong.common.SystemUtils;
import online.talberex.kim.config.ImConfigHolder;

/**
 * Helpers of the IM layer (not com.velrorix.lib.utils.CommonUtil).
 */
public class CommonUtil {

    /**
     * Wraps the text in Chinese double quotes: “text”.
     */
    public static String addQuotation(String text) {
        return String.format("\u201C%s\u201D", text);
    }

    /**
     * Whether some activity can handle the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * A Uri another app (the camera) may write the file through: the app's FileProvider
     * (authority <package>.fileprovider) from Android 7, a file Uri before.
     */
    public static Uri buildUri(File file) {
        Context context = ImConfigHolder.getInstance().getApp();
        if (Build.VERSION.SDK_INT >= 24 && context != null) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                KimLog.e("CommonUtil", "file outside the FileProvider's paths: " + file);
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Whether the microphone can be recorded from now (permission given and not held by another app).
     */
    public static boolean canRecord() {
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1024));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    public static String getCurrentProcessName(Context context) {
        return SystemUtils.getCurrentProcessName(context);
    }
}
