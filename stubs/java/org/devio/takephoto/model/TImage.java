/*
 * Replacement for TakePhoto (not served by any registry here): one picked or captured picture, as
 * its compressed file (after cropping, if asked).
 */
package org.devio.takephoto.model;

public class TImage {

    private final String mCompressPath;

    public TImage(String compressPath) {
        mCompressPath = compressPath;
    }

    /** The compressed file, or null when compression is off. */
    public String getCompressPath() {
        return mCompressPath;
    }
}
