/*
 * Carries a single string validity flag, with a getter and setter for it.
 */
package com.ralvatro.yhb.bean;

public class CheckBean {
	private String isVaild;

	public String getIsVaild() {
		return isVaild;
	}

	public void setIsVaild(String isVaild) {
		this.isVaild = isVaild;
	}
	
	
}
