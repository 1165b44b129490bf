/*
 * Serializable description of one parking lot: location, type, price, usage notes, free and total
 * space counts, distance, banner, an appointment time and map coordinates. Counts, price and
 * distance are kept as strings, so arithmetic or sorting on them needs parsing first. String
 * fields start null.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class DepotBean implements Serializable{
    //停车场位置
    private String park_location;
    //停车场类型
    private String park_type;
    //价格
    private String park_amount;
    private String park_description;//使用说明
    /**
     * park_num and park_total_num are separate strings, and the class does not check that the free
     * count stays within the total.
     */
    private String park_num;//当前剩余车位
    private String park_total_num;//车位总数
    private String distance;//距离
    private String banner;
    private String appointment_time;

    /**
     * Longitude and latitude are primitive doubles that default to 0.0, so a lot whose coordinates
     * were never set reads as 0,0 rather than as missing.
     */
    private double park_x_longitude;
    private double park_y_latitude;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public double getPark_x_longitude() {
        return park_x_longitude;
    }

    public void setPark_x_longitude(double park_x_longitude) {
        this.park_x_longitude = park_x_longitude;
    }

    public double getPark_y_latitude() {
        return park_y_latitude;
    }

    public void setPark_y_latitude(double park_y_latitude) {
        this.park_y_latitude = park_y_latitude;
    }

    public String getPark_location() {
        return park_location;
    }

    public void setPark_location(String park_location) {
        this.park_location = park_location;
    }

    public String getPark_type() {
        return park_type;
    }

    public void setPark_type(String park_type) {
        this.park_type = park_type;
    }

    public String getPark_amount() {
        return park_amount;
    }

    public void setPark_amount(String park_amount) {
        this.park_amount = park_amount;
    }

    public String getPark_description() {
        return park_description;
    }

    public void setPark_description(String park_description) {
        this.park_description = park_description;
    }

    public String getPark_num() {
        return park_num;
    }

    public void setPark_num(String park_num) {
        this.park_num = park_num;
    }

    public String getPark_total_num() {
        return park_total_num;
    }

    public void setPark_total_num(String park_total_num) {
        this.park_total_num = park_total_num;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }
}
