/*
 * Holds the voice playback settings in one process-wide instance. Its nested SettingsProvider
 * keeps no state and reads the stored preference on every call, so a value written elsewhere takes
 * effect at the next read.
 */
package com.velrorix.lib.utils;

import com.velrorix.lib.base.BaseApplication;

/**
 * Settings of voice playback.
 */
public class VoiceProvider {
    private static final VoiceProvider INSTANCE = new VoiceProvider();
    /**
     * Only one SettingsProvider is ever created, because the outer class is itself a single static
     * instance.
     */
    private final SettingsProvider mSettingsProvider = new SettingsProvider();

    public static VoiceProvider getInstance() {
        return INSTANCE;
    }

    public SettingsProvider getSettingsProvider() {
        return mSettingsProvider;
    }

    public static class SettingsProvider {
        /**
         * Whether voice plays through the loudspeaker (stored "voice_speaker_opened", on by
         * default) rather than the earpiece.
         */
        public boolean isSpeakerOpened() {
            return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), "voice_speaker_opened", true);
        }
    }
}
