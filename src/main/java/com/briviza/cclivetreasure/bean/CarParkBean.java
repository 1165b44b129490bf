/*
 * Holds one car park entry as strings: id, title, time, url, price and month, each with a plain
 * getter and setter.
 */
package com.briviza.cclivetreasure.bean;

public class CarParkBean {
    private String id;
    private String title;
    private String time;
    private String url;
    /**
     * price and month are text, so any total over several months, e.g. price times month, needs
     * the caller to parse both first.
     */
    private String price;
    private String month;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
