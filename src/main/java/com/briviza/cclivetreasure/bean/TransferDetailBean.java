/*
 * Holds one transfer line with a type, title, price and time, all as Strings.
 */
package com.briviza.cclivetreasure.bean;

public class TransferDetailBean {
    private String type;
    private String title;
    private String price;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * price is text and is not checked against type, so any sign or currency symbol in it is kept
     * exactly as set.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
