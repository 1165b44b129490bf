/*
 * Carries one home-page banner entry as six String fields with bare accessors. Nothing links the
 * fields, so a banner may hold point_url, img_url, both or neither, and any unset field stays
 * null.
 */
package com.briviza.cclivetreasure.bean;

public class HomePageBannerBean {
    private String roll_id;
    private String name;
    private String file_id;
    private String point_url;
    private String img_url;
    private String banner_type;

    public String getRoll_id() {
        return roll_id;
    }

    public void setRoll_id(String roll_id) {
        this.roll_id = roll_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getPoint_url() {
        return point_url;
    }

    public void setPoint_url(String point_url) {
        this.point_url = point_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * banner_type is kept as text, so a reader must compare it as a string.
     */
    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }
}
