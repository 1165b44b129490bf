/*
 * Holds one banner's id, link, image address, link type and name as strings. All five are exposed
 * through getters, and the class has no setters or constructor.
 */
package com.briviza.cclivetreasure.bean.market;

public class MarketHomeBannerEntity {

    private String banner_id;
    private String banner_url;
    private String img_url;
    private String url_type;
    private String name;

    public String getUrl_type() {
        return url_type;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

}
