/*
 * Holds a list reply whose result is a list of CardRechargeBean entries.
 */
package com.ralvatro.yhb.bean;

import java.util.ArrayList;

public class CardRechargeListBean {
	private ArrayList<CardRechargeBean> result;

	public ArrayList<CardRechargeBean> getResult() {
		return result;
	}
}
