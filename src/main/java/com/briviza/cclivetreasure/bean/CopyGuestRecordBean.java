/*
 * Response wrapper that extends BaseBean and carries a list of visitor records in data, each one
 * an instance of the nested CopyGuestRecordBeans class. data starts null and changes only through
 * setData, so a response without a list leaves getData returning null. The nested class holds the
 * fields for each visit: ids, visitor name and phone, avatar, visit time, an auth value and a
 * status.
 */
package com.briviza.cclivetreasure.bean;

import java.util.List;

public class CopyGuestRecordBean extends BaseBean {

    /**
     * A fixed serial version id keeps previously serialized instances readable as long as the
     * class's fields stay compatible.
     */
    private static final long serialVersionUID = 4145414962721806550L;
    List<CopyGuestRecordBeans> data;

    public List<CopyGuestRecordBeans> getData() {
        return data;
    }

    public void setData(List<CopyGuestRecordBeans> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing CopyGuestRecordBean and
     * must be created through one, for example outer.new CopyGuestRecordBeans().
     */
    public class CopyGuestRecordBeans {

        private int id;
        private String user_id;
        private String estate_id;
        private String visitor_user_id;
        private String visitor_name;
        private String vistitor_phone;
        /**
         * create_time is a long while visit_time is a String, so the two times need different
         * handling when compared or formatted.
         */
        private long create_time;
        /**
         * auth and status start at 0, so an unset value reads as 0.
         */
        private int auth;
        private int status;
        private String visitor_head_img;//头像
        private String visit_time;//访问时间
        private String visitor_id;//访客记录id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getEstate_id() {
            return estate_id;
        }

        public void setEstate_id(String estate_id) {
            this.estate_id = estate_id;
        }

        public String getVisitor_user_id() {
            return visitor_user_id;
        }

        public void setVisitor_user_id(String visitor_user_id) {
            this.visitor_user_id = visitor_user_id;
        }

        public String getVisitor_name() {
            return visitor_name;
        }

        public void setVisitor_name(String visitor_name) {
            this.visitor_name = visitor_name;
        }

        public String getVistitor_phone() {
            return vistitor_phone;
        }

        public void setVistitor_phone(String vistitor_phone) {
            this.vistitor_phone = vistitor_phone;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getVisitor_head_img() {
            return visitor_head_img;
        }

        public void setVisitor_head_img(String visitor_head_img) {
            this.visitor_head_img = visitor_head_img;
        }

        public String getVisit_time() {
            return visit_time;
        }

        public void setVisit_time(String visit_time) {
            this.visit_time = visit_time;
        }

        public String getVisitor_id() {
            return visitor_id;
        }

        public void setVisitor_id(String visitor_id) {
            this.visitor_id = visitor_id;
        }
    }
}
