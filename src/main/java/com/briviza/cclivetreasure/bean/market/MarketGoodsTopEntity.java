/*
 * Extends GoodsEntity with a category's ids, names and image value, all strings with getters and
 * setters. GoodsAdapter casts rows of type 1 to this class and reads only getCat_img, which it
 * hands to GlideUtils.loadImage.
 */
package com.briviza.cclivetreasure.bean.market;

public class MarketGoodsTopEntity extends GoodsEntity {

    private String cat_id;
    private String pos_id;
    private String name;
    private String cat_name;
    /**
     * This value reaches GlideUtils.loadImage unchanged, including when it is null.
     */
    private String cat_img;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public String getName() {
        return name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }
}
