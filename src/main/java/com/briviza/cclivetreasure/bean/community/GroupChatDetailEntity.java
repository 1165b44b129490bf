/*
 * Holds one member as a group id, user id, nick and head image, all Strings. Each member repeats
 * group_id, so a list of members can be filtered by group without outer context.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * One member of a group chat.
 */
public class GroupChatDetailEntity {
    private String group_id;
    private String user_id;
    private String user_nick;
    private String user_head_img;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    /**
     * user_head_img is kept as given, and an unset value reads null.
     */
    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }
}
