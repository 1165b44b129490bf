/*
 * Holds a group's id, name and num as Strings, plus an int status.
 */
package com.briviza.cclivetreasure.bean.community;

public class GroupChatEntity {
    private String group_id;
    private String group_name;
    private String num;
    // 1 when the user may enter; otherwise the user is blacklisted there.
    private int status;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * status is primitive, so an absent value reads 0, which under the rule on the field counts as
     * blacklisted rather than allowed.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
