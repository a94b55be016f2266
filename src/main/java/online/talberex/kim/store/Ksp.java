/*
 * Wraps one SharedPreferences file picked by name, reading longs and booleans with defaults from
 * the caller and writing or removing one key at a time.
 */
package online.talberex.kim.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of one IM user (group states, pin times...), in its own SharedPreferences file.
 */
public class Ksp {
    private final SharedPreferences mSp;

    public Ksp(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLongValue(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * already sees the new value.
     */
    public void setValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        mSp.edit().remove(key).apply();
    }
}
