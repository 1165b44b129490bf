/*
 * Holds one board entry: title, content, time and status, all strings with plain accessors.
 */
package com.briviza.cclivetreasure.bean;

public class BoardBean {
    private String title;
    private String content;
    private String time;
    /**
     * Free text; the bean enforces no set of status values.
     */
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
