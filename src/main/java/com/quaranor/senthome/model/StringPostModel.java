/*
 * Posts the chained parameters as one JSON body and passes the data text of a successful reply
 * straight to the caller, logging both outcomes at error level under the runtime class name.
 */
package com.quaranor.senthome.model;

import android.util.Log;

import com.quaranor.senthome.callback.Callback;

public class StringPostModel extends BaseModel<String> {

    @Override
    public void execute(final Callback<String> callback) {
        requestPostAPI(new Callback<String>() {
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
