package com.briviza.cclivetreasure.bean.market;

/**
 * A buyer's remark for one shop of an order. A list of these is turned into JSON with Gson
 * and posted as remark, so the field names are the keys the server receives.
 */
public class RemarkEntity {
    private String goods_id;
    private String remark;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
