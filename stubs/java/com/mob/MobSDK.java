/*
 * Stand-in for MobSDK (not served by any registry here): takes the user's answer to the privacy
 * policy (nothing is collected, so it needs no keeping) and gives the ShareSDK stand-in the
 * application context (the running Application, as the real SDK finds it without an init call).
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    /** Takes whether the user accepted the privacy policy and reports it done to the callback. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        // granted is ignored here, while the real MobSDK records the answer.
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** The running Application, or null before it exists. */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
