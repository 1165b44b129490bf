/*
 * Holds a user's profile: ids, nickname, contact details, password and payment fields, balance,
 * registration data, community, avatar fields, and counters for cards, insurance and orders in
 * each stage. Most values are strings. user_amount is a double, the counters are ints, and
 * user_real_name and user_head_img are typed as Object. Every field has a getter and a setter
 * except order_refund_num, which has only a getter.
 */
package com.briviza.cclivetreasure.bean.mine;

public class UserInfoEntity {

    /**
     * id and user_id are two separate string fields with separate setters, and nothing here ties
     * one to the other.
     */
    private String id;
    private String user_id;
    private String user_card_id;
    private String user_nick;
    /**
     * Typed as Object, so callers must check the runtime type before casting. Nothing here assigns
     * a default, so the value can also be null.
     */
    private Object user_real_name;
    private String user_password;
    /**
     * There are two separate avatar fields, this Object one and the String head_img_url, and
     * nothing here keeps them in step.
     */
    private Object user_head_img;
    private String user_phone;
    /**
     * user_gender and sex are separate string fields with separate setters, so updating one leaves
     * the other unchanged.
     */
    private String user_gender;
    private String user_age;
    /**
     * Stored as a double, so sums follow binary floating point: 0.1 + 0.2 gives
     * 0.30000000000000004 rather than 0.3.
     */
    private double user_amount;
    private String user_job;
    private String user_pay_password;
    private String user_pay_free;
    /**
     * user_free_money is a string while user_amount is a double, so the two cannot be compared
     * without parsing.
     */
    private String user_free_money;
    private String user_wx;

    private String user_reg_time;
    /**
     * integral_all is kept as text and must be parsed before any arithmetic.
     */
    private String integral_all;
    private String default_community;

    /**
     * status here is a string, unlike the int status in CarOrderEntity, so checks on it compare
     * text.
     */
    private String status;
    private String sex;
    private String head_img_url;
    /**
     * The int counters default to 0 when unset, so a missing value and a real zero look the same.
     */
    private int count;
    private int user_card_count;
    private int user_insurance_count;

    /**
     * Five order counters follow. Each has a getter and a setter except order_refund_num, which
     * has only a getter, so it changes only through a direct write to the field.
     */
    private int order_unpay_num;
    private int order_unship_num;
    private int order_unreceipt_num;
    private int order_uncomment_num;
    private int order_refund_num;

    public int getOrder_refund_num() {
        return order_refund_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(String user_card_id) {
        this.user_card_id = user_card_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public Object getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(Object user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public Object getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(Object user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public double getUser_amount() {
        return user_amount;
    }

    public void setUser_amount(double user_amount) {
        this.user_amount = user_amount;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getUser_pay_password() {
        return user_pay_password;
    }

    public void setUser_pay_password(String user_pay_password) {
        this.user_pay_password = user_pay_password;
    }

    public String getUser_pay_free() {
        return user_pay_free;
    }

    public void setUser_pay_free(String user_pay_free) {
        this.user_pay_free = user_pay_free;
    }

    public String getUser_free_money() {
        return user_free_money;
    }

    public void setUser_free_money(String user_free_money) {
        this.user_free_money = user_free_money;
    }

    public String getUser_wx() {
        return user_wx;
    }

    public void setUser_wx(String user_wx) {
        this.user_wx = user_wx;
    }

    public String getUser_reg_time() {
        return user_reg_time;
    }

    public void setUser_reg_time(String user_reg_time) {
        this.user_reg_time = user_reg_time;
    }

    public String getIntegral_all() {
        return integral_all;
    }

    public void setIntegral_all(String integral_all) {
        this.integral_all = integral_all;
    }

    public String getDefault_community() {
        return default_community;
    }

    public void setDefault_community(String default_community) {
        this.default_community = default_community;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUser_card_count() {
        return user_card_count;
    }

    public void setUser_card_count(int user_card_count) {
        this.user_card_count = user_card_count;
    }

    public int getUser_insurance_count() {
        return user_insurance_count;
    }

    public void setUser_insurance_count(int user_insurance_count) {
        this.user_insurance_count = user_insurance_count;
    }

    public int getOrder_unpay_num() {
        return order_unpay_num;
    }

    public void setOrder_unpay_num(int order_unpay_num) {
        this.order_unpay_num = order_unpay_num;
    }

    public int getOrder_unship_num() {
        return order_unship_num;
    }

    public void setOrder_unship_num(int order_unship_num) {
        this.order_unship_num = order_unship_num;
    }

    public int getOrder_unreceipt_num() {
        return order_unreceipt_num;
    }

    public void setOrder_unreceipt_num(int order_unreceipt_num) {
        this.order_unreceipt_num = order_unreceipt_num;
    }

    public int getOrder_uncomment_num() {
        return order_uncomment_num;
    }

    public void setOrder_uncomment_num(int order_uncomment_num) {
        this.order_uncomment_num = order_uncomment_num;
    }
}
