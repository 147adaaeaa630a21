/*
 * Caches the views of one membership card row so recycled rows skip repeated findViewById lookups.
 */
package com.ralvatro.yhb.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 会员卡Item持有对象
 * 
 */
class MembershipCardHolder {

	RelativeLayout layout;
	ImageView typeIcon, stateIcon;
	TextView cardName, cardNoText, chargedText, futureText, totalText, notRechargeText;
	ProgressBar progressBar;
}
