/*
 * Holds one property fee category entry as six text fields with plain getters and setters. Values
 * are stored and returned unchanged.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Every field is a String and null until set.
 */
public class PropertyPrePaymentBean implements Serializable{

    /**
     * id : 396028790810112
     * pmf_category_id : 395875640008704
     * pmf_category_name : [系统自动] 水费
     * pmf_category_description : 水费
     * property_id : 395804701495296
     * status : 1
     */

    private String id;
    /**
     * The ids are long digit strings held as text. Compare them with equals, since == on strings
     * compares references.
     */
    private String pmf_category_id;
    private String pmf_category_name;
    private String pmf_category_description;
    private String property_id;
    /**
     * Text; compare with equals, and an unset status is null.
     */
    private String status;

    public String getPmf_category_id() {
        return pmf_category_id;
    }

    public void setPmf_category_id(String pmf_category_id) {
        this.pmf_category_id = pmf_category_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPmf_category_name() {
        return pmf_category_name;
    }

    public void setPmf_category_name(String pmf_category_name) {
        this.pmf_category_name = pmf_category_name;
    }

    public String getPmf_category_description() {
        return pmf_category_description;
    }

    public void setPmf_category_description(String pmf_category_description) {
        this.pmf_category_description = pmf_category_description;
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
}
