/*
 * Serializable detail record for one parking space. It holds the space's number, status and lock
 * flags, community, garage, entrance, owner name, validity times and rental settings as strings,
 * plus the cars linked to it in rel_car. All string fields start null. Flags such as status,
 * in_car, car_lock and isrent are kept as text, so checks against them are string comparisons
 * rather than numeric or boolean ones. rel_car is a public field with no getter or setter; it
 * starts as an empty list, so code can add to it without a null check.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车位详情
 */
public class CarportsDetailsBean implements Serializable {
    private String num_id;
    private String num_name;
    private String status;//状态
    private String in_car;//是否绑定车辆
    private String car_lock;//是否加锁
    private String community_name;
    /**
     * The validity window is kept as unparsed strings, so any ordering or expiry check must parse
     * both values first.
     */
    private String effectie_time;
    private String expired_time;
    private String id;
    private String num_type;
    /**
     * Entry time is likewise raw text with no parsing in this class.
     */
    private String in_time;//进入时间
    private String entrance_id;
    private String community_id;//社区ID
    private String park_name;//车库名称
    private String park_id;//车库ID
    private String entrance_name;
    private String user_name;//姓名
    /**
     * isrent and rent_type are separate strings, and the class does not tie one to the other.
     */
    private String isrent;
    private String rent_type;

    /**
     * Each instance gets its own empty ArrayList when constructed. Adding to it changes the list
     * every holder of this reference sees, while assigning the field replaces the whole list.
     */
    public ArrayList<CarportsRelCarBean> rel_car = new ArrayList<CarportsRelCarBean>();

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIn_car() {
        return in_car;
    }

    public void setIn_car(String in_car) {
        this.in_car = in_car;
    }

    public String getCar_lock() {
        return car_lock;
    }

    public void setCar_lock(String car_lock) {
        this.car_lock = car_lock;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum_type() {
        return num_type;
    }

    public void setNum_type(String num_type) {
        this.num_type = num_type;
    }

    public String getEffectie_time() {
        return effectie_time;
    }

    public void setEffectie_time(String effectie_time) {
        this.effectie_time = effectie_time;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getEntrance_id() {
        return entrance_id;
    }

    public void setEntrance_id(String entrance_id) {
        this.entrance_id = entrance_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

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

    public String getEntrance_name() {
        return entrance_name;
    }

    public void setEntrance_name(String entrance_name) {
        this.entrance_name = entrance_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIsrent() {
        return isrent;
    }

    public void setIsrent(String isrent) {
        this.isrent = isrent;
    }

    public String getRent_type() {
        return rent_type;
    }


    public void setRent_type(String rent_type) {
        this.rent_type = rent_type;
    }
}
