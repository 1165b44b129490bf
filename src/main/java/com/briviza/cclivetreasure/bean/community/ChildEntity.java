/*
 * Declares an empty class; it holds no state and no behaviour.
 */
package com.briviza.cclivetreasure.bean.community;

public class ChildEntity {

}
