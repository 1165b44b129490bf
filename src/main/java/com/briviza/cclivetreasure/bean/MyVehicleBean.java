/*
 * Carries a list of vehicle records under data. Each MyVehicleBeans record holds a mix of int and
 * String fields with plain getters and setters. Values are stored and returned as given, with no
 * validation or conversion.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;
import java.util.List;

public class MyVehicleBean extends BaseBean{

	/**
	 * Java serialization matches this value against a stream; changing it makes data written under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 2061480451065861991L;

	/**
	 * Has no initializer, so getData returns null until setData is called. Package-private access
	 * lets classes in this package reach it directly.
	 */
	List<MyVehicleBeans> data;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MyVehicleBeans> getData() {
        return data;
    }

    public void setData(List<MyVehicleBeans> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each record keeps a hidden reference to an enclosing
     * MyVehicleBean. Code outside the outer class must create it as outer.new MyVehicleBeans().
     * Java serialization of a record also writes that enclosing object.
     */
    public class MyVehicleBeans implements Serializable{
        /**
         * A primitive int, so an unset id reads 0 rather than null.
         */
        private int id;
        private String car_num;
        private String user_id;
        /**
         * An int, while car_model and car_info are strings, so brand comparisons use == and model
         * comparisons use equals.
         */
        private int car_brand;
        private String car_info;
        private String car_model;
        private String car_dis;
        private String car_gearbox;
        private String car_fuel;
        private String car_img;
        private String car_owner;
        /**
         * An int defaulting to 0. Code that treats 0 as a meaningful type cannot tell it apart
         * from an unset value.
         */
        private int car_type;
        /**
         * The start and end times are text with no format check. Ordering them needs parsing.
         */
        private String authority_start_time;
        private String authority_end_time;
        private String cj_num;
        private String car_detailed_info;
        private String fdj_num;
        /**
         * An int, so it reads 0 until set and cannot hold a value above Integer.MAX_VALUE.
         */
        private int appointment_time;
        /**
         * An int defaulting to 0, like car_type.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCar_num() {
            return car_num;
        }

        public void setCar_num(String car_num) {
            this.car_num = car_num;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(int car_brand) {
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

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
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

        public String getCar_detailed_info() {
            return car_detailed_info;
        }

        public void setCar_detailed_info(String car_detailed_info) {
            this.car_detailed_info = car_detailed_info;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(int appointment_time) {
            this.appointment_time = appointment_time;
        }
    }
}
