/*
 * Gson adapter for integer fields that may arrive as a number, a boolean or a string; it writes
 * them back as plain JSON numbers or null.
 */
package com.velrorix.lib.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 解析返回值是Int或boolean，客户端需要的都是Int;
 */
public class IntTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        Integer result;
        // Booleans map to 1 or 0 and JSON null stays null. Strings go through toInteger, and
        // numbers through nextInt, which rejects non-integers such as 1.5. Any other token, such
        // as an object or array, throws.
        switch (peek) {
            case BOOLEAN:
                result = in.nextBoolean() ? 1 : 0;
                break;
            case NULL:
                in.nextNull();
                return null;
            case STRING:
                result = toInteger(in.nextString());
                break;
            case NUMBER:
                result = in.nextInt();
                break;
            default:
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was "
                        + peek);
        }
        return result;
    }

    public static int toInteger(String value) {
        // Only "true" or "false" in any case, and "1" or "0", are recognised; everything else,
        // including "2", empty or null, becomes 0.
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("true")) {
                return 1;
            } else if (value.equalsIgnoreCase("false")) {
                return 0;
            } else if (value.equals("1")) {
                return 1;
            } else if (value.equals("0")) {
                return 0;
            }
        }
        return 0;
    }
}
