/*
 * Holds a single visitor_id String in a Serializable bean with one getter and setter.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class VisitorRecordBean implements Serializable{
	private String visitor_id;

	public String getVisitor_id() {
		return visitor_id;
	}

	public void setVisitor_id(String visitor_id) {
		this.visitor_id = visitor_id;
	}
}
