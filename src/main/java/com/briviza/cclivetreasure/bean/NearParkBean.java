/*
 * Holds one nearby-park entry with two sets of names. There is pid, pname and paddress, and
 * separately park_id, park_name, coordinates and park_amount. Each field has a plain getter and
 * setter, and no method links one set to the other.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Fields are declared between the accessors, so check the whole class before adding a duplicate.
 */
public class NearParkBean implements Serializable{

    /**
     * pid : 33
     * pname : 西侯巷停车场
     * distance : 1.712
     * parkingSpace : 0
     * paddress : 繁华大街西侯巷停车场
     * park_type : 2
     */

    private String pid;
    private String pname;
    /**
     * Kept as text, so sorting parks by distance as strings orders "10.2" before "9.5". Parse it
     * to sort numerically.
     */
    private String distance;
    private String parkingSpace;
    private String paddress;
    private String park_type;

    /**
     * Reads park_id, which is separate from pid; setting one leaves the other unchanged.
     */
    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    /**
     * park_name and pname are separate fields with separate setters.
     */
    private String park_name;
    private String park_id;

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
     * Primitive doubles, so an unset coordinate reads 0.0, not null.
     */
    private double park_x_longitude;
    private double park_y_latitude;

    public String getPark_amount() {
        return park_amount;
    }

    public void setPark_amount(String park_amount) {
        this.park_amount = park_amount;
    }

    /**
     * Text, starting as null until setPark_amount runs.
     */
    private String park_amount;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getParkingSpace() {
        return parkingSpace;
    }

    public void setParkingSpace(String parkingSpace) {
        this.parkingSpace = parkingSpace;
    }

    public String getPaddress() {
        return paddress;
    }

    public void setPaddress(String paddress) {
        this.paddress = paddress;
    }

    public String getPark_type() {
        return park_type;
    }

    public void setPark_type(String park_type) {
        this.park_type = park_type;
    }
}
