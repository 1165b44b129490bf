package com.briviza.cclivetreasure.bean.market;

/**
 * One region (province, city, district or town) of the address picker.
 */
public class DistrictEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
