/*
 * Carries one fee's settings and billing history: ids, name, basis, price, formula, period,
 * pay_patterm, overdue settings, history times and amounts, status and timestamps. Every field is
 * a String, so amounts, day counts and times reach callers as text and must be parsed before
 * arithmetic or date comparison. Eight fields have only getters; the rest have getters and setters
 * that store and return values unchanged.
 */
package com.briviza.cclivetreasure.bean.community;

public class PropertyPayBean {

    /**
     * is_over is text, so a yes-or-no check must compare strings rather than read a boolean.
     */
    private String is_over;
    private String about_to_time;
    private String fee_id;
    /**
     * overdue_amount, overdue_day and overdue_day_num have no setters, so within this class's API
     * they are read-only and stay null unless filled from outside its methods.
     */
    private String overdue_amount;
    private String pay_basics;
    private String overdue_day_num;
    private String pay_name;
    private String id;
    private String property_id;
    private String overdue_name;
    private String overdue_day;
    /**
     * pay_price has only a getter, unlike pay_basics and pay_formula beside it, so code that
     * builds this bean by hand cannot set a price.
     */
    private String pay_price;
    private String history_last_time;
    private String pay_formula;
    private String fee_amount;
    private String pay_period;
    private String status;
    private String update_time;
    private String day_type;
    /**
     * history_last_time, history_next_time and history_next_last_time are separate strings;
     * nothing here orders them or checks that one comes after another.
     */
    private String history_next_last_time;
    private String pay_patterm;
    private String overdue_type;
    private String overdue_id;
    private String history_order;
    private String history_next_time;
    /**
     * history_fee_amount and history_order are getter-only, whereas fee_amount can be set.
     */
    private String history_fee_amount;
    private String create_time;
    private String history_cycle;

    /**
     * A read-only accessor, since about_to_time has no matching setter in this class.
     */
    public String getAbout_to_time() {
        return about_to_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    public String getFee_id() {
        return fee_id;
    }

    public void setFee_id(String fee_id) {
        this.fee_id = fee_id;
    }


    public String getHistory_cycle() {
        return history_cycle;
    }

    public void setHistory_cycle(String history_cycle) {
        this.history_cycle = history_cycle;
    }

    public String getHistory_fee_amount() {
        return history_fee_amount;
    }

    public String getHistory_last_time() {
        return history_last_time;
    }

    public void setHistory_last_time(String history_last_time) {
        this.history_last_time = history_last_time;
    }

    public String getHistory_next_last_time() {
        return history_next_last_time;
    }

    public void setHistory_next_last_time(String history_next_last_time) {
        this.history_next_last_time = history_next_last_time;
    }

    public String getHistory_next_time() {
        return history_next_time;
    }

    public void setHistory_next_time(String history_next_time) {
        this.history_next_time = history_next_time;
    }

    public String getHistory_order() {
        return history_order;
    }

    /**
     * id has no setter, so on a bean built with new and setters this returns null.
     */
    public String getId() {
        return id;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getOverdue_amount() {
        return overdue_amount;
    }

    public String getOverdue_day() {
        return overdue_day;
    }

    public String getOverdue_day_num() {
        return overdue_day_num;
    }

    public String getOverdue_id() {
        return overdue_id;
    }

    public void setOverdue_id(String overdue_id) {
        this.overdue_id = overdue_id;
    }

    public String getOverdue_name() {
        return overdue_name;
    }

    public void setOverdue_name(String overdue_name) {
        this.overdue_name = overdue_name;
    }

    public String getOverdue_type() {
        return overdue_type;
    }

    public void setOverdue_type(String overdue_type) {
        this.overdue_type = overdue_type;
    }

    public String getPay_basics() {
        return pay_basics;
    }

    public void setPay_basics(String pay_basics) {
        this.pay_basics = pay_basics;
    }

    public String getPay_formula() {
        return pay_formula;
    }

    public void setPay_formula(String pay_formula) {
        this.pay_formula = pay_formula;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    /**
     * Returns pay_patterm as text; in ProperPayDetail2Bean the same name is an int, so moving
     * values between the two needs Integer.parseInt or String.valueOf.
     */
    public String getPay_patterm() {
        return pay_patterm;
    }

    public void setPay_patterm(String pay_patterm) {
        this.pay_patterm = pay_patterm;
    }

    public String getPay_period() {
        return pay_period;
    }

    public void setPay_period(String pay_period) {
        this.pay_period = pay_period;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored string unchanged; no date parsing or formatting happens in this bean.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
