/*
 * Holds one order of the user's list: ids, int flags for split and state, a status text, shop
 * name, count and amounts as strings, and its goods lines. Each goods line is Serializable and
 * also carries a rank, a text and picture paths for a comment. The outer class is not
 * Serializable, so only single goods lines can be written with Java serialization, not the whole
 * order.
 */
package com.briviza.cclivetreasure.bean.mine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderEntity {
    private String orderid;
    private String main_order_id;
    /**
     * An int, unlike the string fields around it, so an unset value reads 0.
     */
    private int is_separate;
    /**
     * Numeric state next to its text in order_status_lang; nothing here keeps the two in step.
     */
    private int order_state;
    private String order_status_lang;
    private String shop_name;
    private String goods_num;
    private String reality_amount;
    private String ship_amount;
    private List<GoodsBean> goods;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public int getIs_separate() {
        return is_separate;
    }

    public void setIs_separate(int is_separate) {
        this.is_separate = is_separate;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getOrder_status_lang() {
        return order_status_lang;
    }

    public void setOrder_status_lang(String order_status_lang) {
        this.order_status_lang = order_status_lang;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getReality_amount() {
        return reality_amount;
    }

    public void setReality_amount(String reality_amount) {
        this.reality_amount = reality_amount;
    }

    public String getShip_amount() {
        return ship_amount;
    }

    public void setShip_amount(String ship_amount) {
        this.ship_amount = ship_amount;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Serializable, so all its fields must be too: the strings are, and picUrl starts as an
     * ArrayList, which is; a list set through the setter whose type is not Serializable makes
     * writing this object fail.
     */
    public static class GoodsBean implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String goods_price;
        private String goods_num;
        private String comment_rank;
        private String content;
        /** Pictures the user picks on the comment screen, not from the server; callers cast it to ArrayList. */
        private List<String> picUrl = new ArrayList<String>();

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getComment_rank() {
            return comment_rank;
        }

        public void setComment_rank(String comment_rank) {
            this.comment_rank = comment_rank;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Not null on a new bean, since the field starts as an empty ArrayList, so pictures can be
         * added without calling the setter first; after setPicUrl(null) it returns null.
         */
        public List<String> getPicUrl() {
            return picUrl;
        }

        /**
         * Replaces the list outright; readers cast it to ArrayList, so the value passed must be an
         * ArrayList or their cast throws ClassCastException.
         */
        public void setPicUrl(List<String> picUrl) {
            this.picUrl = picUrl;
        }
    }
}
