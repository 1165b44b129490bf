/*
 * Wraps one list of CarportsDetailsBean entries.
 */
package com.briviza.cclivetreasure.bean;

import java.util.ArrayList;

public class CarportBean {
    /**
     * Starts as an empty list, so the getter returns non-null unless setCarportsList is given
     * null.
     */
    private ArrayList<CarportsDetailsBean> carportsList = new ArrayList<CarportsDetailsBean>();

    public ArrayList<CarportsDetailsBean> getCarportsList() {
        return carportsList;
    }

    public void setCarportsList(ArrayList<CarportsDetailsBean> carportsList) {
        this.carportsList = carportsList;
    }
}
