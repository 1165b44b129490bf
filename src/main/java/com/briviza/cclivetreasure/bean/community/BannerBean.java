/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.briviza.cclivetreasure.bean.community;

public class BannerBean {
}
