/*
 * Supplies Retrofit with a response converter only for methods whose declared result type is
 * exactly String. It provides no request body converter, so other factories handle those.
 */
package com.velrorix.lib.httpapi.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 转换器：响应体按文本交给 Call&lt;String&gt;。
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try the next registered factory; a generic type never
        // equals String.class here.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return value.string();
                } finally {
                    // Closing in finally frees the connection even when reading the text fails.
                    value.close();
                }
            }
        };
    }
}
