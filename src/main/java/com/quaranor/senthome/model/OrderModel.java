/*
 * Posts the chained parameters as JSON and turns the data of a successful reply into a list of
 * Order, taking the array under resultList and converting it with GsonUtils.toList.
 */
package com.quaranor.senthome.model;

import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.utils.GsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析结果中的 resultList 为订单列表
 */
public class OrderModel extends BaseModel<ArrayList<Order>> {

    /**
     * The data text must be a JSON object that holds a resultList array; any other is a failure.
     */
    @Override
    public void execute(final Callback<ArrayList<Order>> callback) {
        requestPostAPI(new Callback<String>() {
            @Override
            public void onSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The array is turned back into text so that GsonUtils.toList can parse it; a
                    // missing key or a value that is not an array throws and is reported with the
                    // exception's message.
                    String resultList = json.getJSONArray("resultList").toString();
                    ArrayList<Order> list = GsonUtils.toList(resultList, Order.class);
                    callback.onSucceed(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }
}
