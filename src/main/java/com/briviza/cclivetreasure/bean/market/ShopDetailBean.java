package com.briviza.cclivetreasure.bean.market;

/**
 * Payload of an item row of DetailBean.
 */
public class ShopDetailBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
