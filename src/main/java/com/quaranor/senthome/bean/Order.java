/*
 * Order record with status, two times, money fields, the delivery address and its product lines,
 * set only by reflection. The money fields are strings. The two times use different formats, so
 * TimeUtils.date2TimeStamp is needed to turn deliverTime into the millisecond text createTime
 * holds before comparing them.
 */
package com.quaranor.senthome.bean;

import java.util.ArrayList;

/**
 * 订单
 */
public class Order {

    private int orderId;
    private int orderStatus;
    /** 创建时间，毫秒数 */
    private String createTime;
    /** 发货时间，yyyy-MM-dd HH:mm:ss */
    private String deliverTime;
    private String remark;
    private String payCredits;
    private String freight;
    private String mendMoney;
    private AddressBean address;
    /**
     * Gson leaves a field null when its key is missing from the JSON, so this list can be null as
     * well as empty.
     */
    private ArrayList<Commodity> boOrderProductList;

    public int getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayCredits() {
        return payCredits;
    }

    public String getFreight() {
        return freight;
    }

    public String getMendMoney() {
        return mendMoney;
    }

    public AddressBean getAddress() {
        return address;
    }

    public ArrayList<Commodity> getBoOrderProductList() {
        return boOrderProductList;
    }
}
