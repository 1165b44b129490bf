/*
 * Fixed title, text and link used as the default share content; the link is the H5 host followed
 * by "/download".
 */
package com.briviza.cclivetreasure.utils;

import com.briviza.cclivetreasure.constants.Constant;

/**
 * 分享的默认内容
 */
public class Defaultcontent {
    public static final String title = "社区生活";
    public static final String text = "物业缴费、报修、停车、洗车保养、社区商城，社区生活一个应用全搞定。";
    public static final String url = Constant.H5_HOST + "/download";
}
