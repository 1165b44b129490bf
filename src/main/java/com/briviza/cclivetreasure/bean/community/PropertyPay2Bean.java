/*
 * Holds a fee's id, name, unit, basis and price, an owe marker, creation and update times and an
 * end time, all as strings behind getters and setters.
 */
package com.briviza.cclivetreasure.bean.community;

public class PropertyPay2Bean {

    private String fee_id;
    private String pay_name;
    private String pay_unit;
    private String pay_basics;
    /**
     * pay_price is text, so arithmetic on it needs parsing first.
     */
    private String pay_price;
    private String create_time;
    private String update_time;

    public String getIs_owe() {
        return is_owe;
    }

    public void setIs_owe(String is_owe) {
        this.is_owe = is_owe;
    }

    /**
     * is_owe is a String, so callers compare text rather than test a boolean.
     */
    private String is_owe;

    /**
     * Sets end_time to the empty string, so getEnd_time returns "" rather than null until
     * setEnd_time changes it; every other field still starts null.
     */
    public PropertyPay2Bean() {
        this.end_time = "";

    }

    private String end_time;

    public String getEnd_time() {
        return end_time;
    }

    /**
     * Accepts null, which replaces the empty-string default set by the constructor.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }




    public String getFee_id() {
        return fee_id;
    }

    public void setFee_id(String fee_id) {
        this.fee_id = fee_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_unit() {
        return pay_unit;
    }

    public void setPay_unit(String pay_unit) {
        this.pay_unit = pay_unit;
    }

    public String getPay_basics() {
        return pay_basics;
    }

    public void setPay_basics(String pay_basics) {
        this.pay_basics = pay_basics;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
