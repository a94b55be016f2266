package com.velrorix.lib.utils;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class IdUtils {

    /**
     * A view id that no other generated id and no aapt id (0x7f......) uses.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
