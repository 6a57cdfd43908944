/*
 * One product line in an order: name, image, quantity, the caigouPrice string and its
 * specification pairs. Numeric text such as caigouPrice must be parsed before any arithmetic.
 */
package com.quaranor.senthome.bean;

import java.util.List;

/**
 * 订单中的商品
 */
public class Commodity {

    private String productName;
    private String productImg;
    private int buyCount;
    private String caigouPrice;
    private List<AttrBean> attrList;

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getCaigouPrice() {
        return caigouPrice;
    }

    public List<AttrBean> getAttrList() {
        return attrList;
    }
}
