/*
 * Builds a single Gson when the class loads, with DeserializerData as the adapter for String, and
 * getGson returns that same instance on every call. A Gson can't be changed after create, so
 * different adapters need their own builder.
 */
package com.velrorix.lib.reconsitution.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 共用的 Gson。
 * <p>
 * Every String target reads through DeserializerData: a JSON object or array given where a String
 * is expected is kept as its raw JSON text. That is how BaseBeanInterface gets its {@code data} as
 * text, which RMapFunc then parses into the type the caller asked for.
 */
public class GsonUtil {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new DeserializerData())
            .create();

    public static Gson getGson() {
        return GSON;
    }
}
