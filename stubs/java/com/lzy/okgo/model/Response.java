/*
 * Replacement for OkGo (not served by any registry here): the outcome of a request as the
 * callbacks see it: the converted body on success, the exception on failure, and the HTTP message.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T mBody;
    private final Throwable mException;
    private final String mMessage;

    private Response(T body, Throwable exception, String message) {
        mBody = body;
        mException = exception;
        mMessage = message;
    }

    public static <T> Response<T> success(T body, String message) {
        return new Response<>(body, null, message);
    }

    public static <T> Response<T> error(Throwable exception, String message) {
        return new Response<>(null, exception, message);
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }

    /**
     * OkGo's Response also offers code() and isSuccessful(); here only the message is kept.
     */
    public String message() {
        return mMessage;
    }
}
