package com.briviza.cclivetreasure.bean.jd_market;

/**
 * One cart line (id and count), posted as JSON made by Gson in the carts parameter.
 */
public class IdEntity {
    private String id;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
