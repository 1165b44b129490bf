/*
 * Carries an activity record's id, location, image, type and show flag as strings, readable
 * through getters only. It implements Serializable, so instances can go through Java object
 * serialization.
 */
package com.briviza.cclivetreasure.bean.market;

import java.io.Serializable;

public class MarketActEntity implements Serializable {

    private String act_id;
    private String act_local;
    private String act_img;
    private String activity_type;
    private String is_show;

    public String getActivity_type() {
        return activity_type;
    }

    public String getAct_id() {
        return act_id;
    }

    public String getAct_img() {
        return act_img;
    }

    public String getAct_local() {
        return act_local;
    }

    public String getIs_show() {
        return is_show;
    }

}
