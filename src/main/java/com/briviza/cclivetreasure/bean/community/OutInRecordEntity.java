/*
 * Holds one entry or exit record: ids for the record, entrance, community, property and user, plus
 * an entrance name, person name, mobile and creation time, all as strings. Only getters exist, so
 * these values can only be filled from outside the class's own methods.
 */
package com.briviza.cclivetreasure.bean.community;

public class OutInRecordEntity {
    private String user_id;
    private String id;
    private String entrance_id;
    private String entrance_name;
    private String community_id;
    public String getId() {
        return id;
    }

    public String getEntrance_id() {
        return entrance_id;
    }

    public String getEntrance_name() {
        return entrance_name;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreate_time() {
        return create_time;
    }

    private String property_id;
    private String name;
    private String mobile;
    private String create_time;


}
