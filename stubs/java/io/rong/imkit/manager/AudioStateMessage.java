/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a message to the voice recorder's state machine (what happened).
 */
package io.rong.imkit.manager;

public class AudioStateMessage {
    public int what;

    public static AudioStateMessage obtain(int what) {
        AudioStateMessage message = new AudioStateMessage();
        message.what = what;
        return message;
    }
}
