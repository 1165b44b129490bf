/*
 * Holds a community id and name; with only getters, both stay null unless filled from outside the
 * class's methods.
 */
package com.briviza.cclivetreasure.bean.community;

public class DefaultCommunityEntity {

    private String community_id;
    private String community_name;

    public String getCommunity_id() {
        return community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

}
