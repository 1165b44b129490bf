/*
 * Holds a winning record's surname, name and time as three String properties in a Serializable
 * bean, each with a plain getter and setter. Nothing here parses record_time or joins the two name
 * parts.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

public class WinningRecordBean implements Serializable{
	private String record_surname;
	private String record_name;
	private String record_time;
	public String getRecord_surname() {
		return record_surname;
	}
	public void setRecord_surname(String record_surname) {
		this.record_surname = record_surname;
	}
	public String getRecord_name() {
		return record_name;
	}
	public void setRecord_name(String record_name) {
		this.record_name = record_name;
	}
	public String getRecord_time() {
		return record_time;
	}
	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}
}
