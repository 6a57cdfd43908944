package com.lzy.okgo.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's GetRequest: params go into the query.
 */
public class GetRequest<T> extends Request<T> {

    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public GetRequest<T> params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public GetRequest<T> params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public GetRequest<T> params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(query.build()).get();
    }
}
