/*
 * Holds one points-history entry as six text fields with plain getters and setters. Nothing is
 * converted or checked.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Every field is a String and starts as null until set.
 */
public class MyPointsBean implements Serializable{


    /**
     * history_id : 54
     * history_user_id : 13000000000
     * history_time : 1538016047081
     * history_integral_get : 10
     * history_integral_state : 0
     * history_integral_type_name : 信息认证
     */

    private String history_id;
    private String history_user_id;
    /**
     * Text, so comparing two values as strings orders them correctly only when both have the same
     * number of digits; parse to a long to compare reliably.
     */
    private String history_time;
    /**
     * Summing entries needs parsing, e.g. "10" plus "5" as text concatenates to "105" instead of
     * 15.
     */
    private String history_integral_get;
    /**
     * Compare with equals on the text.
     */
    private String history_integral_state;
    private String history_integral_type_name;

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getHistory_user_id() {
        return history_user_id;
    }

    public void setHistory_user_id(String history_user_id) {
        this.history_user_id = history_user_id;
    }

    public String getHistory_time() {
        return history_time;
    }

    public void setHistory_time(String history_time) {
        this.history_time = history_time;
    }

    public String getHistory_integral_get() {
        return history_integral_get;
    }

    public void setHistory_integral_get(String history_integral_get) {
        this.history_integral_get = history_integral_get;
    }

    public String getHistory_integral_state() {
        return history_integral_state;
    }

    public void setHistory_integral_state(String history_integral_state) {
        this.history_integral_state = history_integral_state;
    }

    public String getHistory_integral_type_name() {
        return history_integral_type_name;
    }

    public void setHistory_integral_type_name(String history_integral_type_name) {
        this.history_integral_type_name = history_integral_type_name;
    }
}
