/*
 * Holds one unpaid order: main order id, shop name and picture, goods count, and the amounts
 * reality_amount and shipping_price, all as strings, plus a list of goods entries that carry only
 * a picture each.
 */
package com.briviza.cclivetreasure.bean.mine;

import java.util.List;

public class NoPayOrderEntity {
    private String main_order_id;
    private String shop_name;
    private String shop_img;
    /**
     * Count comes as text and is kept apart from goods_list, so the two are not checked against
     * each other here.
     */
    private String good_count;
    private String reality_amount;
    private String shipping_price;
    /**
     * Null until set; readers must check before iterating.
     */
    private List<GoodsListBean> goods_list;

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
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

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getReality_amount() {
        return reality_amount;
    }

    public void setReality_amount(String reality_amount) {
        this.reality_amount = reality_amount;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Carries only goods_img, so an entry here gives nothing beyond its picture.
     */
    public static class GoodsListBean {
        private String goods_img;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }
    }
}
