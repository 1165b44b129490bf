/*
 * Holds one address entry: contact name and phone, province, city and district, a region name, the
 * street address and a default flag. Each is a plain string with a getter and setter and no
 * checks, so any field is null until set.
 */
package com.briviza.cclivetreasure.bean;

public class AddAddressInfoBean {
    private String address_id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    /**
     * Kept apart from province, city and district; no setter builds it from them or keeps them in
     * step.
     */
    private String region_name;
    private String address;
    /**
     * The default flag is a string, not a boolean, so callers compare its text; nothing here
     * limits which values it takes.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
