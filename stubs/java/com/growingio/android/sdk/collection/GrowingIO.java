/*
 * Stand-in for GrowingIO analytics (not served by any registry here): the tracker object the app
 * gives its user id to after log in. No analytics are collected and no caller reads the id back,
 * so setUserId only returns the tracker.
 */
package com.growingio.android.sdk.collection;

public final class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        // nothing is collected, so the id is not kept
        return this;
    }
}
