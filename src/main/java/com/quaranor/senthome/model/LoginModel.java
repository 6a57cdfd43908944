/*
 * Sends the chained parameters as a JSON POST and converts the data text of a successful reply
 * into a User with GsonUtils; failure messages, including those from BaseModel's code checks, pass
 * through unchanged.
 */
package com.quaranor.senthome.model;

import com.quaranor.senthome.bean.User;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.utils.GsonUtils;

public class LoginModel extends BaseModel<User> {

    @Override
    public void execute(final Callback<User> callback) {
        requestPostAPI(new Callback<String>() {
            @Override
            public void onSucceed(String result) {
                User user = GsonUtils.toBean(result, User.class);
                callback.onSucceed(user);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }
}
