/*
 * Carries estate, community, property and user details as seven String properties, each with a
 * plain getter and setter and no checks.
 */
package com.briviza.cclivetreasure.bean;

/**
 * Unlike several beans here, this class does not implement Serializable, so an ObjectOutputStream
 * rejects an instance with NotSerializableException.
 */
public class RepairBean {
	private String estate_id;
	private String community_id;
	/**
	 * The name field is p_community_name, with accessors getP_community_name and
	 * setP_community_name, not community_name as in RentParkMsgBean.
	 */
	private String p_community_name;
	private String estate_detail;
	private String property_id;
	private String user_name;
	private String user_phone;

	public String getEstate_id() {
		return estate_id;
	}
	public void setEstate_id(String estate_id) {
		this.estate_id = estate_id;
	}
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getP_community_name() {
		return p_community_name;
	}
	public void setP_community_name(String p_community_name) {
		this.p_community_name = p_community_name;
	}
	public String getEstate_detail() {
		return estate_detail;
	}
	public void setEstate_detail(String estate_detail) {
		this.estate_detail = estate_detail;
	}
	public String getProperty_id() {
		return property_id;
	}
	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	
}
