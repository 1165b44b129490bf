/*
 * Names one community by id and name and owns a public list of CarParkingBean entries. The list
 * starts empty, so callers can add to it at once without a null check unless they replace it.
 */
package com.briviza.cclivetreasure.bean;

import java.util.ArrayList;

public class RentParkingBean {
    private String community_id;
    private String community_name;

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    /** The community's parking spaces; callers fill and read it directly. */
    public ArrayList<CarParkingBean> list = new ArrayList<CarParkingBean>();
}
