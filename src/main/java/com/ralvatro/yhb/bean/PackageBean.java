/*
 * Holds the installed app's version code and name; SplashRunnable compares the code with the saved
 * one and saves both.
 */
package com.ralvatro.yhb.bean;

public class PackageBean {
	private int packageCode;
	private String packageName;

	public int getPackageCode() {
		return packageCode;
	}

	public void setPackageCode(int packageCode) {
		this.packageCode = packageCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
