/*
 * Holds one repair record as a flat set of snake_case values, most of them strings, with public
 * getters and, for most fields, matching setters. No method does more than read or write its own
 * field, and nothing is checked or converted, so whatever a caller stores is returned unchanged.
 * Fields that are never assigned stay null, and repairs_scope stays 0. A group of his_ fields sits
 * beside the plain ones, and the class keeps no link between the two groups.
 */
package com.briviza.cclivetreasure.bean.community;

public class RepairDetailEntity {
    /**
     * None of the fields has an initializer, so every String here starts as null. A caller that
     * reads a getter before the matching value has been stored must handle null.
     */
    private String cancel_reason;
    private String community_id;
    private String community_name;
    /**
     * create_time and update_time have getters but no setters. From outside the class they can
     * only be assigned through reflection, so an instance built by hand returns null for both.
     */
    private String create_time;
    private String estate_id;
    private String from;
    private String from_operation;
    /**
     * Each his_ field has its own getter and setter and is stored apart from create_time, status
     * and the other unprefixed fields. Changing one group leaves the other as it was.
     */
    private String his_create_time;
    private String his_interview;
    private String his_is_print;
    private String his_order_from_people;
    private String his_order_people_name;
    private String his_order_people_phone;
    private String his_repairs_type;
    private String his_service_type;
    private String his_status;
    private String his_success_time;
    private String his_update_time;
    /**
     * is_finish is held as a String, not a boolean, so a caller testing it must compare text and
     * allow for null, which matches no stored text.
     */
    private String is_finish;
    private String now_people;
    private String property_id;
    private String repairs_address;
    private String repairs_content;
    private String repairs_id;
    private String repairs_name;
    private String repairs_phone;
    private String repairs_remark;
    /**
     * repairs_scope is the only primitive field, so it starts at 0 and can't be null, and an unset
     * scope reads the same as an explicit 0. RepairListBean keeps the same-named value as a
     * String, so copying between the two needs a conversion. For example, "2" must go through
     * Integer.parseInt to become 2, and null or non-numeric text throws NumberFormatException.
     */
    private int repairs_scope;
    private String status;
    private String update_time;

    /**
     * Returns the stored text as it is, with no parsing into a date. Ordering two records by time
     * means comparing these strings or parsing them first.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public String getCreate_time() {
        return create_time;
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

    public int getRepairs_scope() {
        return repairs_scope;
    }

    public void setRepairs_scope(int repairs_scope) {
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

    public String getNow_people() {
        return now_people;
    }

    public void setNow_people(String now_people) {
        this.now_people = now_people;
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

    /**
     * Stores the text as given. Nothing here checks it against allowed values, and is_finish and
     * his_status are not updated along with it.
     */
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

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getHis_repairs_type() {
        return his_repairs_type;
    }

    public void setHis_repairs_type(String his_repairs_type) {
        this.his_repairs_type = his_repairs_type;
    }

    public String getHis_service_type() {
        return his_service_type;
    }

    public void setHis_service_type(String his_service_type) {
        this.his_service_type = his_service_type;
    }

    public String getHis_order_people_name() {
        return his_order_people_name;
    }

    public void setHis_order_people_name(String his_order_people_name) {
        this.his_order_people_name = his_order_people_name;
    }

    public String getHis_order_people_phone() {
        return his_order_people_phone;
    }

    public void setHis_order_people_phone(String his_order_people_phone) {
        this.his_order_people_phone = his_order_people_phone;
    }

    public String getHis_order_from_people() {
        return his_order_from_people;
    }

    public void setHis_order_from_people(String his_order_from_people) {
        this.his_order_from_people = his_order_from_people;
    }

    public String getHis_create_time() {
        return his_create_time;
    }

    public void setHis_create_time(String his_create_time) {
        this.his_create_time = his_create_time;
    }

    public String getHis_success_time() {
        return his_success_time;
    }

    public void setHis_success_time(String his_success_time) {
        this.his_success_time = his_success_time;
    }

    public String getHis_update_time() {
        return his_update_time;
    }

    public void setHis_update_time(String his_update_time) {
        this.his_update_time = his_update_time;
    }

    public String getHis_is_print() {
        return his_is_print;
    }

    public void setHis_is_print(String his_is_print) {
        this.his_is_print = his_is_print;
    }

    public String getHis_interview() {
        return his_interview;
    }

    public void setHis_interview(String his_interview) {
        this.his_interview = his_interview;
    }

    /**
     * Returns his_status, which is kept apart from status, so reading one tells nothing about the
     * other.
     */
    public String getHis_status() {
        return his_status;
    }

    public void setHis_status(String his_status) {
        this.his_status = his_status;
    }
}
