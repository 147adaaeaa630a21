/*
 * Plain holder of a user's id, phone, token code and server time, with a getter and setter for
 * each; the login screen reads the stored copy's phone.
 */
package com.ralvatro.yhb.bean;

public class LoginBean {
	private String userId;
	private String phone;
	private String tokenCode;
	private String serverTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
}
