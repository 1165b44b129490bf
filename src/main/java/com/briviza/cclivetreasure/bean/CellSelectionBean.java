/*
 * Holds one selectable community entry as strings: name, community_estate_id, community_name and
 * community_address.
 */
package com.briviza.cclivetreasure.bean;

public class CellSelectionBean {
    /**
     * Separate from community_name; neither setter fills the other.
     */
    private String name;
    private String community_estate_id;
    private String community_name;
    private String community_address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommunity_estate_id() {
        return community_estate_id;
    }

    public void setCommunity_estate_id(String community_estate_id) {
        this.community_estate_id = community_estate_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getCommunity_address() {
        return community_address;
    }

    public void setCommunity_address(String community_address) {
        this.community_address = community_address;
    }
}
