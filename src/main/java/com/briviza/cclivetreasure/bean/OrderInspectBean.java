/*
 * Holds one inspection order view: a list of check times, a station list and a car list, plus
 * phone and amount text. It has plain getters and setters.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInspectBean implements Serializable{
    /**
     * The three lists start empty rather than null, so getters return a usable list until a setter
     * stores null.
     */
    private ArrayList<String> checkTime = new ArrayList<>();
    private ArrayList<StationBean> station_list = new ArrayList<>();
    private ArrayList<OrderInspectCarsBean> cars= new ArrayList<>();

    private String phone;
    private String amount;

    /**
     * Returns the live list, so callers adding entries change this bean.
     */
    public ArrayList<String> getCheckTime() {
        return checkTime;
    }

    /**
     * Replaces the list reference outright; passing null makes later getCheckTime calls return
     * null.
     */
    public void setCheckTime(ArrayList<String> checkTime) {
        this.checkTime = checkTime;
    }

    public ArrayList<StationBean> getStation_list() {
        return station_list;
    }

    public void setStation_list(ArrayList<StationBean> station_list) {
        this.station_list = station_list;
    }

    public ArrayList<OrderInspectCarsBean> getCars() {
        return cars;
    }

    public void setCars(ArrayList<OrderInspectCarsBean> cars) {
        this.cars = cars;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
