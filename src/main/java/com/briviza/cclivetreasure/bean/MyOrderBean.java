/*
 * Describes one order with thirteen String fields: ids, type and status, the station's name,
 * address, service item and image, three money amounts, the order and appointment times, and a car
 * number. It implements Serializable, so a whole order can be passed through Java serialization.
 * Every field is text, and nothing here parses or checks values.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class MyOrderBean implements Serializable {
    private String appointment_id;
    private String order_type;
    private String order_status;
    private String station_name;
    private String station_address;
    private String station_service_item;
    private String station_img;
    /**
     * amount, discount_amount and fact_amount are stored independently, and nothing keeps
     * fact_amount equal to amount minus discount_amount. With amount "100" and discount_amount
     * "20", fact_amount holds whatever was set, not necessarily "80", so a caller showing totals
     * must decide which field to trust.
     */
    private String amount;
    private String discount_amount;
    private String fact_amount;
    private String order_time;
    private String car_num;
    private String appointment_time;

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * order_type and order_status are free text, and no value is checked here.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_address() {
        return station_address;
    }

    public void setStation_address(String station_address) {
        this.station_address = station_address;
    }

    public String getStation_service_item() {
        return station_service_item;
    }

    public void setStation_service_item(String station_service_item) {
        this.station_service_item = station_service_item;
    }

    public String getStation_img() {
        return station_img;
    }

    public void setStation_img(String station_img) {
        this.station_img = station_img;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getFact_amount() {
        return fact_amount;
    }

    public void setFact_amount(String fact_amount) {
        this.fact_amount = fact_amount;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }
}
