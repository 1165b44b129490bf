/*
 * Holds one parking payment record as unparsed Strings with plain accessors. The fields are an
 * order id, car number, amount, time length, location, park name and two times.
 */
package com.briviza.cclivetreasure.bean;

public class ParkPayLastBean {
    private String order_id;
    private String car_num;
    /**
     * amount and time_length are text, and no unit is stated here. Neither is derived from in_time
     * or get_time, so a caller must not assume they agree.
     */
    private String amount;
    private String time_length;
    private String park_location;
    private String in_time;
    private String park_name;
    private String get_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public String getPark_location() {
        return park_location;
    }

    public void setPark_location(String park_location) {
        this.park_location = park_location;
    }

    /**
     * in_time and get_time are stored exactly as given, and no ordering between them is enforced.
     */
    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }
}
