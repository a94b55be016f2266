/*
 * Replacement for TakePhoto (not served by any registry here): what a pick or capture delivered.
 */
package org.devio.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private final List<TImage> mImages;

    public TResult(List<TImage> images) {
        mImages = images != null ? images : new ArrayList<TImage>();
    }

    /** The first picture, or null when there is none. */
    public TImage getImage() {
        return mImages.isEmpty() ? null : mImages.get(0);
    }
}
