/*
 * Holds one community the user belongs to, together with its sun list of entries. Each entry
 * repeats community_id and adds building, unit, room, the user's role, real name and phone.
 * isChoosed turns the default key into a boolean, so callers need no string check of their own.
 */
package com.briviza.cclivetreasure.bean.community;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class EstateEntity {
    private String community_id;
    private String community_name;
    // "1" marks the user's default community.
    @SerializedName("default")
    private String defaultX;
    /**
     * sun stays null when Gson finds no matching key, so iterate it only after a null check; an
     * empty list means no entries.
     */
    private List<SunBean> sun;

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    /**
     * The JSON key is default, which is a Java keyword, so the field is named defaultX and Gson
     * maps it through the annotation. Changing the annotation value would leave defaultX null.
     */
    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    // The default community is the chosen one.
    public boolean isChoosed() {
        // Calling equals on the literal means a null defaultX returns false instead of throwing.
        // The match is exact: "1" gives true, while "0", "" or " 1" give false.
        return "1".equals(defaultX);
    }

    public List<SunBean> getSun() {
        return sun;
    }

    public void setSun(List<SunBean> sun) {
        this.sun = sun;
    }

    /**
     * Holds one room record inside a community. Its community_id is stored separately, and nothing
     * checks that it matches the outer one.
     */
    public static class SunBean {
        private String community_id;
        private String estate_id;
        private String p_building;
        private String p_unit;
        private String p_room;
        // 1 owner, 2 family, 3 tenant.
        private String user_role;
        private String user_real_name;
        private String user_phone;

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getEstate_id() {
            return estate_id;
        }

        public void setEstate_id(String estate_id) {
            this.estate_id = estate_id;
        }

        public String getP_building() {
            return p_building;
        }

        public void setP_building(String p_building) {
            this.p_building = p_building;
        }

        public String getP_unit() {
            return p_unit;
        }

        public void setP_unit(String p_unit) {
            this.p_unit = p_unit;
        }

        public String getP_room() {
            return p_room;
        }

        public void setP_room(String p_room) {
            this.p_room = p_room;
        }

        /**
         * user_role is text, so role checks compare strings such as "1", not ints.
         */
        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        public String getUser_real_name() {
            return user_real_name;
        }

        public void setUser_real_name(String user_real_name) {
            this.user_real_name = user_real_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }
    }
}
