/*
 * Holds a name, a city and a district as Strings. Unset fields stay null, and nothing here
 * combines or validates them.
 */
package com.briviza.cclivetreasure.bean;

public class SearchShareCarBean {
    private String name;
    private String city;
    private String district;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
