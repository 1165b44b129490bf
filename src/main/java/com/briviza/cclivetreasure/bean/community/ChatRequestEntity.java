/*
 * Carries a controller and action name plus the group, user, page and content fields a chat
 * request may need. Each request sets only the subset its action uses and leaves the rest null.
 */
package com.briviza.cclivetreasure.bean.community;

/**
 * A request sent over the group-chat socket. It is turned into JSON with Gson, so the
 * field names are the keys the chat server receives; unset fields are left out.
 */
public class ChatRequestEntity {
    private String controller;
    private String action;
    private String group_id;
    /**
     * new_group_id sits beside group_id so one request can name two groups; nothing here checks
     * that they differ.
     */
    private String new_group_id;
    private String user_id;
    private String nick;
    private String user_head;
    /**
     * page is a String, so a page number such as "1" is written as a JSON string rather than a
     * number.
     */
    private String page;
    /**
     * content nests a ChatContentEntity, so its message and img are written as an inner object
     * under the content key.
     */
    private ChatContentEntity content;

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getNew_group_id() {
        return new_group_id;
    }

    public void setNew_group_id(String new_group_id) {
        this.new_group_id = new_group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public ChatContentEntity getContent() {
        return content;
    }

    public void setContent(ChatContentEntity content) {
        this.content = content;
    }
}
