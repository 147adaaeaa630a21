/*
 * Lists the logged-in user's membership cards. onCreate sets up the list and adapter, then queues
 * a card list request for the session user id, with listeners that receive this activity. Tapping
 * a card's type image opens MembershipCardDetailsActivity with that card's bean. A code 81 result
 * with RESULT_OK reloads the list, and onDestroy cancels any pending request tagged with this
 * activity.
 */
package com.ralvatro.yhb.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.adapter.MembershipCardAdapter;
import com.ralvatro.yhb.bean.MembershipCardBean;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.session.UserSession;

import org.json.JSONObject;

import java.util.HashMap;

public class MembershipCardActivity extends BaseActivity implements View.OnClickListener {
	/** list  */
	private ListView cardListView;	
	/** no card tip  */
	TextView emptyView;
	/** list adapter  */
	MembershipCardAdapter adapter;
	/** request queue  */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membershipcard);
		
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		
		initViews();
		// initViews must run first, so the adapter exists before a response can arrive.
		loadCardList(UserSession.userId);
	}
	
	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		cardListView = (ListView) findViewById(R.id.ac_mem_card_listview);
		emptyView = (TextView) findViewById(R.id.ac_mem_no_card_tv);
		
		// This activity is passed as both constructor arguments and is also the click handler
		// whose onClick handles the item image id below.
		adapter = new MembershipCardAdapter(this, this);
		cardListView.setAdapter(adapter);
	}
	
	/**
	 * 加载会员卡列表
	 * @param userId
	 */
	private void loadCardList(String userId) {
		loadingDialog.show();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		
		RequestBuilder requestBuilder = new RequestBuilder();
		JSONObject requestBody = requestBuilder.buildRequestBody(this, params);
		
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, "http://ms.cardapp.example/service1.0/card/cardList", requestBody, new MembershipCardResponseListener(this), new MembershipCardErrorListener(this));
		
		request.setTag(this);
		requestQueue.add(request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		// 查看卡详情
		case R.id.item_my_card_type_iv:
			Intent intent = new Intent(this, MembershipCardDetailsActivity.class);
			
			// The view's tag is cast to Integer and used as the adapter position, so the code that
			// binds item views must store the position there. The bean is then sent whole as an
			// extra.
			MembershipCardBean card = (MembershipCardBean) adapter.getItem((Integer)v.getTag());
			
			intent.putExtra("key_card_details", card);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 81 matches the request code BaseActivity's login dialog uses, so a successful login
		// refreshes the card list.
		if (requestCode == 81) {  // 请求码和发送时的吻合
			if (resultCode == RESULT_OK) { // 操作结果为成功
				// reload
				loadCardList(UserSession.userId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Cancels only requests tagged with this activity, which covers the card list request.
			requestQueue.cancelAll(this);
		}
		
		super.onDestroy();
	}
}
