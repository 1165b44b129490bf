/*
 * Holds the price range, stock count and key of the chosen spec of a goods; every field starts at
 * 0 or null until set.
 */
package com.briviza.cclivetreasure.bean.market;

/**
 * Price range, stock and key of the chosen goods spec.
 */
public class SkuEntity {
    /**
     * Prices here are doubles, unlike the string prices of the other beans, so they can be
     * compared without parsing.
     */
    private double maxPrice;
    private double minPrice;
    private int storeCount;
    private String goods_key;

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public String getGoods_key() {
        return goods_key;
    }

    public void setGoods_key(String goods_key) {
        this.goods_key = goods_key;
    }
}
