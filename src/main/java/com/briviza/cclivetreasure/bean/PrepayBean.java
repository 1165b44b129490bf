/*
 * Holds a prepayment name, amount and start time, all Strings that are set and read unchanged.
 * pre_pay_amount is not parsed here, so callers convert it themselves.
 */
package com.briviza.cclivetreasure.bean;

public class PrepayBean {
    private String pmf_name;
    private String pre_pay_amount;
    private String start_time;

    public String getPmf_name() {
        return pmf_name;
    }

    public void setPmf_name(String pmf_name) {
        this.pmf_name = pmf_name;
    }

    public String getPre_pay_amount() {
        return pre_pay_amount;
    }

    public void setPre_pay_amount(String pre_pay_amount) {
        this.pre_pay_amount = pre_pay_amount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
