/*
 * Holds one membership card together with its latest recharge details, as string fields with a
 * getter and setter each. It is Serializable, so an instance can be written out and restored
 * whole. Nothing is computed or checked here: each getter returns exactly what its setter last
 * stored, or null if it was never set.
 */
package com.ralvatro.yhb.bean;

import java.io.Serializable;

public class MembershipCardBean implements Serializable {
	/**
	 * A fixed version id; streams written under a different value are rejected on deserialization
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String cardId;
	private String cardName; // 会员卡名称
	private String cardType; // 会员卡类型
	private String medium; // 发卡媒体
	/**
	 * Counts and amounts are stored as strings, so callers must parse them before doing any
	 * arithmetic; an unset value is null, not zero, and a non-numeric string will only fail at the
	 * point where it is parsed.
	 */
	private String rechargeNum; // 已充值次数
	/**
	 * No value is derived here: totalAmt and rechargeAmt are set independently, so nothing keeps
	 * them consistent with each other or with rechargeNum.
	 */
	private String totalAmt;
	private String cardStatus; // 会员卡状态
	/**
	 * Recharge status and time sit beside the card's own cardStatus as separate fields; setting
	 * one never changes the other.
	 */
	private String rechargeStatus;
	private String rechargeTime;
	private String oilCardNo; // 加油卡卡号
	private String rechargeAmt; // 充值金额
	private String oilCardType; // 加油卡类型
	private String serviceId; // 服务编号（流水号）
	/**
	 * Kept as an unparsed string exactly as it was set.
	 */
	private String serverTime;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getRechargeNum() {
		return rechargeNum;
	}

	public void setRechargeNum(String rechargeNum) {
		this.rechargeNum = rechargeNum;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getRechargeStatus() {
		return rechargeStatus;
	}

	public void setRechargeStatus(String rechargeStatus) {
		this.rechargeStatus = rechargeStatus;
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

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public String getRechargeAmt() {
		return rechargeAmt;
	}

	public void setRechargeAmt(String rechargeAmt) {
		this.rechargeAmt = rechargeAmt;
	}

}
