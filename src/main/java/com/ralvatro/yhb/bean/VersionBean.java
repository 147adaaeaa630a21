package com.ralvatro.yhb.bean;

public class VersionBean {
	private String versionName;
	/**
	 * Empty when the app is current, "0" when a newer version exists, "1" when the update is
	 * forced.
	 */
	private String isUpdate;

	public String getVersionName() {
		return versionName;
	}

	public String getIsUpdate() {
		return isUpdate;
	}
}
