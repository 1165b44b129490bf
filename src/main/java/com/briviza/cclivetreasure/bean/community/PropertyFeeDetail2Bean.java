/*
 * Holds the estate, payer, fee, pay unit, billed period, amounts and payment time of a paid fee
 * order as eleven string fields, each with one getter and setter. Nothing is computed, so
 * pay_amount is not derived here from the other amounts, and every value comes back exactly as it
 * was stored.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * Detail of one paid property fee order.
 */
public class PropertyFeeDetail2Bean {
    private String estate_name;
    private String user_name;
    private String fee_name;
    private String pay_unit_name;
    /**
     * The period bounds are independent strings, and nothing enforces any order between begin_time
     * and end_time.
     */
    private String begin_time;
    private String end_time;
    /**
     * amount, overdue_amount, service_charge and pay_amount are separate strings. A screen that
     * shows a sum or checks that they agree must parse them, and null or non-numeric text fails at
     * that parse, not here.
     */
    private String amount;
    private String overdue_amount;
    private String service_charge;
    private String pay_amount;
    /**
     * pay_time is unparsed text like the period bounds, so its format depends on what was set.
     */
    private String pay_time;

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFee_name() {
        return fee_name;
    }

    public void setFee_name(String fee_name) {
        this.fee_name = fee_name;
    }

    public String getPay_unit_name() {
        return pay_unit_name;
    }

    public void setPay_unit_name(String pay_unit_name) {
        this.pay_unit_name = pay_unit_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOverdue_amount() {
        return overdue_amount;
    }

    public void setOverdue_amount(String overdue_amount) {
        this.overdue_amount = overdue_amount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
}
