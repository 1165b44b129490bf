/*
 * Holds one coupon: coupon and user-coupon ids, source and source shop, type and mold with their
 * values, a from/to pair with a mold type and name, platform, end time and use status, all as
 * strings. A boolean isChoosed carries selection state. Every field has a getter and a setter, so
 * instances can be built field by field or updated in place.
 */
package com.briviza.cclivetreasure.bean.mine;

public class CoupondEntity {

    private String cou_id;
    private String from_from;
    private String from_from_shop_id;
    private String coupon_type;
    private String coupon_type_val;
    private String coupon_mold;
    private String coupon_mold_val;
    private String platform;
    /**
     * end_time is kept as text, and nothing in this class parses or compares it as a date.
     */
    private String end_time;

    /**
     * These four mold fields are independent strings, and nothing here relates them to coupon_mold
     * or coupon_mold_val or checks one against another.
     */
    private String coupon_mold_from;
    private String coupon_mold_to;
    private String coupon_mold_type;
    private String coupon_mold_name;

    private String user_cou_id;
    /**
     * use_status is a string, so status checks must compare text rather than numbers.
     */
    private String use_status;

    /**
     * isChoosed starts false on every new instance and changes only through setChoosed.
     */
    private boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * Setting true on one coupon does not clear the flag on any other, so the caller must enforce
     * any single-choice rule across a list.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public String getUser_cou_id() {
        return user_cou_id;
    }

    public void setUser_cou_id(String user_cou_id) {
        this.user_cou_id = user_cou_id;
    }

    public String getCou_id() {
        return cou_id;
    }

    public void setCou_id(String cou_id) {
        this.cou_id = cou_id;
    }

    public String getFrom_from() {
        return from_from;
    }

    public void setFrom_from(String from_from) {
        this.from_from = from_from;
    }

    public String getFrom_from_shop_id() {
        return from_from_shop_id;
    }

    public void setFrom_from_shop_id(String from_from_shop_id) {
        this.from_from_shop_id = from_from_shop_id;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_type_val() {
        return coupon_type_val;
    }

    public void setCoupon_type_val(String coupon_type_val) {
        this.coupon_type_val = coupon_type_val;
    }

    public String getCoupon_mold() {
        return coupon_mold;
    }

    public void setCoupon_mold(String coupon_mold) {
        this.coupon_mold = coupon_mold;
    }

    public String getCoupon_mold_val() {
        return coupon_mold_val;
    }

    public void setCoupon_mold_val(String coupon_mold_val) {
        this.coupon_mold_val = coupon_mold_val;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCoupon_mold_from() {
        return coupon_mold_from;
    }

    public void setCoupon_mold_from(String coupon_mold_from) {
        this.coupon_mold_from = coupon_mold_from;
    }

    public String getCoupon_mold_to() {
        return coupon_mold_to;
    }

    public void setCoupon_mold_to(String coupon_mold_to) {
        this.coupon_mold_to = coupon_mold_to;
    }

    public String getCoupon_mold_type() {
        return coupon_mold_type;
    }

    public void setCoupon_mold_type(String coupon_mold_type) {
        this.coupon_mold_type = coupon_mold_type;
    }

    public String getCoupon_mold_name() {
        return coupon_mold_name;
    }

    public void setCoupon_mold_name(String coupon_mold_name) {
        this.coupon_mold_name = coupon_mold_name;
    }
}
