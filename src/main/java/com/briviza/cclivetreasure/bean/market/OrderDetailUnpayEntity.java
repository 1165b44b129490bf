/*
 * Holds the detail of one unpaid order: ids and time, the amounts as strings with the coupon as a
 * double, the shipping fee, the delivery address, the shop and the goods lines. Each goods line
 * wraps a GoodsInfoBean with its count, so the same bean the refund screens pass around is reused
 * here. The nested types hold data only, with getters and setters.
 */
package com.briviza.cclivetreasure.bean.market;

import java.util.List;

/**
 * Detail of an unpaid shop order.
 */
public class OrderDetailUnpayEntity {
    private String main_order_id;
    private String create_time;
    private String order_amount;
    private String reality_amount;
    /**
     * The only amount held as a double; the others are strings, so arithmetic mixing them needs
     * the string side parsed first, and an unset coupon reads 0.0.
     */
    private double coupon_amount;
    // Empty means free shipping.
    private String ship_amount;
    // null for goods that need no address.
    private AddressBean address;
    private ShopInfoBean shop_info;
    private List<GoodsBean> goods;

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getReality_amount() {
        return reality_amount;
    }

    public void setReality_amount(String reality_amount) {
        this.reality_amount = reality_amount;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(double coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getShip_amount() {
        return ship_amount;
    }

    public void setShip_amount(String ship_amount) {
        this.ship_amount = ship_amount;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Consignee, phone and one address line; the whole object is what may be null, so readers
     * null-check it before reading any of these fields.
     */
    public static class AddressBean {
        private String consignee;
        private String mobile;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Name and picture of the shop of the order.
     */
    public static class ShopInfoBean {
        private String shop_name;
        private String shop_img;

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
    }

    /**
     * One goods line: goods_info holds name, picture, price and spec, and goods_num the count as
     * text, so a line total needs both parsed and multiplied, e.g. "2" and "9.50" give 19.0.
     */
    public static class GoodsBean {
        private GoodsInfoBean goods_info;
        private String goods_num;

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoBean goods_info) {
            this.goods_info = goods_info;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }
    }
}
