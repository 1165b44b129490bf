/*
 * Holds one goods line of an order being confirmed: id, name, picture and price as strings, and
 * the count as an int.
 */
package com.briviza.cclivetreasure.bean.market;

/**
 * One goods line of a JD order being confirmed.
 */
public class OrderGoodsEntity {
    private String id;
    private String goods_name;
    private String goods_img;
    private String goods_price;
    /**
     * Count as an int, unlike the string counts of the cart and order beans; a line total is num
     * times the parsed price, e.g. 3 × "12.00" gives 36.0, and an unset count is 0.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
