package com.briviza.cclivetreasure.bean.market;

/**
 * A shop market category (left list and home tabs).
 */
public class MarketCategoryEntity {
    private String catgoryId;
    private String title;

    public String getCatgoryId() {
        return catgoryId;
    }

    public void setCatgoryId(String catgoryId) {
        this.catgoryId = catgoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
