/*
 * Gson deserializer that yields a string for any JSON value: arrays and objects as their JSON
 * text, JSON null as an empty string, and primitives via getAsString.
 */
package com.velrorix.lib.reconsitution.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DeserializerData implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json.isJsonArray() || json.isJsonObject()) {
            return json.toString();
        } else if (json.isJsonNull()) {
            // Null maps to "" rather than to a Java null.
            return "";
        } else {
            return json.getAsString();
        }
    }
}
