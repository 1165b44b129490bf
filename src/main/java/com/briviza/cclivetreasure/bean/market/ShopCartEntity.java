/*
 * Holds one cart line: its own id, the goods id, name, picture, price and count as strings, and a
 * choosed flag.
 */
package com.briviza.cclivetreasure.bean.market;

/**
 * One line of the JD cart.
 */
public class ShopCartEntity {
    /**
     * Id of the cart line itself, distinct from goods_id below.
     */
    private String id;
    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String goods_price;
    // Count as integer text.
    private String num;
    // Local check state.
    private boolean choosed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getNum() {
        return num;
    }

    /**
     * Takes text, so a caller changing the count parses num, adjusts it and stores it back as
     * text, e.g. "2" becomes "3".
     */
    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Starts false, so a freshly parsed cart has no line checked.
     */
    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
