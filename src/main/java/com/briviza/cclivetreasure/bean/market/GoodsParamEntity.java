/*
 * Holds one attribute name and value for a goods id, all as strings. The fields are exposed
 * through getters only, and no constructor or setter assigns them.
 */
package com.briviza.cclivetreasure.bean.market;

public class GoodsParamEntity {

    private String goods_id;
    private String attr_name;
    private String attr_val;


    public String getGoods_id() {
        return goods_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_val() {
        return attr_val;
    }
}
