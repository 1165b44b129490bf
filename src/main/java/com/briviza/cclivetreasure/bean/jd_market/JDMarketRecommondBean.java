/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.briviza.cclivetreasure.bean.jd_market;

public class JDMarketRecommondBean {
}
