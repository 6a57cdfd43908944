/*
 * Fetches one page of orders filtered by the view's status and value. The page number comes from
 * BaseListPresenter, so refresh and getMore choose which page this requests, at ten orders per
 * page. The key=value pairs, including the access key and token, are sorted, joined and hashed
 * into a sign. The request sends that sign with every field except the access key and token.
 */
package com.quaranor.senthome.presenter;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.UserCenter;
import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.model.DataModel;
import com.quaranor.senthome.model.OrderModel;
import com.quaranor.senthome.utils.MD5Utils;
import com.quaranor.senthome.utils.NetWorkUtils;
import com.quaranor.senthome.utils.PinyinComparator;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IOrderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class OrderPresenter extends BaseListPresenter<IOrderView> {
    public OrderPresenter(IOrderView view) {
        super(view);
    }

    @Override
    public void getData() {
        if (!NetWorkUtils.isNetworkAvailable(getView().getContext())) {
            ToastUtil.showLong(getView().getContext().getString(R.string.no_network));
            return;
        }
        long time = System.currentTimeMillis();
        // "numPerPage=" + 10 yields "numPerPage=10". The same 10 is sent as a parameter below, so
        // both must change together for the signed and sent values to agree.
        String send = "accessKey=YOUR_ACCESS_KEY" + "&" +
                "appid=YOUR_APP_ID" + "&" +
                "timestamp=" + time + "&" +
                "token=" + UserCenter.getToken() + "&" +
                "currentPage=" + page + "&" +
                "numPerPage=" + 10 + "&" +
                "status=" + getView().getState() + "&" +
                "value=" + getView().getValue();
        String[] strings = send.split("&");
        // the sign is the MD5 of the sorted key=value pairs
        PinyinComparator comparator = new PinyinComparator();
        Collections.sort(Arrays.asList(strings), comparator);
        String splicingElement = MD5Utils.splicingElement(strings, "&");
        String sign = MD5Utils.md5Decode(splicingElement);
        // status and value are read from the view a second time, so the view must return the same
        // values it gave when the string was built.
        DataModel.request(OrderModel.class)
                .url("http://api.homeshop.example:30000/home-shop/shop/queryOrderByCriteria")
                .params("sign", sign)
                .params("appid", "YOUR_APP_ID")
                .params("timestamp", time)
                .params("status", getView().getState())
                .params("value", getView().getValue())
                .params("currentPage", page)
                .params("numPerPage", 10)
                .execute(new Callback<ArrayList<Order>>() {
                    @Override
                    public void onSucceed(ArrayList<Order> orders) {
                        // Results from both refresh and getMore arrive here; page tells them
                        // apart, since it is 1 after refresh and higher after getMore.
                        if (isViewAttached()) {
                            getView().showOrder(orders);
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
