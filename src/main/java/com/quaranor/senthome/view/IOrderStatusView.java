/*
 * View for changing an order's status: it supplies the change kind and is told of success or given
 * a failure message.
 */
package com.quaranor.senthome.view;

public interface IOrderStatusView extends IBaseView {

    /** true 为退款，false 为发货 */
    boolean isType();

    void onChangeSucceed();

    void onChangeFailure(String msg);
}
