/*
 * Holds one product entry entirely as strings, with a getter and setter for each field and no
 * checks or conversion. Its fields match JDClassListBean by name, but every one is a String here,
 * so unset fields read as null rather than 0.
 */
package com.briviza.cclivetreasure.bean.jd_market;

public class JDgodsEntity {
    private String ware_id;
    private String ware_pid;
    private String ware_name;
    private String image_url;
    private String cat_id;
    private String brand_id;
    /**
     * cid1 and cid2 are strings here, so comparing them as text differs from comparing numbers.
     * For example, "10".compareTo("9") is negative even though 10 > 9.
     */
    private String cid1;
    private String cid2;
    private String price;
    private String sales_show;
    private String label;

    public String getWare_id() {
        return ware_id;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getWare_pid() {
        return ware_pid;
    }

    public void setWare_pid(String ware_pid) {
        this.ware_pid = ware_pid;
    }

    public String getWare_name() {
        return ware_name;
    }

    public void setWare_name(String ware_name) {
        this.ware_name = ware_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales_show() {
        return sales_show;
    }

    /**
     * Stores the text as given. Converting to JDClassListBean's int form means calling
     * Integer.parseInt, so "45" becomes 45 and null throws NumberFormatException.
     */
    public void setSales_show(String sales_show) {
        this.sales_show = sales_show;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
