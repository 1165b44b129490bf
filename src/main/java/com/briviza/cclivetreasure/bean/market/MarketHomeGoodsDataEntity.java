/*
 * Groups the three lists of the market home page. recommand_first holds single featured entries,
 * each with a name, a sub text, an image URL and one MarketGoodsEntity; recommand_goods holds
 * named sections, each with a list of MarketGoodsEntity; recommand_cat holds category ids with
 * their pictures. Any of the three lists stays null when it is not set, so readers must check
 * before iterating.
 */
package com.briviza.cclivetreasure.bean.market;

import java.util.List;

/**
 * Recommended goods and categories of the shop market home page.
 */
public class MarketHomeGoodsDataEntity {
    private List<RecommandFirstBean> recommand_first;
    private List<RecommandGoodsBean> recommand_goods;
    private List<RecommandCatBean> recommand_cat;

    public List<RecommandFirstBean> getRecommand_first() {
        return recommand_first;
    }

    public void setRecommand_first(List<RecommandFirstBean> recommand_first) {
        this.recommand_first = recommand_first;
    }

    public List<RecommandGoodsBean> getRecommand_goods() {
        return recommand_goods;
    }

    public void setRecommand_goods(List<RecommandGoodsBean> recommand_goods) {
        this.recommand_goods = recommand_goods;
    }

    public List<RecommandCatBean> getRecommand_cat() {
        return recommand_cat;
    }

    public void setRecommand_cat(List<RecommandCatBean> recommand_cat) {
        this.recommand_cat = recommand_cat;
    }

    /**
     * One featured entry; goods is a full MarketGoodsEntity, so its id, price and picture come
     * along with the display texts.
     */
    public static class RecommandFirstBean {
        private String name;
        private String subtxt1;
        private String img_url;
        private MarketGoodsEntity goods;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubtxt1() {
            return subtxt1;
        }

        public void setSubtxt1(String subtxt1) {
            this.subtxt1 = subtxt1;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public MarketGoodsEntity getGoods() {
            return goods;
        }

        public void setGoods(MarketGoodsEntity goods) {
            this.goods = goods;
        }
    }

    /**
     * A named section; its goods reuse MarketGoodsEntity, whose itemType stays 0 unless set, the
     * value of a plain goods row rather than a top row.
     */
    public static class RecommandGoodsBean {
        private String name;
        private List<MarketGoodsEntity> goods;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MarketGoodsEntity> getGoods() {
            return goods;
        }

        public void setGoods(List<MarketGoodsEntity> goods) {
            this.goods = goods;
        }
    }

    /**
     * A category shortcut: cat_id kept as text, with cat_img as its picture.
     */
    public static class RecommandCatBean {
        private String cat_id;
        private String cat_img;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_img() {
            return cat_img;
        }

        public void setCat_img(String cat_img) {
            this.cat_img = cat_img;
        }
    }
}
