package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request base: sends the request through OkHttp off the main thread and
 * hands the reply to the callback on the main thread.
 */
public abstract class Request<T> {

    protected final String url;

    Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request.Builder builder();

    public void execute(final StringCallback callback) {
        okhttp3.Request.Builder builder = builder();
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<String>(null, -1, e.getMessage()), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) throws IOException {
                String body = reply.body().string();
                deliver(callback, new Response<>(body, reply.code(), reply.message()), reply.isSuccessful());
            }
        });
    }

    /**
     * Only onSuccess or onError is called here; OkGo's own request also calls the callback's
     * onStart before sending and onFinish after either result.
     */
    private static void deliver(final StringCallback callback, final Response<String> response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
