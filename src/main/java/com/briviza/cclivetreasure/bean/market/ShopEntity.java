/*
 * Holds one shop of a list: name, picture, service category and address, all strings with getters
 * and setters and no logic.
 */
package com.briviza.cclivetreasure.bean.market;

/**
 * One shop of the car-service shop list.
 */
public class ShopEntity {
    private String shop_name;
    private String shop_img;
    /**
     * Service category as one string; no split into several categories happens here.
     */
    private String service_category;
    /**
     * Address kept as one string, not split into parts.
     */
    private String shop_address;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getService_category() {
        return service_category;
    }

    public void setService_category(String service_category) {
        this.service_category = service_category;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }
}
