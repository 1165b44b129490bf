/*
 * The outer class has no fields of its own and only serves as a namespace for three nested types.
 * FristInfoBean is a first-level entry with an int cat_id. TwoInfoBean is a named group that holds
 * a list of TreeInfoBean, and each TreeInfoBean has a string cat_id, a name and an image.
 */
package com.briviza.cclivetreasure.bean.jingdong;

import java.util.List;

/**
 * Holds the types of the JD category screen: the first-level list (frist_info) and the
 * second-level groups (two_info), each with its third-level categories.
 */
public class JDClassBean {

    public static class FristInfoBean {
        /**
         * cat_id is an int here but a string in TreeInfoBean, so ids from the two levels must be
         * converted before they are compared. An unset int reads as 0.
         */
        private int cat_id;
        private String name;

        public int getCat_id() {
            return cat_id;
        }

        public void setCat_id(int cat_id) {
            this.cat_id = cat_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class TwoInfoBean {
        private String name;
        /**
         * tree_info may be null or empty, and it is returned by reference, not copied.
         */
        private List<TreeInfoBean> tree_info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<TreeInfoBean> getTree_info() {
            return tree_info;
        }

        public void setTree_info(List<TreeInfoBean> tree_info) {
            this.tree_info = tree_info;
        }

        /**
         * TreeInfoBean is nested inside TwoInfoBean, so code outside this file names it
         * JDClassBean.TwoInfoBean.TreeInfoBean.
         */
        public static class TreeInfoBean {
            private String cat_id;
            private String name;
            private String cat_img;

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

            public String getCat_img() {
                return cat_img;
            }

            public void setCat_img(String cat_img) {
                this.cat_img = cat_img;
            }
        }
    }
}
