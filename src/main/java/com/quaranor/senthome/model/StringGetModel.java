/*
 * Runs a GET with the chained parameters as query values and hands the raw data text to the caller
 * without conversion, logging each success and failure at error level under the subclass tag.
 */
package com.quaranor.senthome.model;

import android.util.Log;

import com.quaranor.senthome.callback.Callback;

/**
 * Get 网络请求的处理
 */
public class StringGetModel extends BaseModel<String> {

    @Override
    public void execute(final Callback<String> callback) {
        requestGetAPI(new Callback<String>() {
            @Override
            public void onSucceed(String result) {
                Log.e(TAG, "----onSucceed----" + result);
                callback.onSucceed(result);
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "----onError----" + msg);
                callback.onFailure(msg);
            }
        });
    }
}
