/*
 * Holds one product entry with getters and setters and no logic. It has the same field names as
 * JDgodsEntity, but here ware_pid, cat_id, brand_id, cid1, cid2 and sales_show are ints, while
 * ware_id, ware_name, image_url, price and label stay strings.
 */
package com.briviza.cclivetreasure.bean.jd_market;

public class JDClassListBean {
    private String ware_id;
    /**
     * The int fields start at 0, so an unset value can't be told apart from a real 0.
     */
    private int ware_pid;
    private String ware_name;
    private String image_url;
    private int cat_id;
    private int brand_id;
    private int cid1;
    private int cid2;
    /**
     * price stays a String among the numeric fields, so it keeps exactly the text that was stored
     * and needs parsing before any arithmetic.
     */
    private String price;
    private int sales_show;
    private String label;

    public String getWare_id() {
        return ware_id;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public int getWare_pid() {
        return ware_pid;
    }

    public void setWare_pid(int ware_pid) {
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

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getCid1() {
        return cid1;
    }

    public void setCid1(int cid1) {
        this.cid1 = cid1;
    }

    public int getCid2() {
        return cid2;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSales_show() {
        return sales_show;
    }

    /**
     * Copying from JDgodsEntity needs Integer.parseInt(getSales_show()). "120" becomes 120, while
     * null or non-numeric text throws NumberFormatException.
     */
    public void setSales_show(int sales_show) {
        this.sales_show = sales_show;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
