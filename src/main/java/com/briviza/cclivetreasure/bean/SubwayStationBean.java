/*
 * Describes a metro station, one of its exits and a distance, all as String properties, plus two
 * public lists attached to the station. Station fields (metro_*) and exit fields (exit_*) sit side
 * by side in one flat object, so an instance holds at most one set of exit values at a time.
 * Getters and setters store and return references without checks.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubwayStationBean implements Serializable{
	/**
	 * Both lists are created empty at construction, so they start non-null. Because they are
	 * public and non-final, any caller can reassign them or set them to null, and neither list has
	 * accessors.
	 */
	public ArrayList<String> circuitList = new ArrayList<String>();
	/**
	 * Elements are CircuitMsgBean, so that class must also be Serializable for a station to
	 * serialize while this list holds entries.
	 */
	public ArrayList<CircuitMsgBean> list = new ArrayList<CircuitMsgBean>();
	private String metro_id;
	private String metro_name;
	private String metro_location;
	private String metro_longitude;
	private String metro_latitude;
	/**
	 * The flags is_transfer, is_begin and is_end are Strings rather than booleans, so callers
	 * compare them by text.
	 */
	private String is_transfer;
	private String is_begin;
	private String is_end;
	/**
	 * metro_order is also text, so sorting stations on it without parsing compares character by
	 * character and places "10" before "9".
	 */
	private String metro_order;
	private String belong_to_circuit;
	private String status;
	private String exit_id;
	private String exit_name;
	private String exit_location;
	private String exit_longitude;
	private String exit_latitude;
	/**
	 * exit_distance and distance are separate fields, and setting one leaves the other unchanged.
	 */
	private String exit_distance;
	private String exit_file;
	private String distance;
	
	public String getMetro_id() {
		return metro_id;
	}
	public void setMetro_id(String metro_id) {
		this.metro_id = metro_id;
	}
	public String getMetro_name() {
		return metro_name;
	}
	public void setMetro_name(String metro_name) {
		this.metro_name = metro_name;
	}
	public String getMetro_location() {
		return metro_location;
	}
	public void setMetro_location(String metro_location) {
		this.metro_location = metro_location;
	}
	public String getMetro_longitude() {
		return metro_longitude;
	}
	public void setMetro_longitude(String metro_longitude) {
		this.metro_longitude = metro_longitude;
	}
	public String getMetro_latitude() {
		return metro_latitude;
	}
	public void setMetro_latitude(String metro_latitude) {
		this.metro_latitude = metro_latitude;
	}
	public String getIs_transfer() {
		return is_transfer;
	}
	public void setIs_transfer(String is_transfer) {
		this.is_transfer = is_transfer;
	}
	public String getIs_begin() {
		return is_begin;
	}
	public void setIs_begin(String is_begin) {
		this.is_begin = is_begin;
	}
	public String getIs_end() {
		return is_end;
	}
	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}
	public String getMetro_order() {
		return metro_order;
	}
	public void setMetro_order(String metro_order) {
		this.metro_order = metro_order;
	}
	public String getBelong_to_circuit() {
		return belong_to_circuit;
	}
	public void setBelong_to_circuit(String belong_to_circuit) {
		this.belong_to_circuit = belong_to_circuit;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getExit_id() {
		return exit_id;
	}
	public void setExit_id(String exit_id) {
		this.exit_id = exit_id;
	}
	public String getExit_name() {
		return exit_name;
	}
	public void setExit_name(String exit_name) {
		this.exit_name = exit_name;
	}
	public String getExit_location() {
		return exit_location;
	}
	public void setExit_location(String exit_location) {
		this.exit_location = exit_location;
	}
	public String getExit_longitude() {
		return exit_longitude;
	}
	public void setExit_longitude(String exit_longitude) {
		this.exit_longitude = exit_longitude;
	}
	public String getExit_latitude() {
		return exit_latitude;
	}
	public void setExit_latitude(String exit_latitude) {
		this.exit_latitude = exit_latitude;
	}
	public String getExit_distance() {
		return exit_distance;
	}
	public void setExit_distance(String exit_distance) {
		this.exit_distance = exit_distance;
	}
	public String getExit_file() {
		return exit_file;
	}
	public void setExit_file(String exit_file) {
		this.exit_file = exit_file;
	}
}
