/*
 * Pairs a community id with a name. The id field is p_community_id, so code copying from types
 * that use community_id must map it across by hand.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * Built by hand from the community search lists.
 */
public class CommunityBean {
    private String p_community_id;
    private String community_name;

    public String getP_community_id() {
        return p_community_id;
    }

    public void setP_community_id(String p_community_id) {
        this.p_community_id = p_community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }
}
