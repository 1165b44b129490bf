/*
 * Carries one wash shop's details as fifteen Strings. They cover identity, image, address, phone,
 * hours, status, service count, coordinates, order and card flags, remaining time, and a rules
 * text with its colour. Every value stays as text, including the coordinates and flags, so readers
 * convert each one before use.
 */
package com.briviza.cclivetreasure.bean;

public class WashCarDetailBean {
    private String shop_id;
    private String shop_name;
    private String shop_img;
    private String address;
    private String telphone;
    private String business_time;
    private String status;
    private String service_num;
    /**
     * latitude and longitude are separate Strings. A map position needs both parsed, for example
     * "30.5" and "114.3" into doubles, and a null in either one leaves no position.
     */
    private String latitude;
    private String longitude;
    private String has_order;
    private String has_card;
    private String left_time;
    private String rules;
    private String rules_color;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_num() {
        return service_num;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * has_order and has_card are text flags, not booleans. Callers compare their text and must
     * treat null as unset.
     */
    public String getHas_order() {
        return has_order;
    }

    public void setHas_order(String has_order) {
        this.has_order = has_order;
    }

    public String getHas_card() {
        return has_card;
    }

    public void setHas_card(String has_card) {
        this.has_card = has_card;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    /**
     * rules_color is paired with rules but stored without validation. If a colour parser receives
     * a bad value, the failure happens in the caller, not here.
     */
    public String getRules_color() {
        return rules_color;
    }

    public void setRules_color(String rules_color) {
        this.rules_color = rules_color;
    }
}
