/*
 * Plain holder for one vehicle record: ids, owner, plate and engine number text, status, image and
 * timing values. Unlike most beans here it does not implement Serializable, so it cannot be stored
 * with Java serialization as it stands. String fields start null and int fields start at 0, so a
 * brand, model or status of 0 cannot be told apart from a missing value.
 */
package com.briviza.cclivetreasure.bean;

public class CarNumBean {

    private int id;
    private String user_id;
    private String car_owner;
    /**
     * The gearbox, type, brand, model, displacement and fuel fields are int codes here, while
     * AddMsgForAddCarBean keeps its brand, model, displacement, gearbox and fuel ids as strings;
     * moving values between the two needs parsing.
     */
    private int car_gearbox;
    private int car_type;
    private int car_brand;
    private int car_model;
    private int car_dis;
    private int car_fuel;
    private String car_num;
    private String fdj_num;
    private int status;
    private String car_img;
    private int car_info;
    private String car_detailed_info;
    /**
     * Held as an int, while DepotBean keeps its appointment_time as a String, so values passed
     * between them must be converted.
     */
    private int appointment_time;//预约时长
    /**
     * Stored as a bare int with no date conversion in this class, so callers must know how it is
     * encoded.
     */
    private int authority_start_time;//权限开始日期

    public int getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(int appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getAuthority_start_time() {
        return authority_start_time;
    }

    public void setAuthority_start_time(int authority_start_time) {
        this.authority_start_time = authority_start_time;
    }

    public int getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(int car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_detailed_info() {
        return car_detailed_info;
    }

    public void setCar_detailed_info(String car_detailed_info) {
        this.car_detailed_info = car_detailed_info;
    }

    public int getCar_dis() {
        return car_dis;
    }

    public void setCar_dis(int car_dis) {
        this.car_dis = car_dis;
    }

    public int getCar_fuel() {
        return car_fuel;
    }

    public void setCar_fuel(int car_fuel) {
        this.car_fuel = car_fuel;
    }

    public int getCar_gearbox() {
        return car_gearbox;
    }

    public void setCar_gearbox(int car_gearbox) {
        this.car_gearbox = car_gearbox;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public int getCar_info() {
        return car_info;
    }

    public void setCar_info(int car_info) {
        this.car_info = car_info;
    }

    public int getCar_model() {
        return car_model;
    }

    public void setCar_model(int car_model) {
        this.car_model = car_model;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(String car_owner) {
        this.car_owner = car_owner;
    }

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public String getFdj_num() {
        return fdj_num;
    }

    public void setFdj_num(String fdj_num) {
        this.fdj_num = fdj_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
