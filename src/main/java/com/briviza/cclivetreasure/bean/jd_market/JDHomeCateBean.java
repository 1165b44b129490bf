/*
 * Holds the category tab list, a GoodsBean page of goods, or both; either part is null when not
 * set, so readers check the part they need.
 */
package com.briviza.cclivetreasure.bean.jd_market;

import java.util.List;

/**
 * The category tabs of the JD market home page, or one page of a category's goods.
 */
public class JDHomeCateBean {
    private List<CategoryEntity> category;
    private GoodsBean goods;

    public List<CategoryEntity> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryEntity> category) {
        this.category = category;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public static class CategoryEntity {
        private String cat_id;
        // Tab title.
        private String name;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class GoodsBean {
        /**
         * total_page is text, so it must be parsed before it is compared with a page number; null
         * or non-numeric text fails at that parse.
         */
        private String total_page;
        /**
         * data holds one page of JDgodsEntity items, returned by reference.
         */
        private List<JDgodsEntity> data;

        public String getTotal_page() {
            return total_page;
        }

        public void setTotal_page(String total_page) {
            this.total_page = total_page;
        }

        public List<JDgodsEntity> getData() {
            return data;
        }

        public void setData(List<JDgodsEntity> data) {
            this.data = data;
        }
    }
}
