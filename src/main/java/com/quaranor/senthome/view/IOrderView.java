/*
 * View for an order list: it supplies the status tab and search text used as query inputs, and
 * receives the orders or a failure message.
 */
package com.quaranor.senthome.view;

import com.quaranor.senthome.bean.Order;

import java.util.ArrayList;

public interface IOrderView extends IBaseView {

    /** 订单状态（首页标签序号） */
    int getState();

    /** 搜索内容 */
    String getValue();

    void showOrder(ArrayList<Order> orders);

    void onFailure(String msg);
}
