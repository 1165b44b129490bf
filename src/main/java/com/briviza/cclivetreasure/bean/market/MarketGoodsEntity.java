/*
 * Carries one goods card of the market: id, name, price, picture and sales count, all kept as
 * strings, so no number parsing happens here.
 */
package com.briviza.cclivetreasure.bean.market;

/**
 * Extends GoodsEntity so one list can hold these next to top-row entries; the inherited itemType
 * stays 0 unless set, which marks a plain goods row, not type 1.
 */
public class MarketGoodsEntity extends GoodsEntity {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_img;
    private String sales_sum;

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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }
}
