/*
 * Keeps the order id, fee and estate names and billed period of one fee record as strings with
 * plain accessors.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * One row of the property fee payment records.
 */
public class PropertyFeeEntity {
    /**
     * order_id is the one field that identifies the record; because it is text, any leading zeros
     * or letters are kept exactly.
     */
    private String order_id;
    private String fee_name;
    private String estate_name;
    /**
     * Period bounds are stored unparsed, and nothing checks their format or order.
     */
    private String begin_time;
    private String end_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getFee_name() {
        return fee_name;
    }

    public void setFee_name(String fee_name) {
        this.fee_name = fee_name;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
