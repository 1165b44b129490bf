/*
 * Holds one door device's id and password together with the entrance's id and name, all as strings
 * with plain getters and setters.
 */
package com.briviza.cclivetreasure.bean.community;

public class DoorLockEntity {

    private String device_id;
    private String device_password;
    private String entrance_name;
    /**
     * entrance_id and entrance_name are independent fields, and nothing here keeps the two
     * consistent with each other.
     */
    private String entrance_id;

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getEntrance_id() {
        return entrance_id;
    }

    public void setEntrance_id(String entrance_id) {
        this.entrance_id = entrance_id;
    }

    public String getEntrance_name() {
        return entrance_name;
    }

    public void setEntrance_name(String entrance_name) {
        this.entrance_name = entrance_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

}
