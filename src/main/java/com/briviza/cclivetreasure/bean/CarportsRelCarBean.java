/*
 * Holds one record of strings, id, num_id, car_num, park_id, create_time, status and user_name,
 * with plain accessors.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can be passed as a Serializable Intent or Bundle extra; every field
 * is a String, which is itself serializable.
 */
public class CarportsRelCarBean implements Serializable {
    private String id;
    private String num_id;
    private String car_num;
    private String park_id;
    /**
     * Kept as text with no parsing, so ordering records by it depends on the string format.
     */
    private String create_time;
    private String status;
    private String user_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
