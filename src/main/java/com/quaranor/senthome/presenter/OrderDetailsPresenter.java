/*
 * Loads one order's details by id for the view. It builds a key=value string from the access key,
 * app id, current time, stored token and the view's order id, then sorts and joins the pairs and
 * hashes them into a sign. It posts sign, appid, timestamp and orderId. A returned Order goes to
 * the view's showDetails and a failure message goes to onFailure, each only while the view is
 * attached.
 */
package com.quaranor.senthome.presenter;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.model.DataModel;
import com.quaranor.senthome.model.OrderDetalisModel;
import com.quaranor.senthome.utils.MD5Utils;
import com.quaranor.senthome.utils.NetWorkUtils;
import com.quaranor.senthome.utils.PinyinComparator;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IOrderDetailsView;

import java.util.Arrays;
import java.util.Collections;

public class OrderDetailsPresenter extends BasePresenter<IOrderDetailsView> {
    public OrderDetailsPresenter(IOrderDetailsView view) {
        super(view);
    }

    public void getData() {
        // When offline only a toast is shown; no request is made and the view gets no callback.
        if (!NetWorkUtils.isNetworkAvailable(getView().getContext())) {
            ToastUtil.showLong(getView().getContext().getString(R.string.no_network));
            return;
        }
        long time = System.currentTimeMillis();
        String send = "accessKey=YOUR_ACCESS_KEY" + "&" +
                "appid=YOUR_APP_ID" + "&" +
                "timestamp=" + time + "&" +
                "token=" + UserCenter.getToken() + "&" +
                "orderId=" + getView().getOrderId();
        String[] strings = send.split("&");
        // the sign is the MD5 of the sorted key=value pairs
        PinyinComparator comparator = new PinyinComparator();
        Collections.sort(Arrays.asList(strings), comparator);
        String splicingElement = MD5Utils.splicingElement(strings, "&");
        String sign = MD5Utils.md5Decode(splicingElement);
        // getOrderId is read again for the orderId parameter, so it must return the same id as
        // when the signed string was built, or the sent id differs from the signed one.
        DataModel.request(OrderDetalisModel.class)
                .url("http://api.homeshop.example:30000/home-shop/shop/queryOrderById")
                .params("sign", sign)
                .params("appid", "YOUR_APP_ID")
                .params("timestamp", time)
                .params("orderId", getView().getOrderId())
                .execute(new Callback<Order>() {
                    @Override
                    public void onSucceed(Order order) {
                        if (isViewAttached()) {
                            getView().showDetails(order);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg);
                        }
                    }
                });
    }
}
