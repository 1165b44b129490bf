/*
 * Carries a chosen community, building_num, unit, estate id and estate name, plus an isok flag,
 * and is Serializable so it can travel as an Intent or Bundle extra.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class CellValueBean implements Serializable {
    private String community;
    private String building_num;
    private String unit;
    private String estateId;
    private String estateName;
    /**
     * The only non-string field; it starts false, and its getter is isIsok because the is prefix
     * is added to the field name.
     */
    private boolean isok;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getBuilding_num() {
        return building_num;
    }

    public void setBuilding_num(String building_num) {
        this.building_num = building_num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEstateId() {
        return estateId;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public boolean isIsok() {
        return isok;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }
}
