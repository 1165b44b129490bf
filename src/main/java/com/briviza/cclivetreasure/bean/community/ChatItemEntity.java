/*
 * Holds one chat entry: the sender's user_id, nick and user_head, a category and type, a
 * ChatContentEntity payload and an update time. It also carries an itemType that is stored apart
 * from category and type. Every field is private and is read or written through its own getter and
 * setter.
 */
package com.briviza.cclivetreasure.bean.community;

public class ChatItemEntity {
    private String user_id;
    private int category;
    private  ChatContentEntity content;
    private String type;
    private String update_time;
    private String nick;
    private String user_head;
    /**
     * Stays 0 when the no-argument constructor is used; only the int constructor or setItemType
     * changes it.
     */
    private int itemType;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ChatContentEntity getContent() {
        return content;
    }

    public void setContent(ChatContentEntity content) {
        this.content = content;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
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

    /**
     * Sets only itemType; every other field stays null or 0 until its setter runs.
     */
    public ChatItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public ChatItemEntity() {
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
