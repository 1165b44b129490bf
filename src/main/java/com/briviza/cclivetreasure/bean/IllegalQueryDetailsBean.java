/*
 * Holds the time, address, reason, money and degree of one queried item, all as Strings. It
 * implements Serializable, so an instance can be written through Java serialization together with
 * those five strings.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class IllegalQueryDetailsBean implements Serializable {
    private String time;
    private String address;
    private String reason;
    private String money;
    private String degree;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * money is text, so sums or comparisons need parsing first, and the caller must handle a null
     * or non-numeric value.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }
}
