/*
 * Changes an order's status on the server. The view's isType flag picks the endpoint: false posts
 * to the status-update path and true to the refund path. Both paths share one signed request built
 * from the access key, app id, time, stored token, status and order id. The result reaches the
 * view through onChangeSucceed or onChangeFailure while it is attached.
 */
package com.quaranor.senthome.presenter;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.model.DataModel;
import com.quaranor.senthome.model.StringPostModel;
import com.quaranor.senthome.utils.MD5Utils;
import com.quaranor.senthome.utils.NetWorkUtils;
import com.quaranor.senthome.utils.PinyinComparator;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IOrderStatusView;

import java.util.Arrays;
import java.util.Collections;

public class OrderStatusPresent extends BasePresenter<IOrderStatusView> {
    public OrderStatusPresent(IOrderStatusView view) {
        super(view);
    }

    public void changeStatus(int id, int status) {
        // Offline, only a toast is shown and neither onChangeSucceed nor onChangeFailure is
        // called, so the view hears nothing of the change.
        if (!NetWorkUtils.isNetworkAvailable(getView().getContext())) {
            ToastUtil.showLong(getView().getContext().getString(R.string.no_network));
            return;
        }
        String url;
        // For example, when isType() returns true, changeStatus(7, 2) goes to the refund endpoint
        // with orderId=7 and status=2. The signed string and parameters are the same either way;
        // only the url differs.
        if (!getView().isType()) {
            url = "http://api.homeshop.example:30000/home-shop/shop/updateOrserStatusById";
        } else {
            url = "http://api.homeshop.example:30000/home-shop/shop/isOderRefund";
        }
        long time = System.currentTimeMillis();
        String send = "accessKey=YOUR_ACCESS_KEY" + "&" +
                "appid=YOUR_APP_ID" + "&" +
                "timestamp=" + time + "&" +
                "token=" + UserCenter.getToken() + "&" +
                "status=" + status + "&" +
                "orderId=" + id;
        String[] strings = send.split("&");
        // the sign is the MD5 of the sorted key=value pairs
        PinyinComparator comparator = new PinyinComparator();
        Collections.sort(Arrays.asList(strings), comparator);
        String splicingElement = MD5Utils.splicingElement(strings, "&");
        String sign = MD5Utils.md5Decode(splicingElement);
        DataModel.request(StringPostModel.class)
                .url(url)
                .params("sign", sign)
                .params("appid", "YOUR_APP_ID")
                .params("timestamp", time)
                .params("orderId", id)
                .params("status", status)
                .execute(new Callback() {
                    @Override
                    public void onSucceed(Object result) {
                        // The result body is not read, so any success counts as a completed
                        // change.
                        if (isViewAttached()) {
                            getView().onChangeSucceed();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onChangeFailure(msg);
                        }
                    }
                });
    }
}
