/*
 * Carries one fee item: name, unit price, period, formula, the next begin and end times, amounts,
 * an overdue charge, a service charge and an estate id. Numeric fields mix int and double, while
 * times and the service charge are strings, so callers must parse that text themselves. Every
 * field has a plain getter and setter with no validation.
 */
package com.briviza.cclivetreasure.bean.community;

public class FeeDetailBean {
    private String pay_name;
    /**
     * An int, so only whole values fit; when combined with the double amounts it is promoted, so
     * pay_price 100 plus amount 2.5 gives 102.5.
     */
    private int pay_price;
    private String  pay_period;
    private String pay_formula;
    private String next_begin_time;
    private String  fee_id;
    private String  next_end_time;
    /**
     * amount and total_amount are double; nothing in this class derives total_amount from amount,
     * overdue or service_charge, so whoever fills the bean must keep them consistent.
     */
    private double  amount;
    private  int overdue;//逾期费用
    /**
     * Text rather than a number, so adding it to amount needs parsing first, e.g.
     * Double.parseDouble("3.5") yields 3.5.
     */
    private  String service_charge;
    private double  total_amount;

    private int least_cycle;
    private String  end_time;
    /**
     * Stays 0 until its setter runs, as do least_cycle, overdue and pay_price.
     */
    private  int set_app_fee_date;
    private  String estate_id;




    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public int getPay_price() {
        return pay_price;
    }

    public void setPay_price(int pay_price) {
        this.pay_price = pay_price;
    }



    public String getPay_formula() {
        return pay_formula;
    }

    public void setPay_formula(String pay_formula) {
        this.pay_formula = pay_formula;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNext_begin_time() {
        return next_begin_time;
    }

    public void setNext_begin_time(String next_begin_time) {
        this.next_begin_time = next_begin_time;
    }


    public int getSet_app_fee_date() {
        return set_app_fee_date;
    }

    public void setSet_app_fee_date(int set_app_fee_date) {
        this.set_app_fee_date = set_app_fee_date;
    }

    public String getPay_period() {
        return pay_period;
    }

    public void setPay_period(String pay_period) {
        this.pay_period = pay_period;
    }

    public String getNext_end_time() {
        return next_end_time;
    }

    public void setNext_end_time(String next_end_time) {
        this.next_end_time = next_end_time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getLeast_cycle() {
        return least_cycle;
    }

    public void setLeast_cycle(int least_cycle) {
        this.least_cycle = least_cycle;
    }

    public String getFee_id() {
        return fee_id;
    }

    public void setFee_id(String fee_id) {
        this.fee_id = fee_id;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }
}
