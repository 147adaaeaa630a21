/*
 * Describes one purchasable membership card product, with its price, discount, bonus amount and
 * text descriptions, as string fields with getters and setters. It is Serializable, so a whole
 * instance can be written out and read back with Java serialization. The class does no computation
 * or validation, and unset fields read as null.
 */
package com.ralvatro.yhb.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

	/**
	 * A fixed version id; changing it makes previously written streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as a string, so it is compared by text and never parsed as a number here.
	 */
	private String id;
	private String cardName; // 会员卡名
	private String cardType; // 会员卡类型
	/**
	 * Cost, discount and bonus amount are strings, so any arithmetic on them needs parsing first;
	 * null means the value was never set, not zero.
	 */
	private String cost; // 成本
	/**
	 * These two are stored as given, with no parsing, range check or link between them.
	 */
	private String rechargeNum;
	private String perCount;
	private String discount; // 折扣
	private String giveAmount; // 赠送金额
	/**
	 * The descriptive texts are held verbatim; no length limit or formatting is applied.
	 */
	private String introduction; // 会卡简介
	private String rightsInterests; // 会员卡权益
	private String insurance; // 保险
	private String useDesc; // 使用说明
	/**
	 * Stored as an unparsed string.
	 */
	private String serverTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getRechargeNum() {
		return rechargeNum;
	}

	public void setRechargeNum(String rechargeNum) {
		this.rechargeNum = rechargeNum;
	}

	public String getPerCount() {
		return perCount;
	}

	public void setPerCount(String perCount) {
		this.perCount = perCount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGiveAmount() {
		return giveAmount;
	}

	public void setGiveAmount(String giveAmount) {
		this.giveAmount = giveAmount;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getRightsInterests() {
		return rightsInterests;
	}

	public void setRightsInterests(String rightsInterests) {
		this.rightsInterests = rightsInterests;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getUseDesc() {
		return useDesc;
	}

	public void setUseDesc(String useDesc) {
		this.useDesc = useDesc;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

}
