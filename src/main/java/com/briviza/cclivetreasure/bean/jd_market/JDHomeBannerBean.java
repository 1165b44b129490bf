/*
 * Groups the four lists that make up a JD home page: top banners, top categories, middle banners
 * and end banners. Top and middle banners carry a type code and a banner_url target; the middle
 * banner calls its code field type rather than url_type and adds a remark. Category entries carry
 * a cat_id, a name and an image, and end banners hold only an image. Any of the four lists is null
 * when it was never set.
 */
package com.briviza.cclivetreasure.bean.jd_market;

import java.util.List;

/**
 * Banners and top categories of the JD market home page.
 */
public class JDHomeBannerBean {
    /**
     * The lists are stored and returned by reference, so edits made through a getter's result
     * change this object.
     */
    private List<TopBannerBean> top_banner;
    private List<CategoryTopBean> category_top;
    private List<MidBannerBean> mid_banner;
    private List<EndBannerBean> end_banner;

    public List<TopBannerBean> getTop_banner() {
        return top_banner;
    }

    public void setTop_banner(List<TopBannerBean> top_banner) {
        this.top_banner = top_banner;
    }

    public List<CategoryTopBean> getCategory_top() {
        return category_top;
    }

    public void setCategory_top(List<CategoryTopBean> category_top) {
        this.category_top = category_top;
    }

    public List<MidBannerBean> getMid_banner() {
        return mid_banner;
    }

    public void setMid_banner(List<MidBannerBean> mid_banner) {
        this.mid_banner = mid_banner;
    }

    public List<EndBannerBean> getEnd_banner() {
        return end_banner;
    }

    public void setEnd_banner(List<EndBannerBean> end_banner) {
        this.end_banner = end_banner;
    }

    public static class TopBannerBean {
        // 2 goods detail, 3 category, 4 web page; banner_url is the goods id, category id or url.
        private int url_type;
        /**
         * banner_url is read according to url_type. An int url_type left unset is 0, which matches
         * none of the codes listed above.
         */
        private String banner_url;
        private String name;
        private String img_url;

        public int getUrl_type() {
            return url_type;
        }

        public void setUrl_type(int url_type) {
            this.url_type = url_type;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    public static class CategoryTopBean {
        /**
         * cat_id is a string here, while JDClassBean.FristInfoBean keeps its cat_id as an int, so
         * comparing ids across the two needs a conversion.
         */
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

    /**
     * MidBannerBean matches TopBannerBean except that its code field is named type and it adds
     * remark, so one accessor cannot read both.
     */
    public static class MidBannerBean {
        // Same values as TopBannerBean.url_type.
        private int type;
        private String banner_url;
        private String name;
        /**
         * remark is extra text that only middle banners carry.
         */
        private String remark;
        private String img_url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * EndBannerBean holds only an image and has no type code or banner_url.
     */
    public static class EndBannerBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
