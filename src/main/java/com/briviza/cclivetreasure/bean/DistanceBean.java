/*
 * Holds a title, a synopsis and an int line, with plain accessors.
 */
package com.briviza.cclivetreasure.bean;

public class DistanceBean {
    private String title;
    private String synopsis;
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int line;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
