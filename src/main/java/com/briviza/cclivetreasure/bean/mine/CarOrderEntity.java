/*
 * Holds one car order: ids, car number, card details, creation time, shop name, address and
 * coordinates, and a cleaning name and type. Every field is a string except status, which is an
 * int. All fields have getters, and none has a setter or constructor.
 */
package com.briviza.cclivetreasure.bean.mine;

public class CarOrderEntity {

    private String order_id;
    private String car_num;
    private String shop_id;
    private String card_id;
    private String card_type;
    private String create_time;
    /**
     * status is the only numeric field, and an unset value reads as 0.
     */
    private int status;
    private String shop_name;
    private String shop_address;
    /**
     * Latitude and longitude are stored as strings, so callers must parse them before doing any
     * numeric work with them.
     */
    private String latitude;
    private String longitude;
    private String clean_name;
    private String clean_type;

    public String getClean_name() {
        return clean_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCar_num() {
        return car_num;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_type() {
        return card_type;
    }
    public String getCreate_time() {
        return create_time;
    }
    public int getStatus() {
        return status;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getClean_type() {
        return clean_type;
    }
}
