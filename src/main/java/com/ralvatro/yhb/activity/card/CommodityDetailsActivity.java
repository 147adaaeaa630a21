/*
 * Product detail screen for the card type passed in the "key_card_type" extra. The title and card
 * image are set locally from that code, then the type is posted to the product info service, whose
 * listener receives this activity and can pass a ProductBean to showProductInfo to fill four HTML
 * views. Four detail links open WebViewActivity at different sections of the card detail page. A
 * code 81 result with RESULT_OK, the login request code used by BaseActivity, reloads the product
 * info.
 */
package com.ralvatro.yhb.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.main.WebViewActivity;
import com.ralvatro.yhb.bean.ProductBean;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.util.AppUtils;
import com.ralvatro.yhb.view.HtmlImageGetter;
import com.ralvatro.yhb.view.HtmlTextView;

import org.json.JSONObject;

import java.util.HashMap;

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * These four views are filled only by showProductInfo once the product response arrives.
	 */
	private HtmlTextView introView; 
	private HtmlTextView explainView;
	private HtmlTextView rightsView;
	private HtmlTextView safeView;
	
	private RequestQueue requestQueue;
	
	/**
	 * Each link click assigns a fresh Intent here, so extras from an earlier click never carry
	 * over.
	 */
	private Intent detailIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoditydetails);
		
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		
		initViews();
	}
	
	/**
	 * Set in initViews and reused by onActivityResult to repeat the same product request after
	 * login.
	 */
	private String cardType;
	
	private void initViews() {
		cardType = getIntent().getStringExtra("key_card_type");
		
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		
		setCardTitle((TextView) findViewById(R.id.ac_comm_card_type_title_tv), cardType);
		setCardImage((ImageView)findViewById(R.id.ac_comm_card_iv), cardType);
		
		introView = (HtmlTextView) findViewById(R.id.ac_comm_intr_tv);
		explainView = (HtmlTextView) findViewById(R.id.ac_comm_explain_tv);
		rightsView = (HtmlTextView) findViewById(R.id.ac_comm_rights_tv);
		safeView = (HtmlTextView) findViewById(R.id.ac_comm_safe_tv);
		
		findViewById(R.id.ac_comm_intr_detail_tv).setOnClickListener(this);
		findViewById(R.id.ac_comm_explain_detail_tv).setOnClickListener(this);
		findViewById(R.id.ac_comm_rights_detail_tv).setOnClickListener(this);
		findViewById(R.id.ac_comm_safe_detail_tv).setOnClickListener(this);
		
		// The four HTML views are looked up before this request is queued, so they are already
		// assigned by the time showProductInfo runs.
		loadProductInfo("http://ms.cardapp.example/service1.0/product/info", cardType);
	}
	
	private void loadProductInfo(String url, String cardType) {
		loadingDialog.show();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cardType", cardType);
		
		RequestBuilder requestBuilder = new RequestBuilder();
		JSONObject requestBody = requestBuilder.buildRequestBody(this, params);
		
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, requestBody, new CommodityDetailsResponseListener(this), new CommodityDetailsErrorListener(this));
		
		request.setTag(this);
		requestQueue.add(request);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_back_iv :
			finish();
			break;
		case R.id.ac_comm_intr_detail_tv :
			detailIntent = new Intent(this, WebViewActivity.class);
			detailIntent.putExtra("key_title", resources.getString(R.string.member_card_intr));
			detailIntent.putExtra("key_url", "http://m.cardapp.example/cardDetail.html");
			startActivity(detailIntent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ac_comm_explain_detail_tv :
			detailIntent = new Intent(this, WebViewActivity.class);
			detailIntent.putExtra("key_title", resources.getString(R.string.member_card_explain));
			detailIntent.putExtra("key_url", "http://m.cardapp.example/cardDetail.html#userDirections");
			startActivity(detailIntent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ac_comm_rights_detail_tv :
			detailIntent = new Intent(this, WebViewActivity.class);
			detailIntent.putExtra("key_title", resources.getString(R.string.member_card_rights));
			detailIntent.putExtra("key_url", "http://m.cardapp.example/cardDetail.html#memberInter");
			startActivity(detailIntent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ac_comm_safe_detail_tv :
			detailIntent = new Intent(this, WebViewActivity.class);
			detailIntent.putExtra("key_title", resources.getString(R.string.member_card_safe));
			detailIntent.putExtra("key_url", "http://m.cardapp.example/cardDetail.html#security");
			startActivity(detailIntent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}
	
	private void setCardTitle(TextView cardTitle, String cardType) {
		// A null or empty code leaves the title from the layout unchanged.
		if (cardType == null || cardType.equals("")) return;
		
		// Only the codes "01", "02", "03", "06" and "08" have titles; any other code also leaves
		// the layout's title.
		if (cardType.equals("01")) {
			cardTitle.setText(resources.getString(R.string.card_01));
		} else if (cardType.equals("02")) {
			cardTitle.setText(resources.getString(R.string.card_02));
		} else if (cardType.equals("03")) {
			cardTitle.setText(resources.getString(R.string.card_03));
		} else if (cardType.equals("06")) {
			cardTitle.setText(resources.getString(R.string.card_06));
		} else if (cardType.equals("08")) {
			cardTitle.setText(resources.getString(R.string.card_08));
		}
	}
	
	private void setCardImage(ImageView cardImageView, String cardType) {
		if (cardType == null || cardType.equals("")) {
			return;
		}
		
		// A value of 0 means no matching drawable. The size is still applied below, but no image
		// is set.
		int cardImageResId = 0;
		if (cardType.equals("01")) {
			cardImageResId = R.drawable.card_01;
		} else if (cardType.equals("02")) {
			cardImageResId = R.drawable.card_02;
		} else if (cardType.equals("03")) {
			cardImageResId = R.drawable.card_03;
		} else if (cardType.equals("06")) {
			cardImageResId = R.drawable.card_06;
		} else if (cardType.equals("08")) {
			cardImageResId = R.drawable.card_08;
		}
		
		// The height is always computed from card_01, whatever the type, so every card image gets
		// the same height at full width.
		cardImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.computeImageHeight(resources, R.drawable.card_01)));
		if (cardImageResId != 0) {
			cardImageView.setImageResource(cardImageResId);
		}
	}
	
	/**
	 * 显示商品详情
	 * @param data
	 */
	void showProductInfo(ProductBean data) {
		// Each field gets its own HtmlImageGetter instance.
		introView.setHtml(data.getIntroduction(), new HtmlImageGetter());
		explainView.setHtml(data.getUseDesc(), new HtmlImageGetter());
		rightsView.setHtml(data.getRightsInterests(), new HtmlImageGetter());
		safeView.setHtml(data.getInsurance(), new HtmlImageGetter());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 81 is the request code BaseActivity.showExitDialog uses to open login; only a successful
		// login triggers the reload.
		if (requestCode == 81) {
			if (resultCode == RESULT_OK) {
				// reload
				loadProductInfo("http://ms.cardapp.example/service1.0/product/info", cardType);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		
		super.onDestroy();
	}
}
