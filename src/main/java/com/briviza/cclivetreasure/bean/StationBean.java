/*
 * Holds a station's id, name, address, reception and working time as Strings. It is Serializable
 * so a station can be passed through Java serialization.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class StationBean implements Serializable {
    private String id;
    private String name;
    private String add;
    private String reception;
    private String workTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getReception() {
        return reception;
    }

    public void setReception(String reception) {
        this.reception = reception;
    }

    /**
     * workTime is one text value; opening and closing times are not split or parsed here.
     */
    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
