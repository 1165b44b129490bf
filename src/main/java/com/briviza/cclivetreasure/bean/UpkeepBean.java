/*
 * Holds one upkeep listing as plain Strings: name, distance, address, status, price and an image
 * string.
 */
package com.briviza.cclivetreasure.bean;

public class UpkeepBean {
    private String name;
    private String distance;
    private String add;
    private String status;
    private String price;
    private String imgStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * distance and price are text and are not parsed. Sorting by them needs a numeric conversion
     * first; otherwise "10" sorts before "9".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgStr() {
        return imgStr;
    }

    public void setImgStr(String imgStr) {
        this.imgStr = imgStr;
    }
}
