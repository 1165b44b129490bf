/*
 * Holds a shop's details and its list of goods as read-only values. Every field has a getter and
 * none has a setter, so only code inside the class or reflection can fill them. Each goods entry
 * is a ShopGoodsEntity.
 */
package com.briviza.cclivetreasure.bean.home;

import java.util.List;

public class CarShopDetailEntity {
    private String address;
    private String business_time;
    private List<ShopGoodsEntity> goods;
    /**
     * The coordinates are kept as strings. Using them as numbers needs Double.parseDouble, which
     * throws on null or malformed text.
     */
    private String latitude;
    private String longitude;
    private String rules;
    private String rules_color;
    private String service_num;
    private String shop_id;
    private String shop_img;
    private String shop_name;
    private String status;
    private String telphone;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it or to its entries are
     * seen by every other holder. The result is null if the field was never assigned.
     */
    public List<ShopGoodsEntity> getGoods() {
        return goods;
    }

    public String getRules() {
        return rules;
    }

    public String getRules_color() {
        return rules_color;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public String getShop_img() {
        return shop_img;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getAddress() {
        return address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getService_num() {
        return service_num;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
