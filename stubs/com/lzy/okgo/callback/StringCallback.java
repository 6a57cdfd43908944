package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's StringCallback: the reply as text, on the main thread.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    /** A transport failure or an HTTP error. */
    public void onError(Response<String> response) {
    }
}
