/*
 * Serializable record of one unpaid fee, kept as text: name, end time, amount and a user-fee id.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * 欠费记录的bean
 */
public class ArrearageBean implements Serializable {

    private String pmf_name = "";
    private String end_time = "";
    /**
     * Unlike the other three fields it has no "" default, so getPmf_amount returns null until set.
     */
    private String pmf_amount;//费用
    private String user_pmf_id = "";

    public String getPmf_name() {
        return pmf_name;
    }

    public void setPmf_name(String pmf_name) {
        this.pmf_name = pmf_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPmf_amount() {
        return pmf_amount;
    }

    public void setPmf_amount(String pmf_amount) {
        this.pmf_amount = pmf_amount;
    }

    public String getUser_pmf_id() {
        return user_pmf_id;
    }

    public void setUser_pmf_id(String user_pmf_id) {
        this.user_pmf_id = user_pmf_id;
    }
}
