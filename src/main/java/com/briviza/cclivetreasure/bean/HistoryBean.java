/*
 * Holds one history record as seven text fields with plain getters and setters. No setter checks
 * or converts its input, so every getter returns null until its field is set.
 */
package com.briviza.cclivetreasure.bean;

public class HistoryBean {
    private String id;
    private String history_id;
    private String pname;
    private String pid;
    private String user_id;
    private String create_time;
    private String status;

    /**
     * id and history_id are separate fields and neither is derived from the other, so a caller
     * must set each one it later reads.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
