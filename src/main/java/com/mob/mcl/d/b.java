/*
 * Writes informational messages to the Android log under the tag MCL, through one shared instance.
 */
package com.mob.mcl.d;

import android.util.Log;

/**
 * The socket client's log.
 */
public class b {
	private static final String TAG = "MCL";
	private static final b INSTANCE = new b();

	public static b a() {
		return INSTANCE;
	}

	public void a(String message) {
		Log.i(TAG, message);
	}
}
