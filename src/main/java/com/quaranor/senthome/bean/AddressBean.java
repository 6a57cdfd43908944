/*
 * Delivery address with getters only. It has no setters or value-taking constructor, so its fields
 * can be set only by reflection, such as a Gson parse through GsonUtils.
 */
package com.quaranor.senthome.bean;

/**
 * 收货地址
 */
public class AddressBean {

    private String conact;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;

    public String getConact() {
        return conact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }
}
