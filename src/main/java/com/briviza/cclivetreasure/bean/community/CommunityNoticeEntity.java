/*
 * Holds a page of notices: three int counters and a list of NoticeEntity items, each with string
 * ids, title, content, creation time and status. Only getters exist, so values can only be filled
 * from outside the class's own methods, for example by reflection.
 */
package com.briviza.cclivetreasure.bean.community;

import java.util.List;

public class CommunityNoticeEntity {
    private int this_page;

    public int getThis_page() {
        return this_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_limit() {
        return total_limit;
    }

    public List<NoticeEntity> getNotice() {
        return notice;
    }

    private int total_page;
    private int total_limit;
    /**
     * Null until assigned; getNotice returns this list reference itself, not a copy.
     */
    private List<NoticeEntity> notice;


    /**
     * A non-static inner class, so each instance needs an enclosing CommunityNoticeEntity before
     * it can be created.
     */
    public class NoticeEntity {
        private String id;

        public String getId() {
            return id;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        private String notice_id;
        private String property_id;
        private String community_id;
        private String notice_title;
        private String notice_content;
        private String create_time;
        private String status;
    }
}
