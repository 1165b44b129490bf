/*
 * Holds one appointment order entry. There are text fields for times, ids and status, plus double
 * coordinates for the park. Each field has a plain getter and setter, and no value is computed or
 * checked.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Every String field is null until set, while the two coordinates read 0.0.
 */
public class OrderDetailBean implements Serializable{

    /**
     * appointment_time : 1504526217452
     * left_time : 9999
     * car_num : 粤A00000
     * appointment_id : 1504526216598
     * status : 0
     * appointment_start_time : 1504526216598
     * appointment_end_time : 1504526217452
     */

    private String appointment_time;
    /**
     * Text, so a countdown needs Integer.parseInt first; null or non-numeric text makes that
     * throw.
     */
    private String left_time;
    private String car_num;

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    /**
     * Declared between accessors, like park_y_latitude further down.
     */
    private String park_name;
    private String appointment_id;
    /**
     * Compare with equals on the text.
     */
    private String status;
    /**
     * Both appointment bounds are strings. Ordering them as text is reliable only when they have
     * equal length.
     */
    private String appointment_start_time;
    private String appointment_end_time;
    private String park_id;
    private String car_img;

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppointment_start_time() {
        return appointment_start_time;
    }

    public void setAppointment_start_time(String appointment_start_time) {
        this.appointment_start_time = appointment_start_time;
    }

    public String getAppointment_end_time() {
        return appointment_end_time;
    }

    public void setAppointment_end_time(String appointment_end_time) {
        this.appointment_end_time = appointment_end_time;
    }

    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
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

    /**
     * A primitive double, so 0.0 comes back both when unset and when set to 0.
     */
    private double park_x_longitude;

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    /**
     * Declared after its accessors and defaults to 0.0 like park_x_longitude.
     */
    private double park_y_latitude;
}
