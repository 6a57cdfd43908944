/*
 * View for one order's details: it supplies the order id and receives the loaded Order or an error
 * message.
 */
package com.quaranor.senthome.view;

import com.quaranor.senthome.bean.Order;

public interface IOrderDetailsView extends IBaseView {

    int getOrderId();

    void showDetails(Order order);

    void onFailure(String msg);
}
