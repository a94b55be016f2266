/*
 * Replacement for ImmersionBar (not served by any registry here): the status bar settings that
 * ImmersionBar.init() applies.
 */
package com.gyf.barlibrary;

public class BarParams {
    /** The content keeps clear of the status bar. */
    public boolean fits;
    /** The status bar is see-through and the content is laid out under it. */
    public boolean transparentStatusBar;
    /** Dark status bar icons (Android 6+); before that the bar is darkened by statusBarAlpha. */
    public boolean darkFont;
    public float statusBarAlpha;
}
