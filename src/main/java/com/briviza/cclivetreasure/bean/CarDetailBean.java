/*
 * Holds one vehicle's details as strings: car_num, brand, info, model, car_dis, gearbox and fuel
 * values, each with a matching _name field, plus image, owner, type, an authority start and end
 * time, cj_num, fdj_num, detailed info and status. The accessors only store and return values, and
 * nothing links a value to its _name counterpart or checks either one.
 */
package com.briviza.cclivetreasure.bean;

public class CarDetailBean {
    /**
     * Like every field here, id is a string, so numeric identifiers arrive as text and compare as
     * text.
     */
    private String id;
    private String car_num;
    private String car_brand;
    private String car_info;
    private String car_model;
    private String car_dis;
    private String car_gearbox;
    private String car_fuel;
    /**
     * Kept as a string with no check on its form.
     */
    private String car_img;
    private String car_owner;
    private String car_type;
    /**
     * The authority start and end times are plain strings; nothing parses them or checks that
     * start comes before end.
     */
    private String authority_start_time;
    private String authority_end_time;
    /**
     * cj_num and fdj_num are stored as given, with no format or length check.
     */
    private String cj_num;
    private String fdj_num;
    private String car_detailed_info;
    /**
     * Free text; the bean enforces no set of status values.
     */
    private String status;
    /**
     * Each _name field from here on pairs with the field of the same stem above, e.g.
     * car_brand_name with car_brand and car_fuel_name with car_fuel. Setting one never updates the
     * other, so callers must set both to keep them consistent.
     */
    private String car_brand_name;
    private String car_info_name;
    private String car_model_name;
    private String car_dis_name;
    private String car_gearbox_name;
    private String car_fuel_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_info() {
        return car_info;
    }

    public void setCar_info(String car_info) {
        this.car_info = car_info;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_dis() {
        return car_dis;
    }

    public void setCar_dis(String car_dis) {
        this.car_dis = car_dis;
    }

    public String getCar_gearbox() {
        return car_gearbox;
    }

    public void setCar_gearbox(String car_gearbox) {
        this.car_gearbox = car_gearbox;
    }

    public String getCar_fuel() {
        return car_fuel;
    }

    public void setCar_fuel(String car_fuel) {
        this.car_fuel = car_fuel;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getAuthority_start_time() {
        return authority_start_time;
    }

    public void setAuthority_start_time(String authority_start_time) {
        this.authority_start_time = authority_start_time;
    }

    public String getAuthority_end_time() {
        return authority_end_time;
    }

    public void setAuthority_end_time(String authority_end_time) {
        this.authority_end_time = authority_end_time;
    }

    public String getCj_num() {
        return cj_num;
    }

    public void setCj_num(String cj_num) {
        this.cj_num = cj_num;
    }

    public String getFdj_num() {
        return fdj_num;
    }

    public void setFdj_num(String fdj_num) {
        this.fdj_num = fdj_num;
    }

    public String getCar_detailed_info() {
        return car_detailed_info;
    }

    public void setCar_detailed_info(String car_detailed_info) {
        this.car_detailed_info = car_detailed_info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCar_brand_name() {
        // Returns null until setCar_brand_name is called, even when car_brand already holds a
        // value.
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getCar_info_name() {
        return car_info_name;
    }

    public void setCar_info_name(String car_info_name) {
        this.car_info_name = car_info_name;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public String getCar_dis_name() {
        return car_dis_name;
    }

    public void setCar_dis_name(String car_dis_name) {
        this.car_dis_name = car_dis_name;
    }

    public String getCar_gearbox_name() {
        return car_gearbox_name;
    }

    public void setCar_gearbox_name(String car_gearbox_name) {
        this.car_gearbox_name = car_gearbox_name;
    }

    public String getCar_fuel_name() {
        return car_fuel_name;
    }

    public void setCar_fuel_name(String car_fuel_name) {
        this.car_fuel_name = car_fuel_name;
    }
}
