/*
 * Holds one member's id, phone, real name, entry time and role code in plain fields with matching
 * getters and setters; nothing validates or converts, so any value, null included, is kept as
 * given.
 */
package com.briviza.cclivetreasure.bean.community;

public class PermissionNumberEntity {
    private String user_id;
    private String user_phone;
    private String user_real_name;
    /**
     * entry_time is kept as unparsed text, so its format is whatever was set.
     */
    private String entry_time;
    // 1 owner, 2 family, 3 tenant.
    private int user_role;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public void setEntry_time(String entry_time) {
        this.entry_time = entry_time;
    }

    /**
     * An int field left unset reads as 0, a value outside the 1 to 3 codes.
     */
    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }
}
