/*
 * Serializable, read-only view of one coupon record in which every field is a String, including
 * status, type and numeric-looking values such as num. It has getters but no setters, and nothing
 * in it assigns the fields, so they stay null unless they are filled directly from outside.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class CardCouponsBean implements Serializable{

    private String id;
    private String user_id;
    private String card_type;
    private String card_id;
    private String num;
    private String update_time;
    private String status;
    private String end_time;
    private String is_shop;
    private String type;
    private String shop_id;
    private String keep_id;
    private String title;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getNum() {
        return num;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public String getType() {
        return type;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getKeep_id() {
        return keep_id;
    }

    public String getTitle() {
        return title;
    }
}
