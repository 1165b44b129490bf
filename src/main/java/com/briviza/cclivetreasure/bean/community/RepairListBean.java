/*
 * Holds one entry of a repair listing as strings, with getters and setters and no logic of its
 * own. It shares most field names with RepairDetailEntity but adds id, repairs_from and
 * repairs_images. Of the his_ group it keeps only his_status, and it holds repairs_scope as a
 * String rather than an int. Fields that are never assigned read as null.
 */
package com.briviza.cclivetreasure.bean.community;

public class RepairListBean {
    private String cancel_reason;
    private String community_id;
    private String community_name;
    private String create_time;
    private String estate_id;
    private String from;
    private String from_operation;
    /**
     * his_status has a getter but no setter, so outside the class it can only be assigned through
     * reflection. An instance built by hand returns null here.
     */
    private String his_status;
    /**
     * id and repairs_id are separate fields with separate setters, and nothing keeps them equal.
     * Code that looks entries up must pick one of them and use it consistently.
     */
    private String id;
    private String is_finish;
    private String now_people;
    private String property_id;
    private String repairs_address;
    private String repairs_content;
    private String repairs_from;
    private String repairs_id;
    /**
     * repairs_images is held as a single String. Any splitting into several image references is
     * left to the caller, which must handle null first.
     */
    private String repairs_images;
    private String repairs_name;
    private String repairs_phone;
    private String repairs_remark;
    /**
     * repairs_scope is a String here but an int in RepairDetailEntity. For example, "3" needs
     * Integer.parseInt to become 3 there, and null or non-numeric text throws
     * NumberFormatException.
     */
    private String repairs_scope;
    private String status;
    private String update_time;

    public String getHis_status() {
        return his_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRepairs_id() {
        return repairs_id;
    }

    public void setRepairs_id(String repairs_id) {
        this.repairs_id = repairs_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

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

    public String getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public String getRepairs_address() {
        return repairs_address;
    }

    public void setRepairs_address(String repairs_address) {
        this.repairs_address = repairs_address;
    }

    public String getRepairs_name() {
        return repairs_name;
    }

    public void setRepairs_name(String repairs_name) {
        this.repairs_name = repairs_name;
    }

    public String getRepairs_phone() {
        return repairs_phone;
    }

    public void setRepairs_phone(String repairs_phone) {
        this.repairs_phone = repairs_phone;
    }

    public String getRepairs_from() {
        return repairs_from;
    }

    public void setRepairs_from(String repairs_from) {
        this.repairs_from = repairs_from;
    }

    public String getRepairs_scope() {
        return repairs_scope;
    }

    public void setRepairs_scope(String repairs_scope) {
        this.repairs_scope = repairs_scope;
    }

    public String getRepairs_content() {
        return repairs_content;
    }

    public void setRepairs_content(String repairs_content) {
        this.repairs_content = repairs_content;
    }

    public String getRepairs_remark() {
        return repairs_remark;
    }

    public void setRepairs_remark(String repairs_remark) {
        this.repairs_remark = repairs_remark;
    }

    public String getRepairs_images() {
        return repairs_images;
    }

    public void setRepairs_images(String repairs_images) {
        this.repairs_images = repairs_images;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Unlike RepairDetailEntity, create_time and update_time have setters here, so a list entry
     * can be filled completely by hand.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNow_people() {
        return now_people;
    }

    public void setNow_people(String now_people) {
        this.now_people = now_people;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getFrom_operation() {
        return from_operation;
    }

    public void setFrom_operation(String from_operation) {
        this.from_operation = from_operation;
    }

    public String getIs_finish() {
        return is_finish;
    }

    /**
     * Stores the text without checking it. Because is_finish is a String, any value, including
     * null, is accepted.
     */
    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }
}
