/*
 * Only nests the static DataBean. The outer class has no fields of its own, so it acts purely as a
 * namespace for the per-notice record.
 */
package com.briviza.cclivetreasure.bean;

public class MyNewsBean {

    /**
     * Holds one notice as seven String fields plus an int url_type. Because url_type is primitive
     * it reads 0 when never set, while the String fields read null, so a missing url_type cannot
     * be told apart from an explicit 0.
     */
    public static class DataBean {
        private String notice_id;
        private String user_id;
        private String title;
        private String content;
        private String time;
        private String is_read;
        private String url;
        private int url_type;

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * is_read is a String rather than a boolean, so callers compare its text and must allow
         * for null when it was never set.
         */
        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getUrl_type() {
            return url_type;
        }

        public void setUrl_type(int url_type) {
            this.url_type = url_type;
        }
    }
}
