/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): how the player renders. The
 * stand-in's player always holds a TextureView (into which nothing is decoded).
 */
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    public static final int TEXTURE = 0;

    private GSYVideoType() {
    }

    public static int getRenderType() {
        // Always TEXTURE in this stub, while GSYVideoPlayer returns whatever setRenderType last
        // set, with TEXTURE as the default.
        return TEXTURE;
    }
}
