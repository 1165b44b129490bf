/*
 * Holds one park's details: double coordinates, a banner and several text fields for counts,
 * amount, description, distance and title. It has plain getters and setters and no logic.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Every String field is null until set; the two coordinates read 0.0.
 */
public class ParkDetailBean implements Serializable{

    /**
     * park_num : 0
     * park_x_longitude : 113
     * park_y_latitude : 23
     * park_type : 2
     * park_amount : 20
     * park_description : 这是停车场啦啦啦啦啦
     * park_total_num : 30
     */

    private String park_num;
    /**
     * Primitive doubles, so a missing coordinate cannot be told apart from a real 0.0.
     */
    private double park_x_longitude;
    private double park_y_latitude;
    private String park_type;
    private String park_amount;
    private String park_description;
    /**
     * Free-space math needs both park_num and this value parsed, e.g. 30 - 0 = 30 with the sample
     * values.
     */
    private String park_total_num;
    /**
     * Text, so numeric sorting or filtering needs Double.parseDouble.
     */
    private String distance;
    private String title;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Declared after its accessors; it is null until setBanner runs.
     */
    private String banner;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
