/*
 * Has the same shape as LiveHomeGridBean: an int src, which reads 0 until set, and a title.
 */
package com.briviza.cclivetreasure.bean;

public class TripGridBean {
    private int src;
    private String title;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
