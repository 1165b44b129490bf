/*
 * Holds one contact's name and phone as strings, with no format check on the phone.
 */
package com.briviza.cclivetreasure.bean;

public class ContactPmBean {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
