/*
 * Serializable pair of a parking-space id and its display name; both start as "", so the getters
 * return null only if a setter was given null.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * 停车编号
 */
public class CarParkingBean implements Serializable {

    private String num_id = "";
    private String num_name = "";

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getNum_name() {
        return num_name;
    }

    public void setNum_name(String num_name) {
        this.num_name = num_name;
    }
}
