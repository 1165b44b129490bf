/*
 * Holds gender, age and position as Strings and is Serializable. Because age is text, any
 * arithmetic on it needs a null check and parsing first.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class PersonalDataBean implements Serializable {
    private String gender;
    private String age;
    private String position;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
