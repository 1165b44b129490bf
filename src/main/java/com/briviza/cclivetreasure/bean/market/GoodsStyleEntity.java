/*
 * Nests three levels: the goods with its key, name, price and header picture, then a list of spec
 * groups, then inside each group the values to pick from. Each value also carries the id of its
 * group in parentId and its own selected flag, so code holding only a value can tell which group
 * it sits in and whether it is picked.
 */
package com.briviza.cclivetreasure.bean.market;

import java.util.List;

/**
 * The spec groups of a goods and, per group, the values to choose from.
 */
public class GoodsStyleEntity {
    private String goods_key;
    private String goods_name;
    private String goods_price;
    private String goods_head;
    /**
     * Spec groups in order; each entry holds its own list of values under the same name, content.
     */
    private List<ContentBeanX> content;

    public String getGoods_key() {
        return goods_key;
    }

    public void setGoods_key(String goods_key) {
        this.goods_key = goods_key;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_head() {
        return goods_head;
    }

    public void setGoods_head(String goods_head) {
        this.goods_head = goods_head;
    }

    public List<ContentBeanX> getContent() {
        return content;
    }

    public void setContent(List<ContentBeanX> content) {
        this.content = content;
    }

    /**
     * One spec group: id and name describe the group and content holds its values; itemType is a
     * plain int that stays 0 unless set.
     */
    public static class ContentBeanX {
        private String id;
        private String name;
        private int itemType;
        /**
         * Values of this group; null until set, so code iterating it must check first.
         */
        private List<ContentBean> content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One choosable value of a group; parentId and selected start as null and false, so until
         * they are set every value belongs to no group and reads as not chosen.
         */
        public static class ContentBean {
            private String id;
            private String name;
            // Id of the group; set by the screen after parsing.
            private String parentId;
            // Local selection state.
            private boolean selected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
