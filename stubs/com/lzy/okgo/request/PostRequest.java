package com.lzy.okgo.request;

import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's PostRequest: posts the body given to upRequestBody.
 */
public class PostRequest<T> extends Request<T> {

    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
