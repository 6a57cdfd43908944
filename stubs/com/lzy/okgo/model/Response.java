package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response: the body text, the HTTP code and the message (the HTTP reason,
 * or the transport error's message, when the code is -1).
 */
public class Response<T> {

    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
