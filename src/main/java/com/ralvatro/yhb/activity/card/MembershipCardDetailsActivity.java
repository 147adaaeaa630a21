/*
 * Shows the details of one membership card passed in the launching intent under
 * "key_card_details". It fills the name, grouped card and fuel-card numbers, a coloured activation
 * state and a recharge summary. The summary is built from the recharged and total period counts.
 * Tapping the summary opens RechargeStateActivity with the card id and the same summary text, and
 * the back icon finishes the screen. When the extra is absent, every detail view is left untouched
 * and the summary is not clickable.
 */
package com.ralvatro.yhb.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.bean.MembershipCardBean;
import com.ralvatro.yhb.util.AppUtils;

public class MembershipCardDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Null when the intent lacks the extra, and onClick checks it before opening the recharge
	 * screen.
	 */
	private MembershipCardBean card;
	/**
	 * Built once in showCardDetails and forwarded unchanged to RechargeStateActivity so both
	 * screens show the same text.
	 */
	private String rechargeStateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membershipcarddetails);
		showCardDetails();
	}

	private void showCardDetails() {
		card = (MembershipCardBean) getIntent().getSerializableExtra(
				"key_card_details");
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		
		TextView ac_card_name_tv = (TextView) findViewById(R.id.ac_card_name_tv);
		TextView ac_card_number_tv = (TextView) findViewById(R.id.ac_card_number_tv);
		TextView ac_card_activation_code_tv = (TextView) findViewById(R.id.ac_card_activation_code_tv);
		TextView ac_card_activation_state_tv = (TextView) findViewById(R.id.ac_card_activation_state_tv);
		TextView ac_card_gas_number_tv = (TextView) findViewById(R.id.ac_card_gas_number_tv);
		TextView ac_card_recharge_state_tv = (TextView) findViewById(R.id.ac_card_recharge_state_tv);
		
		if (card != null) {
			//cardName
			String cardName = card.getCardName(); 
			// Medium "01" appends the solid-card label after a hyphen and "02" appends the
			// electronic-card label. Any other medium keeps the bare card name.
			if (card.getMedium().equals("01")) {
				cardName += ("-" + resources.getString(R.string.solid_card));
			} else if (card.getMedium().equals("02")) {
				cardName += ("-" + resources.getString(R.string.electronic_card));
			}
			ac_card_name_tv.setText(cardName);
			//cardId
			String cardId = AppUtils.groupByFour(card.getCardId());
			ac_card_number_tv.setText(cardId);
			// The activation code view is always set to empty text here, whatever the card holds.
			ac_card_activation_code_tv.setText("");
			//cardStatus
			String cardStatus = card.getCardStatus();
			// Status "0" shows red "not activated" and "2" shows grey "invalid". Status "1" needs
			// the period counts below. Any other status leaves the view's layout default.
			if (cardStatus.equals("0")) {
				ac_card_activation_state_tv.setTextColor(resources.getColor(R.color.red_f36767));
				ac_card_activation_state_tv.setText(resources.getString(R.string.no_activation));
			} else if (cardStatus.equals("1")) {
				// Both strings must parse as integers or parseInt throws. For example, 12
				// recharged of 12 total shows grey "completed", while 5 of 12 shows green
				// "activated".
				int rechargeNum = Integer.parseInt(card.getRechargeNum());
				int rechargedPeriods = Integer.parseInt(card.getRechargeStatus());
				if (rechargedPeriods >= rechargeNum) {
					ac_card_activation_state_tv.setTextColor(resources.getColor(R.color.gray_a6a6a6));
					ac_card_activation_state_tv.setText(resources.getString(R.string.has_completed));
				} else {
					ac_card_activation_state_tv.setTextColor(resources.getColor(R.color.green_41bf7c));
					ac_card_activation_state_tv.setText(resources.getString(R.string.has_activation));
				}
			} else if (cardStatus.equals("2")) {
				ac_card_activation_state_tv.setTextColor(resources.getColor(R.color.gray_a6a6a6));
				ac_card_activation_state_tv.setText(resources.getString(R.string.has_invalid));
			}
			//oilCardNo
			String oilCardNo = AppUtils.groupByFour(card.getOilCardNo());
			ac_card_gas_number_tv.setText(oilCardNo);
			//rechargeStatus
			int rechargePeriods = Integer.parseInt(card.getRechargeStatus());
			int totalPeriods = Integer.parseInt(card.getRechargeNum());
			if (rechargePeriods >= totalPeriods) {
				rechargeStateText = resources.getString(R.string.has_recharged) + totalPeriods + resources.getString(R.string.period);
			} else {
				rechargeStateText = resources.getString(R.string.has_recharged) + rechargePeriods + resources.getString(R.string.period) + " "
						+ resources.getString(R.string.wait_recharge) + (totalPeriods - rechargePeriods) + resources.getString(R.string.period);
			}
			ac_card_recharge_state_tv.setText(rechargeStateText);
			// The listener is attached only inside the non-null branch, so a missing card leaves
			// the summary inert.
			ac_card_recharge_state_tv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.ac_card_recharge_state_tv:
			if (card != null) {
				Intent intent = new Intent(this, RechargeStateActivity.class);
				intent.putExtra("key_card_id", card.getCardId());
				intent.putExtra("key_recharge_state", rechargeStateText);
				startActivity(intent);
				// Opens the recharge screen with the zoom animation pair also used for the login
				// screen.
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
			break;
		}
	}
}
