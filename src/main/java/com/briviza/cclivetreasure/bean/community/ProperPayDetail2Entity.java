/*
 * Stores the begin and end of a fee period with its fee, overdue and service amounts, all as
 * strings that the getters and setters pass through unchanged.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * Recounted period and amounts of a property fee for a chosen number of cycles.
 */
public class ProperPayDetail2Entity {
    /**
     * Both times are kept in the text form they are set in; nothing here checks that begin comes
     * before end.
     */
    private String begin_time;
    private String end_time;
    /**
     * The amounts are text, not numbers, so a caller doing arithmetic must parse them and deal
     * with null or unparsable values itself.
     */
    private String fee_amount;
    private String overdue;
    private String service_fee;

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

    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }
}
