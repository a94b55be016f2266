package com.velrorix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file with batched edits: the put and remove calls gather in one editor
 * and are written together by commit(); reads see the stored values, not the uncommitted ones.
 * SharedPreferencesUtil is the static facade over it.
 */
public class SharedPrefUtil {
    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public SharedPrefUtil(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void remove(String key) {
        editor().remove(key);
    }

    /**
     * Writes the gathered edits (in memory at once, to disk in the background).
     */
    public synchronized void commit() {
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }
}
