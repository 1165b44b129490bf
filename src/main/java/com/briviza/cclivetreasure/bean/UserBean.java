/*
 * Wraps a user record in a nested Data object on top of BaseBean, with Data holding profile,
 * account and sign-in values behind getter and setter pairs. The outer data field is null until
 * set. Data fields default to null for Strings and 0 for the int and long ones.
 */
package com.briviza.cclivetreasure.bean;

public class UserBean extends BaseBean {

	/**
	 * The fixed serialVersionUID keeps serialized forms readable across field changes that Java
	 * serialization treats as compatible. Changing the value makes older serialized bytes
	 * unreadable.
	 */
	private static final long serialVersionUID = -756121288782684854L;

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * Data is a non-static inner class, so it is constructed as outer.new Data() and each instance
	 * keeps a hidden reference to the UserBean that created it. Serializing a Data instance also
	 * serializes that enclosing object.
	 */
	public class Data implements java.io.Serializable {
		String user_head_img;
		String user_id;
		String user_card_id;
		String head_img_url;
		String user_phone;
		String user_nick;
		String user_real_name;
		String user_password;
		String user_job;
		String user_age;
		String user_gender;
		String first_sign;
		String user_free_money;
		int user_amount;
		long user_reg_time;
		int user_pay_free;
		
		public int getUserPayFree() {
			return user_pay_free;
		}

		public void setUserPayFree(int user_pay_free) {
			this.user_pay_free = user_pay_free;
		}

		/**
		 * id and status are declared between the methods but are ordinary package-private fields
		 * like the rest.
		 */
		int id;
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getFirstSign() {
			return first_sign;
		}

		public void setFirstSign(String first_sign) {
			this.first_sign = first_sign;
		}

		public String getUserFreeMoney() {
			return user_free_money;
		}

		public void setUserFreeMoney(String user_free_money) {
			this.user_free_money = user_free_money;
		}

		/**
		 * Accessor names do not mirror the fields. getUserHeadImgUrl reads head_img_url, which is
		 * separate from the user_head_img behind getUserHeadImg, and getNick reads user_nick.
		 */
		public String getUserHeadImgUrl() {
			return head_img_url;
		}

		public void setUserHeadImgUrl(String head_img_url) {
			this.head_img_url = head_img_url;
		}

		public String getUserId() {
			return user_id;
		}

		public void setUserId(String user_id) {
			this.user_id = user_id;
		}

		public String getUserCardId() {
			return user_card_id;
		}

		public void setUserCardId(String user_card_id) {
			this.user_card_id = user_card_id;
		}

		public String getNick() {
			return user_nick;
		}

		public void setNick(String user_nick) {
			this.user_nick = user_nick;
		}

		public String getUserRealName() {
			return user_real_name;
		}

		public void setUserRealName(String user_real_name) {
			this.user_real_name = user_real_name;
		}

		public String getUserPassword() {
			return user_password;
		}

		public void setUserPassword(String user_password) {
			this.user_password = user_password;
		}

		public String getUserHeadImg() {
			return user_head_img;
		}

		public void setUserHeadImg(String user_head_img) {
			this.user_head_img = user_head_img;
		}

		public String getUserPhone() {
			return user_phone;
		}

		public void setUserPhone(String user_phone) {
			this.user_phone = user_phone;
		}

		public String getUserJob() {
			return user_job;
		}

		public void setUserJob(String user_job) {
			this.user_job = user_job;
		}

		public long getUserRegTime() {
			return user_reg_time;
		}

		public void setUserRegTime(long user_reg_time) {
			this.user_reg_time = user_reg_time;
		}

		int status;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUserGender() {
			return user_gender;
		}

		public void setUserGender(String user_gender) {
			this.user_gender = user_gender;
		}
		public String getUserAge() {
			return user_age;
		}

		public void setUserAge(String user_age) {
			this.user_age = user_age;
		}
	}

}
