/*
 * Holds one wash location entry as strings: id, title, address, latitude, longitude, url,
 * distance, type and has_order, with plain accessors.
 */
package com.briviza.cclivetreasure.bean;

public class EssenceWashBean {
    private String id;
    private String title;
    private String address;
    /**
     * Latitude and longitude are strings, so callers parse them, e.g. Double.parseDouble("31.2"),
     * before any map or distance use; a blank value throws NumberFormatException there.
     */
    private String latitude;
    private String longitude;
    private String url;
    private String distance;
    private String type;
    /**
     * A string flag, not a boolean; nothing here limits which text counts as true.
     */
    private String has_order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHas_order() {
        return has_order;
    }

    public void setHas_order(String has_order) {
        this.has_order = has_order;
    }
}
