/*
 * Posts the chained parameters as JSON and maps the data text of a successful reply to a single
 * Order through GsonUtils; every failure message from the request is forwarded to the caller
 * unchanged.
 */
package com.quaranor.senthome.model;

import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.utils.GsonUtils;

public class OrderDetalisModel extends BaseModel<Order> {

    @Override
    public void execute(final Callback<Order> callback) {
        requestPostAPI(new Callback<String>() {
            @Override
            public void onSucceed(String result) {
                Order order = GsonUtils.toBean(result, Order.class);
                callback.onSucceed(order);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }
}
