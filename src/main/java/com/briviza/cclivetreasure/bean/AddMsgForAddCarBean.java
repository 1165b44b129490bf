/*
 * Serializable holder for the choices made when adding a vehicle: brand, series, model,
 * displacement, gearbox and fuel, each kept as an id string with a matching display name, plus an
 * int type and an int id. Every string field starts as "", so its getter returns "" rather than
 * null until a setter stores something else; the two int fields start at 0. Because it is
 * Serializable, an instance can be written with Java serialization, for example into an Android
 * Bundle.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * 车辆品牌、型号等信息的对象
 */
public class AddMsgForAddCarBean implements Serializable {
    //车辆品牌
    private String carBrandId = "";
    /**
     * Each id field is paired with the name field after it; a setter updates only one side, so
     * callers must set both to keep a pair consistent.
     */
    private String carBrandName = "";
    //车系
    private String logoId = "";
    private String logoName = "";
    //型号
    private String carModelId = "";
    private String carModelName = "";
    //排量
    private String carDisId = "";
    private String carDisName = "";
    //变速箱
    private String carBoxId = "";
    private String carBoxName = "";
    //燃料
    private String carFuelId = "";
    private String carFuelName = "";

    /**
     * Starts at 0, so an unset type cannot be told apart from a type explicitly set to 0.
     */
    private int type;//类型
    /**
     * Like type, this is 0 until set.
     */
    private int id;

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarDisId() {
        return carDisId;
    }

    public void setCarDisId(String carDisId) {
        this.carDisId = carDisId;
    }

    public String getCarBoxId() {
        return carBoxId;
    }

    public void setCarBoxId(String carBoxId) {
        this.carBoxId = carBoxId;
    }

    public String getCarFuelId() {
        return carFuelId;
    }

    public void setCarFuelId(String carFuelId) {
        this.carFuelId = carFuelId;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarDisName() {
        return carDisName;
    }

    public void setCarDisName(String carDisName) {
        this.carDisName = carDisName;
    }

    public String getCarBoxName() {
        return carBoxName;
    }

    public void setCarBoxName(String carBoxName) {
        this.carBoxName = carBoxName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCarFuelName() {
        return carFuelName;
    }

    public void setCarFuelName(String carFuelName) {
        this.carFuelName = carFuelName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
