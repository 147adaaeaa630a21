/*
 * Caches one recharge row's four TextViews so rows skip repeated lookups.
 */
package com.ralvatro.yhb.adapter;

import android.widget.TextView;

class CardRechargeHolder {

	TextView serialNumText, cardNoText, timeText, stateText;
}
