/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.briviza.cclivetreasure.bean.market;

public class FirstCategoryGoodsEntity {
}
