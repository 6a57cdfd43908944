/*
 * Result callback for a request, with one method for the value and one for an error message.
 */
package com.quaranor.senthome.callback;

/**
 * 请求结果回调
 */
public interface Callback<T> {

    void onSucceed(T result);

    void onFailure(String msg);
}
