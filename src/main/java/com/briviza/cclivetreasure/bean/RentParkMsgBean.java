/*
 * Holds one rental listing as plain String properties. Each property is read and written only
 * through its own getter and setter pair, with no validation, parsing or defaulting, so an unset
 * property reads back as null. Instances are Serializable and can be passed whole between
 * components.
 */
package com.briviza.cclivetreasure.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and bytes written before the change no
 * longer deserialize.
 */
public class RentParkMsgBean implements Serializable{
	private String rent_id;
	private String num_id;
	private String num_name;
	private String owner_user_id;
	private String community_id;
	private String community_name;
	private String num_type;
	/**
	 * The field effectie_time and its accessors getEffectie_time and setEffectie_time use this
	 * spelling, so any code that maps properties by name must use the same spelling.
	 */
	private String effectie_time;
	private String expired_time;
	private String rent_term;
	/**
	 * Price and term are kept as text, and the setters accept any String, including non-numeric
	 * text. Arithmetic or numeric comparison needs parsing first.
	 */
	private String rent_price;
	private String rent_message_title;
	private String rent_message_description;
	private String rent_file_id;
	/**
	 * Times are Strings too, so comparing two of them as text orders them correctly only if both
	 * use the same fixed-width format.
	 */
	private String rent_release_time;
	private String renter_user_id;
	private String status;
	private String rent_image_url;
	private String renter_user_phone;
	/**
	 * startFrame and endFrame use camelCase, unlike the other snake_case fields, and their
	 * accessors follow suit (getStartFrame, not getStart_frame).
	 */
	private String startFrame;
	private String endFrame;
	
	public String getRent_id() {
		return rent_id;
	}
	public void setRent_id(String rent_id) {
		this.rent_id = rent_id;
	}
	public String getNum_id() {
		return num_id;
	}
	public void setNum_id(String num_id) {
		this.num_id = num_id;
	}
	public String getNum_name() {
		return num_name;
	}
	public void setNum_name(String num_name) {
		this.num_name = num_name;
	}
	public String getOwner_user_id() {
		return owner_user_id;
	}
	public void setOwner_user_id(String owner_user_id) {
		this.owner_user_id = owner_user_id;
	}
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getCommunity_name() {
		return community_name;
	}
	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}
	public String getNum_type() {
		return num_type;
	}
	public void setNum_type(String num_type) {
		this.num_type = num_type;
	}
	public String getEffectie_time() {
		return effectie_time;
	}
	public void setEffectie_time(String effectie_time) {
		this.effectie_time = effectie_time;
	}
	public String getExpired_time() {
		return expired_time;
	}
	public void setExpired_time(String expired_time) {
		this.expired_time = expired_time;
	}
	public String getRent_term() {
		return rent_term;
	}
	public void setRent_term(String rent_term) {
		this.rent_term = rent_term;
	}
	public String getRent_price() {
		return rent_price;
	}
	public void setRent_price(String rent_price) {
		this.rent_price = rent_price;
	}
	public String getRent_message_title() {
		return rent_message_title;
	}
	public void setRent_message_title(String rent_message_title) {
		this.rent_message_title = rent_message_title;
	}
	public String getRent_message_description() {
		return rent_message_description;
	}
	public void setRent_message_description(String rent_message_description) {
		this.rent_message_description = rent_message_description;
	}
	public String getRent_file_id() {
		return rent_file_id;
	}
	public void setRent_file_id(String rent_file_id) {
		this.rent_file_id = rent_file_id;
	}
	public String getRent_release_time() {
		return rent_release_time;
	}
	public void setRent_release_time(String rent_release_time) {
		this.rent_release_time = rent_release_time;
	}
	public String getRenter_user_id() {
		return renter_user_id;
	}
	public void setRenter_user_id(String renter_user_id) {
		this.renter_user_id = renter_user_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRent_image_url() {
		return rent_image_url;
	}
	public void setRent_image_url(String rent_image_url) {
		this.rent_image_url = rent_image_url;
	}
	public String getRenter_user_phone() {
		return renter_user_phone;
	}
	public void setRenter_user_phone(String renter_user_phone) {
		this.renter_user_phone = renter_user_phone;
	}
	public String getStartFrame() {
		return startFrame;
	}
	public void setStartFrame(String startFrame) {
		this.startFrame = startFrame;
	}
	public String getEndFrame() {
		return endFrame;
	}
	public void setEndFrame(String endFrame) {
		this.endFrame = endFrame;
	}
	
}
