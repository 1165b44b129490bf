/*
 * Holds one package entry, with every value kept as text except the boolean isok. The class has
 * plain getters and setters and no logic.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * Every numeric-looking value is a String. Totals or comparisons need parsing, and an unset field
 * is null.
 */
public class MaintenancePackageBean implements Serializable {

    /**
     * id : 1
     * title : 日常保养
     * surplus : 12
     * url : http://203.0.113.10/uploadFile/attachment/example.png
     * type : 2
     * jilu : 1条记录
     * working_hours :
     * original_price : 20
     * cash : 30
     * isok : true
     * introduce : 每月机油更换一次，消除机油内尘埃等杂质
     * user_card :
     * user_card_num : 0
     * is_default : 1
     * keep_count : 0
     */

    private String id;
    /**
     * Starts as null until setTitle runs.
     */
    private String title;
    private String surplus;
    private String url;
    /**
     * Compare this with equals on the text, not as a number; a null type matches neither value.
     */
    private String type;//1打折卡  2次卡
    private String jilu;
    private String working_hours;
    /**
     * Arithmetic needs parsing. With the sample values, Integer.parseInt("30") -
     * Integer.parseInt("20") gives 10; an empty or null string makes parseInt throw.
     */
    private String original_price;
    private String cash;
    /**
     * A primitive, so it reads false until set. Its getter follows the JavaBean boolean form
     * isIsok.
     */
    private boolean isok;
    private String introduce;
    private String user_card;
    /**
     * Text, so "0" and "" are different values; check for both if either can mean none.
     */
    private String user_card_num;
    private String is_default;
    /**
     * Starts as null; parse it before counting.
     */
    private String keep_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJilu() {
        return jilu;
    }

    public void setJilu(String jilu) {
        this.jilu = jilu;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public boolean isIsok() {
        return isok;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getUser_card() {
        return user_card;
    }

    public void setUser_card(String user_card) {
        this.user_card = user_card;
    }

    public String getUser_card_num() {
        return user_card_num;
    }

    public void setUser_card_num(String user_card_num) {
        this.user_card_num = user_card_num;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getKeep_count() {
        return keep_count;
    }

    public void setKeep_count(String keep_count) {
        this.keep_count = keep_count;
    }
}
