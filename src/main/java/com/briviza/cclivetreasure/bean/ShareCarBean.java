/*
 * Describes one shared-ride listing with twelve String fields. They cover the person's id, gender,
 * name, age/profession, image url and phone, plus the departure time, a passenger value, and
 * departure and bourn addresses, each split into a coarse and a detailed part. The accessors pass
 * references straight through, so unset fields read null.
 */
package com.briviza.cclivetreasure.bean;

public class ShareCarBean {
    private String id;
    private String gender;
    private String name;
    /**
     * age_profession is a single field: whatever separates the age from the profession lives
     * inside the text and is not split here.
     */
    private String age_profession;
    private String img_url;
    private String depart_time;
    /**
     * passenger is a String, so any count it holds must be parsed by the reader.
     */
    private String passenger;
    /**
     * depart_add and depart_detail_add are set separately, and the same holds for the bourn pair.
     * Nothing here joins them, so whoever reads both builds the full address.
     */
    private String depart_add;
    private String depart_detail_add;
    private String bourn_add;
    private String bourn_detail_add;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge_profession() {
        return age_profession;
    }

    public void setAge_profession(String age_profession) {
        this.age_profession = age_profession;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDepart_time() {
        return depart_time;
    }

    public void setDepart_time(String depart_time) {
        this.depart_time = depart_time;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getDepart_add() {
        return depart_add;
    }

    public void setDepart_add(String depart_add) {
        this.depart_add = depart_add;
    }

    public String getDepart_detail_add() {
        return depart_detail_add;
    }

    public void setDepart_detail_add(String depart_detail_add) {
        this.depart_detail_add = depart_detail_add;
    }

    public String getBourn_add() {
        return bourn_add;
    }

    public void setBourn_add(String bourn_add) {
        this.bourn_add = bourn_add;
    }

    public String getBourn_detail_add() {
        return bourn_detail_add;
    }

    public void setBourn_detail_add(String bourn_detail_add) {
        this.bourn_detail_add = bourn_detail_add;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
