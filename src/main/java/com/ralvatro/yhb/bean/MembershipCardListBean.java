/*
 * Holds a list reply whose result is a list of MembershipCardBean entries.
 */
package com.ralvatro.yhb.bean;

import java.util.ArrayList;

public class MembershipCardListBean {
	private ArrayList<MembershipCardBean> result;

	public ArrayList<MembershipCardBean> getResult() {
		return result;
	}
}
