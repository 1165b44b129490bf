/*
 * Holds one shop goods page. It has the shop's id, name and phone, the goods name, price and two
 * type codes, two picture url lists for the banner and detail areas, and the address, sales,
 * shipping flag and comment count. All values are strings or string lists kept exactly as set, so
 * the reader must parse numbers and null-check lists itself.
 */
package com.briviza.cclivetreasure.bean.market;

import java.util.List;

public class GoodsDetailEntity {
    private String shop_id;
    private String shop_name;
    /**
     * shop_phone is text, so leading zeros and separators are kept.
     */
    private String shop_phone;
    /**
     * goods_shop_type is a separate code from goods_use_type, and its values are not defined here.
     */
    private String goods_shop_type;
    private String goods_name;
    /**
     * goods_price is text, so it shows exactly as set and must be parsed before arithmetic; null
     * or non-numeric text fails at that parse.
     */
    private String goods_price;
    // 1 real goods, 2 card used in shops.
    private String goods_use_type;
    // Banner pictures.
    private List<String> goods_img;
    // Detail pictures.
    private List<String> goods_message;
    private String address;
    /**
     * sales_sum is a string, not a number, so it must be parsed before it is compared or added.
     */
    private String sales_sum;
    // "1" means free shipping.
    private String is_free_shipping;
    /**
     * comment_count is a string, not an int, so checking it against zero needs a parse first.
     */
    private String comment_count;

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

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getGoods_shop_type() {
        return goods_shop_type;
    }

    public void setGoods_shop_type(String goods_shop_type) {
        this.goods_shop_type = goods_shop_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * The same number means different things here and in market ConfirmOrderEntity.goods_use_type,
     * where 0 is a card and 1 is real goods, so a value read here cannot be copied into that field
     * unchanged.
     */
    public String getGoods_use_type() {
        return goods_use_type;
    }

    public void setGoods_use_type(String goods_use_type) {
        this.goods_use_type = goods_use_type;
    }

    /**
     * Either picture list may be null or empty, and both are returned by reference.
     */
    public List<String> getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(List<String> goods_img) {
        this.goods_img = goods_img;
    }

    public List<String> getGoods_message() {
        return goods_message;
    }

    public void setGoods_message(List<String> goods_message) {
        this.goods_message = goods_message;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(String is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
