/*
 * One specification name and value pair of an ordered product, set by reflection.
 */
package com.quaranor.senthome.bean;

/**
 * 商品规格
 */
public class AttrBean {

    private String attrName;
    private String attrValueName;

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValueName() {
        return attrValueName;
    }
}
