/*
 * Groups basic device details, an IMEI string, a build version name and numeric code, and a
 * handset name, as a plain holder with getters and setters.
 */
package com.ralvatro.yhb.bean;

public class DeviceBean {
	private String imei;
	private String build_version;
	/**
	 * The only non-string field; as an int it reads 0 when never set, while the string fields read
	 * null.
	 */
	private int build_version_code;
	private String mobileName;// 手机名称
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getBuild_version() {
		return build_version;
	}
	public void setBuild_version(String build_version) {
		this.build_version = build_version;
	}
	public int getBuild_version_code() {
		return build_version_code;
	}
	public void setBuild_version_code(int build_version_code) {
		this.build_version_code = build_version_code;
	}
	public String getMobileName() {
		return mobileName;
	}
	public void setMobileName(String mobileName) {
		this.mobileName = mobileName;
	}
}
