/*
 * Holds one shop item's values as strings that can only be read, plus an isSelected flag that is
 * the one field a caller can change.
 */
package com.briviza.cclivetreasure.bean.home;

public class ShopGoodsEntity {
    private String cat_id;
    private String goods_id;
    private String goods_img;
    private String goods_name;
    private String goods_price;
    private String goods_remark;
    private String goods_sn;
    /**
     * isSelected starts as false and is the only field with a setter, so a caller can mark items
     * without touching their other values. Its getter is isSelected(), not getIsSelected().
     */
    private boolean isSelected;
    private String market_price;
    private String shop_id;
    private String this_check;
    private String this_num;

    public String getThis_check() {
        return this_check;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getMarket_price() {
        return market_price;
    }

    /**
     * Prices are strings, so totals need parsing first. For example, new BigDecimal("9.90") added
     * to new BigDecimal("0.10") gives 10.00.
     */
    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getThis_num() {
        return this_num;
    }
}
