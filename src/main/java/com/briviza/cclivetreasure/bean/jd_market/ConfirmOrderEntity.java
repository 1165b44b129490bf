/*
 * Models a JD order being confirmed. The goods list reuses the market package's OrderGoodsEntity,
 * the totals are strings, and a nested AddressBean holds the delivery address. Reading code must
 * handle a null address before it uses the address fields, and must parse the money values itself,
 * because no method here converts or sums them.
 */
package com.briviza.cclivetreasure.bean.jd_market;

import com.briviza.cclivetreasure.bean.market.OrderGoodsEntity;
import java.util.List;

/**
 * Totals, goods and default address of a JD order being confirmed.
 */
public class ConfirmOrderEntity {
    /**
     * The list may be null or empty. Its element type is shared with the market package, so a
     * change there changes this object too.
     */
    private List<OrderGoodsEntity> goods;
    /**
     * goods_amount, ship_fee and amount are independent strings; nothing here checks that amount
     * equals goods_amount plus ship_fee.
     */
    private String goods_amount;
    private String ship_fee;
    private String amount;
    /**
     * The two integral values are text with no numeric type, so the caller must handle a missing
     * or zero value after parsing.
     */
    private String user_integral;
    private String user_integral_money;
    // null when the user has no address yet.
    private AddressBean address;

    public List<OrderGoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsEntity> goods) {
        this.goods = goods;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getShip_fee() {
        return ship_fee;
    }

    public void setShip_fee(String ship_fee) {
        this.ship_fee = ship_fee;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(String user_integral) {
        this.user_integral = user_integral;
    }

    public String getUser_integral_money() {
        return user_integral_money;
    }

    public void setUser_integral_money(String user_integral_money) {
        this.user_integral_money = user_integral_money;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * This AddressBean has its own shape of name, phone, region_name and address. It is a
     * different type from the market ConfirmOrderEntity.AddressinfoBean, which uses consignee and
     * mobile, so the two cannot stand in for each other.
     */
    public static class AddressBean {
        /**
         * address_id is kept as text; when the outer address is null there is no id to read.
         */
        private String address_id;
        private String name;
        private String phone;
        private String region_name;
        private String address;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
