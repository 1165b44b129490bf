package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/** The status part of a server response (200 = success), shared by the response beans. */
public class BaseBean implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
