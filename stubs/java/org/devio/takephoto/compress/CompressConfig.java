/*
 * Replacement for TakePhoto (not served by any registry here): compression limits: at most maxSize
 * bytes and maxPixel pixels on the longer side (0 = no limit).
 */
package org.devio.takephoto.compress;

public class CompressConfig {

    /**
     * Unset limits stay 0 (no limit) here; TakePhoto's defaults are 1200 px and 100 KB.
     */
    private int mMaxSize;
    private int mMaxPixel;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public int getMaxPixel() {
        return mMaxPixel;
    }

    public static class Builder {

        private final CompressConfig mConfig = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            mConfig.mMaxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            mConfig.mMaxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return mConfig;
        }
    }
}
