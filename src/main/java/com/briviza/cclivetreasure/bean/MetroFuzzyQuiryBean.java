/*
 * Holds one metro stop entry as eleven text fields with plain getters and setters. Values are
 * stored and returned as given, with no parsing or checks.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Has no constructor logic, so every field is null until its setter is called.
 */
public class MetroFuzzyQuiryBean implements Serializable {
//    {"metro_id":"23409","metro_name":"广州大道北","metro_location":"广州市番禺区东环街东新路广州番禺职业技术学院","metro_longitude":"113.365914","metro_latitude":"23.014491","is_transfer":0,"is_begin":"0","is_end":"0","metro_order":"1","belong_to_circuit":"3","status":"0"}

    private String metro_id;
    /**
     * Starts as null, like every other field here.
     */
    private String metro_name;
    private String metro_location;
    /**
     * The coordinates are strings. Map or distance code must parse them, e.g. Double.parseDouble
     * on the longitude string; null or empty text makes that throw.
     */
    private String metro_longitude;
    private String metro_latitude;
    /**
     * This flag and is_begin and is_end are strings. Test them with equals on the text; an unset
     * flag is null.
     */
    private String is_transfer;
    private String is_begin;
    private String is_end;
    /**
     * Kept as text, so sorting stops by this field orders "10" before "2". Parse it to order
     * numerically.
     */
    private String metro_order;
    private String belong_to_circuit;
    /**
     * Held as text; compare with equals.
     */
    private String status;

    public String getMetro_id() {
        return metro_id;
    }

    public void setMetro_id(String metro_id) {
        this.metro_id = metro_id;
    }

    public String getMetro_name() {
        return metro_name;
    }

    public void setMetro_name(String metro_name) {
        this.metro_name = metro_name;
    }

    public String getMetro_location() {
        return metro_location;
    }

    public void setMetro_location(String metro_location) {
        this.metro_location = metro_location;
    }

    public String getMetro_longitude() {
        return metro_longitude;
    }

    public void setMetro_longitude(String metro_longitude) {
        this.metro_longitude = metro_longitude;
    }

    public String getMetro_latitude() {
        return metro_latitude;
    }

    public void setMetro_latitude(String metro_latitude) {
        this.metro_latitude = metro_latitude;
    }

    public String getIs_transfer() {
        return is_transfer;
    }

    public void setIs_transfer(String is_transfer) {
        this.is_transfer = is_transfer;
    }

    public String getIs_begin() {
        return is_begin;
    }

    public void setIs_begin(String is_begin) {
        this.is_begin = is_begin;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getMetro_order() {
        return metro_order;
    }

    public void setMetro_order(String metro_order) {
        this.metro_order = metro_order;
    }

    public String getBelong_to_circuit() {
        return belong_to_circuit;
    }

    public void setBelong_to_circuit(String belong_to_circuit) {
        this.belong_to_circuit = belong_to_circuit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
