/*
 * Holds one car logo entry as strings: id, pid, name, first_letter, file_id, status, type and
 * img_url, with plain accessors and no checks.
 */
package com.briviza.cclivetreasure.bean;

public class CarLogoBean {
    private String id;
    private String pid;
    private String name;
    /**
     * A whole string rather than a char, so nothing limits it to one letter.
     */
    private String first_letter;
    private String file_id;
    private String status;
    private String type;
    /**
     * Separate from file_id; setting one does not fill the other, and either may be null while the
     * other is set.
     */
    private String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
