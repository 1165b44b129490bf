/*
 * Holds a car number and its owner's name as two Strings; the class is Serializable so the pair
 * can be passed through Java serialization.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class OrderInspectCarsBean implements Serializable {
    private String car_num;
    private String car_owner;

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
}
