/*
 * Holds one refund: shop name and image, goods name, image, sku and count, order number, refund
 * type and id, a shop check value and a type name. All eleven fields are strings with getters
 * only.
 */
package com.briviza.cclivetreasure.bean.mine;

public class RefundEntity {

    private String shop_name;
    private String shop_img;
    private String goods_name;
    private String goods_img;
    private String goods_sku;
    /**
     * goods_num is text, not a number, so it must be parsed before any arithmetic.
     */
    private String goods_num;
    private String order_sn;
    private String refund_type;
    private String shop_is_check;
    private String type_name;
    private String refund_id;



    public String getShop_name() {
        return shop_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public String getShop_is_check() {
        return shop_is_check;
    }

    public String getType_name() {
        return type_name;
    }

    public String getShop_img() {
        return shop_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_sku() {
        return goods_sku;
    }

    public String getGoods_num() {
        return goods_num;
    }


}
