/*
 * Replacement for TakePhoto (not served by any registry here): how a picture is cropped: to the
 * aspectX:aspectY ratio, centred. Cropping is always done in-app here, so withOwnCrop (TakePhoto's
 * own cropper rather than another app's) changes nothing.
 */
package org.devio.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    private int mAspectX;
    private int mAspectY;

    private CropOptions() {
    }

    public int getAspectX() {
        return mAspectX;
    }

    public int getAspectY() {
        return mAspectY;
    }

    /**
     * The library's setOutputX and setOutputY are absent here, so no output size can be set for a
     * crop.
     */
    public static class Builder {

        private final CropOptions mOptions = new CropOptions();

        public Builder setAspectX(int aspectX) {
            mOptions.mAspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mOptions.mAspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            // cropping is always done in-app here
            return this;
        }

        public CropOptions create() {
            return mOptions;
        }
    }
}
