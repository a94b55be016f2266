/*
 * Luban reads these package-private fields directly. When no quality is set, POOR is used.
 */
package com.velrorix.lib.luban;

/**
 * How far Luban shrinks a photo: the longest side it may keep, the shortest side it may keep for
 * long pictures (a side at least 3 times the other, e.g. screenshots of chats), and the JPEG
 * quality.
 */
public enum CompressQuality {
    /** Ordinary uploads. */
    POOR(1280, 720, 60),
    /** Uploads with "原图" chosen. */
    MIDDLE(2560, 1440, 85);

    /**
     * maxSide bounds the longer side of ordinary photos. maxShortSide bounds only the shorter side
     * of long pictures. jpegQuality is passed to Bitmap.compress on a 0–100 scale, and PNG output
     * ignores it.
     */
    final int maxSide;
    final int maxShortSide;
    final int jpegQuality;

    CompressQuality(int maxSide, int maxShortSide, int jpegQuality) {
        this.maxSide = maxSide;
        this.maxShortSide = maxShortSide;
        this.jpegQuality = jpegQuality;
    }
}
