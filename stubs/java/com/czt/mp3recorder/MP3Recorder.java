/*
 * Stand-in for MP3Recorder (com.czt, not served by any registry here): a recorder on a device
 * without a microphone. start() opens the output file (an IOException if it can't), then the
 * recording thread finds no audio source and sends ERROR_NO_AUDIO_SOURCE to the error handler;
 * no sound is read, so getRealVolume() stays 0 and the file stays empty. stop() ends a started
 * recording (IllegalStateException if none was started).
 */
package com.czt.mp3recorder;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    /** Sent to the error handler (what) when there is nothing to record from. */
    public static final int ERROR_NO_AUDIO_SOURCE = 1;

    private final File mRecordFile;
    private Handler mErrorHandler;
    private volatile boolean mRecording;
    private volatile int mRealVolume;
    private FileOutputStream mOutput;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setErrorHandler(Handler errorHandler) {
        mErrorHandler = errorHandler;
    }

    /** The loudness of the last sound read (0 while nothing is read). */
    public int getRealVolume() {
        return mRealVolume;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        mOutput = new FileOutputStream(mRecordFile);
        mRealVolume = 0;
        mRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // no microphone: nothing to read, so the recording fails at once
                Handler handler = mErrorHandler;
                if (mRecording && handler != null) {
                    Message message = handler.obtainMessage(ERROR_NO_AUDIO_SOURCE, "no audio source");
                    handler.sendMessage(message);
                }
            }
        }, "MP3Recorder").start();
    }

    /**
     * Calling stop without a started recording throws IllegalStateException here. The real
     * recorder's stop only clears its recording flag.
     */
    public void stop() {
        if (!mRecording) {
            throw new IllegalStateException("MP3Recorder is not recording");
        }
        mRecording = false;
        try {
            mOutput.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot close " + mRecordFile, e);
        } finally {
            mOutput = null;
        }
    }
}
