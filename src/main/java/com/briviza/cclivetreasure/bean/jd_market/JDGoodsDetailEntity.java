/*
 * Describes one JD goods page. It holds text fields for the banner, name, price, sales and
 * shipping flag, HTML for the introduction and parameters, and a nested GoodsCommentEntity that
 * pairs a comment count with one market CommentEntity. Each getter returns its field as stored, so
 * whoever reads goods_banner must split the comma list.
 */
package com.briviza.cclivetreasure.bean.jd_market;

import com.briviza.cclivetreasure.bean.market.CommentEntity;

public class JDGoodsDetailEntity {
    // Comma-separated image urls.
    private String goods_banner;
    private String name;
    /**
     * price and sales_show are text, so they display as set and need parsing before any
     * arithmetic.
     */
    private String price;
    private String sales_show;
    /**
     * is_free_shipping is a string flag whose meaning is not defined in this class.
     */
    private String is_free_shipping;
    // HTML.
    private String introduction;
    // HTML table of the goods parameters.
    private String param;
    /**
     * comment may be null when it was never set, so code that reads count or info must check
     * comment for null first.
     */
    private GoodsCommentEntity comment;

    public String getGoods_banner() {
        return goods_banner;
    }

    public void setGoods_banner(String goods_banner) {
        this.goods_banner = goods_banner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setSales_show(String sales_show) {
        this.sales_show = sales_show;
    }

    public String getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(String is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public GoodsCommentEntity getComment() {
        return comment;
    }

    public void setComment(GoodsCommentEntity comment) {
        this.comment = comment;
    }

    public static class GoodsCommentEntity {
        /**
         * count is text and is held apart from info, so it can be above one while info holds a
         * single comment.
         */
        private String count;
        // The latest comment, null when there is none.
        private CommentEntity info;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public CommentEntity getInfo() {
            return info;
        }

        public void setInfo(CommentEntity info) {
            this.info = info;
        }
    }
}
