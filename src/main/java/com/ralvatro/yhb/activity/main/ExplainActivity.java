/*
 * Serves as a help menu: each of seven rows opens WebViewActivity with a title from string
 * resources and a fixed help page address, and the back arrow finishes the activity. onCreate sets
 * the layout, then bindClickListeners routes every row to the one onClick, which picks the page by
 * view id. The intent field is overwritten on each tap, so it only ever holds the last intent
 * started.
 */
package com.ralvatro.yhb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;

/**
 * 
 * 说明首页
 * 
 *
 */
public class ExplainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Shared by all branches of onClick; nothing reads it after startActivity, so each tap
	 * replaces it.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain);
		bindClickListeners();
	}

	/**
	 * Each id bound here must have a matching case in onClick, otherwise its taps fall through to
	 * the default branch and do nothing.
	 */
	private void bindClickListeners() {

		findViewById(R.id.title_back_iv).setOnClickListener(this);
		findViewById(R.id.explain_known).setOnClickListener(this);
		findViewById(R.id.explain_how_acti).setOnClickListener(this);
		findViewById(R.id.explain_recharge_ok_time).setOnClickListener(this);
		findViewById(R.id.explain_how_addgas).setOnClickListener(this);
		findViewById(R.id.explain_question_for_bill).setOnClickListener(this);
		findViewById(R.id.explain_refund_and_process).setOnClickListener(this);
		findViewById(R.id.explain_member_card_safe).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back arrow only finishes; nothing is returned to the caller.
			case R.id.title_back_iv:
				finish();
				break;

			case R.id.explain_known:
				// Every help branch follows the same three steps: target WebViewActivity, add
				// key_title and key_url extras, start it. Unlike AboutActivity, no key_anchor
				// extra and no transition override are set.
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				intent.putExtra("key_title", resources.getString(R.string.explain_known));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/buyNotice.html");
				startActivity(intent);
				break;
			case R.id.explain_how_acti:
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				intent.putExtra("key_title", resources.getString(R.string.explain_how_acti));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/howActive.html");
				startActivity(intent);
				break;
			case R.id.explain_recharge_ok_time:
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				intent.putExtra("key_title", resources.getString(R.string.explain_recharge_ok_time));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/time.html");
				startActivity(intent);
				break;
			case R.id.explain_how_addgas:
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				intent.putExtra("key_title", resources.getString(R.string.explain_how_addgas));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/addOil.html");
				startActivity(intent);
				break;
			case R.id.explain_question_for_bill:
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				intent.putExtra("key_title", resources.getString(R.string.explain_question_for_bill));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/invoice.html");
				startActivity(intent);
				break;
			case R.id.explain_refund_and_process:
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				intent.putExtra("key_title", resources.getString(R.string.explain_refund_and_process));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/refundRules.html");
				startActivity(intent);
				break;
			case R.id.explain_member_card_safe:
				intent = new Intent(ExplainActivity.this, WebViewActivity.class);
				// The title uses the member_card_safe string, not one prefixed with explain_ like
				// the other rows.
				intent.putExtra("key_title", resources.getString(R.string.member_card_safe));
				intent.putExtra("key_url", "http://m.fuelcard.example/captions/security.html");
				startActivity(intent);
				break;

			default:
				break;
		}
	}

}
