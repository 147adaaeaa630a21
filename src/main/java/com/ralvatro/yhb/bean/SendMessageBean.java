/*
 * Holds a response's result code and server time as two strings, with a getter and setter for
 * each.
 */
package com.ralvatro.yhb.bean;

public class SendMessageBean {
	private String reCode;
	private String serverTime;
	
	public String getReCode() {
		return reCode;
	}
	public void setReCode(String reCode) {
		this.reCode = reCode;
	}
	public String getServerTime() {
		return serverTime;
	}
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
}
