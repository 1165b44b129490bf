/*
 * Holds the name, picture, price and spec of one goods line as plain strings plus a nested spec
 * object, with getters and setters and no other logic.
 */
package com.briviza.cclivetreasure.bean.market;

import java.io.Serializable;

/**
 * One bought goods line; passed between the refund screens as a Serializable extra.
 */
public class GoodsInfoBean implements Serializable {
    private String goods_name;
    private String goods_img;
    private String goods_price;
    private GoodsSkuBean goods_sku;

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

    public GoodsSkuBean getGoods_sku() {
        return goods_sku;
    }

    public void setGoods_sku(GoodsSkuBean goods_sku) {
        this.goods_sku = goods_sku;
    }

    /**
     * Serializable as well, because goods_sku is a field of the outer class: Java serialization
     * writes this nested object too, and would throw NotSerializableException for a non-null spec
     * of a type that did not implement it.
     */
    public static class GoodsSkuBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
