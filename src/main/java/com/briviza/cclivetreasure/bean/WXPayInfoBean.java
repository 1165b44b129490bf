/*
 * Wraps one recharge record, held in the inner WXPayInfoBeanData, on top of BaseBean. Ids, amount
 * and time are plain Strings with unchecked accessors.
 */
package com.briviza.cclivetreasure.bean;

public class WXPayInfoBean extends BaseBean{

	private static final long serialVersionUID = 1838365578886198333L;
	WXPayInfoBeanData data;
	
	public WXPayInfoBeanData getData() {
		return data;
	}

	public void setData(WXPayInfoBeanData data) {
		this.data = data;
	}

	/**
	 * WXPayInfoBeanData is a non-static inner class, so it is created as outer.new
	 * WXPayInfoBeanData() and holds a reference to its WXPayInfoBean. recharge_amount is text and
	 * must be parsed before any arithmetic.
	 */
	public class WXPayInfoBeanData{
		private String recharge_id;
		private String user_id;
		private String recharge_amount;
		private String recharge_time;
		
		public String getRecharge_id() {
			return recharge_id;
		}
		public void setRecharge_id(String recharge_id) {
			this.recharge_id = recharge_id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getRecharge_amount() {
			return recharge_amount;
		}
		public void setRecharge_amount(String recharge_amount) {
			this.recharge_amount = recharge_amount;
		}
		public String getRecharge_time() {
			return recharge_time;
		}
		public void setRecharge_time(String recharge_time) {
			this.recharge_time = recharge_time;
		}
		
	}
	
}
