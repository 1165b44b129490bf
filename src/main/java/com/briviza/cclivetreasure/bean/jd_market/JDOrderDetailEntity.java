/*
 * Holds one JD order's id, times, amounts and shop phone. It also carries a delivery AddressBean,
 * the ordered goods as OrderEntity.GoodsBean items shared with the mine package, and a latest
 * shipping trace that may be absent. Nothing is computed: each getter returns what its setter
 * stored, so the reader must do its own null checks and number parsing.
 */
package com.briviza.cclivetreasure.bean.jd_market;

import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import java.util.List;

public class JDOrderDetailEntity {
    private String orderid;
    /**
     * create_time and pay_time are unparsed text, so their format is whatever was set.
     */
    private String create_time;
    private String pay_time;
    /**
     * reality_amount, ship_amount and use_integral are separate strings, and nothing here enforces
     * any relation between them.
     */
    private String reality_amount;
    private String ship_amount;
    private String use_integral;
    /**
     * shop_mobile is stored as text, so leading zeros and symbols in the number are kept.
     */
    private String shop_mobile;
    private AddressBean address;
    /**
     * The goods list is shared with OrderEntity in the mine package, so a field change there
     * changes what this detail holds; it may be null or empty.
     */
    private List<OrderEntity.GoodsBean> order_goods;
    // Latest shipping trace, null before shipping.
    private ShipInfoBean ship_info;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getReality_amount() {
        return reality_amount;
    }

    public void setReality_amount(String reality_amount) {
        this.reality_amount = reality_amount;
    }

    public String getShip_amount() {
        return ship_amount;
    }

    public void setShip_amount(String ship_amount) {
        this.ship_amount = ship_amount;
    }

    public String getUse_integral() {
        return use_integral;
    }

    public void setUse_integral(String use_integral) {
        this.use_integral = use_integral;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<OrderEntity.GoodsBean> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<OrderEntity.GoodsBean> order_goods) {
        this.order_goods = order_goods;
    }

    public ShipInfoBean getShip_info() {
        return ship_info;
    }

    public void setShip_info(ShipInfoBean ship_info) {
        this.ship_info = ship_info;
    }

    /**
     * This AddressBean has only name, phone and address, fewer fields than the confirm-order
     * AddressBean in this package, so the two are distinct types.
     */
    public static class AddressBean {
        private String name;
        private String phone;
        private String address;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class ShipInfoBean {
        /**
         * msgTime is camel case while every other field in this file is snake case, so a mapping
         * that goes by field name needs the key spelled exactly this way.
         */
        private String msgTime;
        private String content;

        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
