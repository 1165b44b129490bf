/*
 * Describes a shop order under confirmation. goods_list groups the goods by shop, and each
 * GoodsListBean has its own ship_amount, remark and InfoBean lines. The top level holds the coupon
 * choices, the overall totals, the goods use type and the delivery address. InfoBean extends
 * GoodsInfoBean and adds only goods_num, so each line also carries whatever GoodsInfoBean defines.
 * Every field passes through plain getters and setters with no checks.
 */
package com.briviza.cclivetreasure.bean.market;

import com.briviza.cclivetreasure.bean.mine.CoupondEntity;
import java.util.List;

/**
 * Goods grouped by shop, coupons, totals and address of a shop order being confirmed.
 */
public class ConfirmOrderEntity {
    private List<GoodsListBean> goods_list;
    /**
     * coupon_list and coupon_list_max are separate fields, and nothing here ties the best coupon
     * to an entry of the list.
     */
    private List<CoupondEntity> coupon_list;
    // The best coupon, null when none applies.
    private CoupondEntity coupon_list_max;
    /**
     * goods_amount_all is a string but ship_amount_all is a double, so the string must be parsed
     * before the two are added; an unset double reads as 0.0.
     */
    private String goods_amount_all;
    private double ship_amount_all;
    // 0 coupon card (no address needed), 1 real goods.
    private String goods_use_type;
    // null when the user has no address yet.
    private AddressinfoBean addressinfo;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public List<CoupondEntity> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CoupondEntity> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public CoupondEntity getCoupon_list_max() {
        return coupon_list_max;
    }

    public void setCoupon_list_max(CoupondEntity coupon_list_max) {
        this.coupon_list_max = coupon_list_max;
    }

    public String getGoods_amount_all() {
        return goods_amount_all;
    }

    public void setGoods_amount_all(String goods_amount_all) {
        this.goods_amount_all = goods_amount_all;
    }

    public double getShip_amount_all() {
        return ship_amount_all;
    }

    public void setShip_amount_all(double ship_amount_all) {
        this.ship_amount_all = ship_amount_all;
    }

    /**
     * These codes differ from GoodsDetailEntity.goods_use_type, where 1 is real goods and 2 is a
     * shop card, so the same number means different things in the two classes.
     */
    public String getGoods_use_type() {
        return goods_use_type;
    }

    public void setGoods_use_type(String goods_use_type) {
        this.goods_use_type = goods_use_type;
    }

    public AddressinfoBean getAddressinfo() {
        return addressinfo;
    }

    public void setAddressinfo(AddressinfoBean addressinfo) {
        this.addressinfo = addressinfo;
    }

    public static class GoodsListBean {
        private String shop_id;
        private String shop_name;
        private String shop_img;
        /**
         * Each shop's ship_amount is a string kept apart from the double ship_amount_all, and
         * nothing here checks that the per-shop values add up to that total.
         */
        private String ship_amount;
        // Typed by the buyer on the confirm screen.
        private String remark;
        /**
         * info lists this shop's goods lines; it may be null or empty and is returned by
         * reference.
         */
        private List<InfoBean> info;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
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

        public String getShip_amount() {
            return ship_amount;
        }

        public void setShip_amount(String ship_amount) {
            this.ship_amount = ship_amount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Inherits its goods fields from GoodsInfoBean and adds only goods_num, the line's count
         * as text.
         */
        public static class InfoBean extends GoodsInfoBean {
            private String goods_num;

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }
        }
    }

    /**
     * Uses consignee and mobile where the JD confirm AddressBean uses name and phone, so the two
     * address types cannot stand in for each other.
     */
    public static class AddressinfoBean {
        /**
         * address_id is text; when addressinfo is null there is no id to read.
         */
        private String address_id;
        private String consignee;
        private String mobile;
        private String address;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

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
}
