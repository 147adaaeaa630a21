/*
 * Lists the recharge records of one card. The card id and the summary text arrive as intent
 * extras, and the summary goes into the header view. If the session has a user id, the records are
 * requested by POST from the execList service with the user and card ids.
 * RechargeStateResponseListener fills the package-visible adapter, and RechargeStateErrorListener
 * reports failures. Otherwise the login screen opens and this activity finishes. Requests are
 * tagged with the activity so they can be cancelled in onDestroy.
 */
package com.ralvatro.yhb.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.adapter.CardRechargeAdapter;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;

import java.util.HashMap;

public class RechargeStateActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Package-visible so RechargeStateResponseListener can pass the parsed records to it.
	 */
	CardRechargeAdapter adapter;
	private ListView recordList;
	private TextView stateTextView;
	private String cardId; 

	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargestate);
		// Taken from RequestQueueHolder before initData, because requestRecharges needs the queue
		// at once.
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		initData();
	}

	private void initData() {
		cardId = getIntent().getStringExtra("key_card_id");
		String stateText = getIntent().getStringExtra("key_recharge_state");
		findViewById(R.id.title_back_iv).setOnClickListener(this);

		stateTextView = (TextView) findViewById(R.id.ac_recharge_state_tv);
		stateTextView.setText(stateText);
		
		recordList = (ListView) findViewById(R.id.ac_recharge_state_lv);
		adapter = new CardRechargeAdapter(this);
		recordList.setAdapter(adapter); 
		// A null or empty session user id skips the request entirely. The login screen opens and
		// this activity closes.
		if (UserSession.userId == null || UserSession.userId.isEmpty()) {
			openLogin();
		} else {
			requestRecharges(cardId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		}
	}

 
	private void requestRecharges(String cardId) {
		// Both listeners dismiss this dialog, on success, parse failure or network error alike.
		loadingDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", UserSession.userId);
		params.put("cardId", cardId);
		RequestBuilder builder = new RequestBuilder();
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST,
				"http://service.example/service1.0/card/execList",
				builder.buildRequestBody(this, params),
				new RechargeStateResponseListener(this),
				new RechargeStateErrorListener(this));
		// The tag lets onDestroy cancel this request via cancelAll(this), so Volley will not
		// deliver a reply to a destroyed activity.
		request.setTag(this);
		requestQueue.add(request);
	}

	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		// Finishing right after starting login means this screen does not stay underneath it.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 81 with RESULT_OK reloads the records for the card id stored in initData.
		// Other codes and results are ignored.
		case 81:
			if (resultCode == RESULT_OK) {
				requestRecharges(cardId);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before onCreate assigns the queue.
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		
		super.onDestroy();
	}
}
