/*
 * Declares no members of its own and only extends BaseBean.
 */
package com.briviza.cclivetreasure.bean;

public class IsCodeBean extends BaseBean{
}
