/*
 * Holds one card recharge record as plain string fields, each with a getter and setter. It is
 * Serializable, so a whole instance can be written and read back with Java serialization.
 */
package com.ralvatro.yhb.bean;

import java.io.Serializable;

public class CardRechargeBean implements Serializable {
	/**
	 * A fixed version id; changing it makes streams written with the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String cardId;
	/**
	 * Status, period, times and ids are all kept as raw strings; nothing here parses or checks
	 * them, so the setters accept any value, including null.
	 */
	private String rechargeStatus;
	private String periodId; // 期数ID
	private String rechargeTime;
	private String oilCardNo; // 加油卡卡号
	private String oilCardType; // 加油卡类型
	private String serviceId; // 服务编号（流水号）
	/**
	 * Left null until set, like every field here, because no constructor fills anything in.
	 */
	private String serverTime;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getRechargeStatus() {
		return rechargeStatus;
	}

	public void setRechargeStatus(String rechargeStatus) {
		this.rechargeStatus = rechargeStatus;
	}

	public String getPeriodId() {
		return periodId;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public String getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public String getOilCardNo() {
		return oilCardNo;
	}

	public void setOilCardNo(String oilCardNo) {
		this.oilCardNo = oilCardNo;
	}

	public String getOilCardType() {
		return oilCardType;
	}

	public void setOilCardType(String oilCardType) {
		this.oilCardType = oilCardType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

}
