/*
 * Carries the full detail of one payable fee for one unit: the fee's name, unit, basis, price,
 * period, coefficient and formula, its overdue and service-fee settings with two nested title and
 * content holders, billing times, and the user, community, building and house data. It is a plain
 * mutable holder: each getter and setter stores and returns its value unchanged, with no
 * validation and no derived values. Times come in two forms, int for create_time, update_time and
 * about_to_time and String for the order and fee begin and end times, so callers must know which
 * form each field uses.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * Every reference field starts null and every int field starts 0 until its setter runs.
 */
public class ProperPayDetail2Bean {
    private int id;
    private String fee_id;
    private String property_id;
    private String pay_name;
    private String print_name;
    private String pay_unit;
    private String pay_basics;
    /**
     * pay_price is text here, while pay_coefficient, pay_patterm and p_house_acreage are int, so
     * any price computation must parse the string first.
     */
    private String pay_price;
    private String pay_period;
    private int pay_coefficient;
    private int pay_patterm;
    /**
     * An int, so a fractional area cannot be held; p_house_use_acreage below is also int.
     */
    private int p_house_acreage;
    private String pay_formula;
    private String overdue_id;
    /**
     * overdue is a String, separate from overdue_id and from the overdue_msg holder; none of the
     * three is derived from the others.
     */
    private String overdue;
    private String describe;

    /**
     * order_end_time, fee_begin_time and fee_end_time are strings, whereas create_time,
     * update_time and about_to_time are int and read 0 until set.
     */
    private  String order_end_time;

    private int create_time;
    private int update_time;
    private int about_to_time;
    /**
     * An int here, matching the field of the same name in FeeDetailBean.
     */
    private int set_app_fee_date;
    private String status;
    /**
     * estate_name sits apart from estate_id further down; the two are independent strings, and no
     * link is kept between them.
     */
    private  String estate_name;





    /**
     * count_cost is int and defaults to 0; nothing here recomputes it when prices or areas change.
     */
    private int count_cost;
    private String pay_period_name;




    public String getPay_unit_name() {
        return pay_unit_name;
    }

    public void setPay_unit_name(String pay_unit_name) {
        this.pay_unit_name = pay_unit_name;
    }

    /**
     * Kept beside pay_unit as a separate value; setting one does not change the other.
     */
    private String pay_unit_name;


    private  String p_community_id;
    private String p_community_name;
    private String p_building_id;
    /**
     * Building and unit are int while p_room and p_building_id are String, so a room value keeps
     * its text exactly, including any leading zeros.
     */
    private int p_building;
    private int p_unit;
    private String p_room;
    /**
     * user_id, user_name and user_phone are plain strings; nothing here ties them to p_room or
     * p_community_id.
     */
    private String user_id;
    private String user_name;
    private String user_phone;
    private String estate_id;
    private String property_name;
    /**
     * Null until setOverdue_msg runs, so readers that call getTitle or getContent on it must check
     * for null first.
     */
    private OverdueMsgBean overdue_msg;

    public ServiceFeeMsgBean getService_fee_msg() {
        return service_fee_msg;
    }

    /**
     * Stores the passed reference itself rather than a copy, so later changes to that object show
     * through this bean.
     */
    public void setService_fee_msg(ServiceFeeMsgBean service_fee_msg) {
        this.service_fee_msg = service_fee_msg;
    }

    /**
     * Same shape as overdue_msg but typed ServiceFeeMsgBean; service_fee below holds a separate
     * string value.
     */
    private ServiceFeeMsgBean service_fee_msg;



    private String fee_end_time;
    private String fee_begin_time;

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    private String service_fee;

    public String getOrder_end_time() {
        return order_end_time;
    }

    public void setOrder_end_time(String order_end_time) {
        this.order_end_time = order_end_time;
    }

    public String getFee_begin_time() {
        return fee_begin_time;
    }

    public void setFee_begin_time(String fee_begin_time) {
        this.fee_begin_time = fee_begin_time;
    }

    public String getFee_end_time() {
        return fee_end_time;
    }

    public void setFee_end_time(String fee_end_time) {
        this.fee_end_time = fee_end_time;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public OverdueMsgBean getOverdue_msg() {
        return overdue_msg;
    }

    public void setOverdue_msg(OverdueMsgBean overdue_msg) {
        this.overdue_msg = overdue_msg;
    }

    /**
     * A static nested class, so it can be created without a ProperPayDetail2Bean instance; it
     * holds a title and content pair.
     */
    public static class OverdueMsgBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
    /**
     * Has the same two fields as OverdueMsgBean but is a distinct type, so one cannot be assigned
     * where the other is expected.
     */
    public static class ServiceFeeMsgBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


    /**
     * Each accessor below stores or returns its field as is; none copies, trims or checks its
     * argument.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFee_id() {
        return fee_id;
    }

    public void setFee_id(String fee_id) {
        this.fee_id = fee_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPrint_name() {
        return print_name;
    }

    public void setPrint_name(String print_name) {
        this.print_name = print_name;
    }

    public String getPay_unit() {
        return pay_unit;
    }

    public void setPay_unit(String pay_unit) {
        this.pay_unit = pay_unit;
    }

    public String getPay_basics() {
        return pay_basics;
    }

    public void setPay_basics(String pay_basics) {
        this.pay_basics = pay_basics;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getPay_period() {
        return pay_period;
    }

    public void setPay_period(String pay_period) {
        this.pay_period = pay_period;
    }

    public int getPay_coefficient() {
        return pay_coefficient;
    }

    public void setPay_coefficient(int pay_coefficient) {
        this.pay_coefficient = pay_coefficient;
    }

    public int getPay_patterm() {
        return pay_patterm;
    }

    public void setPay_patterm(int pay_patterm) {
        this.pay_patterm = pay_patterm;
    }

    public String getPay_formula() {
        return pay_formula;
    }

    public void setPay_formula(String pay_formula) {
        this.pay_formula = pay_formula;
    }

    public String getOverdue_id() {
        return overdue_id;
    }

    public void setOverdue_id(String overdue_id) {
        this.overdue_id = overdue_id;
    }

    /**
     * Returns 0 both when never set and when set to 0, so the two cases cannot be told apart.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getAbout_to_time() {
        return about_to_time;
    }

    public void setAbout_to_time(int about_to_time) {
        this.about_to_time = about_to_time;
    }

    public int getSet_app_fee_date() {
        return set_app_fee_date;
    }

    public void setSet_app_fee_date(int set_app_fee_date) {
        this.set_app_fee_date = set_app_fee_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount_cost() {
        return count_cost;
    }

    public void setCount_cost(int count_cost) {
        this.count_cost = count_cost;
    }

    public String getPay_period_name() {
        return pay_period_name;
    }

    public void setPay_period_name(String pay_period_name) {
        this.pay_period_name = pay_period_name;
    }

    /**
     * fee_amount is a String declared just below; it holds text, so any numeric use needs parsing.
     */
    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    private  String fee_amount;

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public String getP_community_id() {
        return p_community_id;
    }

    public void setP_community_id(String p_community_id) {
        this.p_community_id = p_community_id;
    }

    public String getP_community_name() {
        return p_community_name;
    }

    public void setP_community_name(String p_community_name) {
        this.p_community_name = p_community_name;
    }

    public String getP_building_id() {
        return p_building_id;
    }

    public void setP_building_id(String p_building_id) {
        this.p_building_id = p_building_id;
    }

    public int getP_building() {
        return p_building;
    }

    public void setP_building(int p_building) {
        this.p_building = p_building;
    }

    public int getP_unit() {
        return p_unit;
    }

    public void setP_unit(int p_unit) {
        this.p_unit = p_unit;
    }

    public String getP_room() {
        return p_room;
    }

    public void setP_room(String p_room) {
        this.p_room = p_room;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }


    /**
     * p_house_name, p_house_type and p_house_use_acreage are declared after their accessors; field
     * order has no effect on behaviour.
     */
    public String getP_house_name() {
        return p_house_name;
    }

    public void setP_house_name(String p_house_name) {
        this.p_house_name = p_house_name;
    }

    public String getP_house_type() {
        return p_house_type;
    }

    public void setP_house_type(String p_house_type) {
        this.p_house_type = p_house_type;
    }

    public int getP_house_acreage() {
        return p_house_acreage;
    }

    public void setP_house_acreage(int p_house_acreage) {
        this.p_house_acreage = p_house_acreage;
    }

    public int getP_house_use_acreage() {
        return p_house_use_acreage;
    }

    public void setP_house_use_acreage(int p_house_use_acreage) {
        this.p_house_use_acreage = p_house_use_acreage;
    }

    private String p_house_name;
  private   String p_house_type;
    private int p_house_use_acreage;


    /**
     * Returns null until setDescribe is called with a value.
     */
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }




}
