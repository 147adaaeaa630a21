/*
 * First activation step: the user enters a card number and a code, and updateNextButton enables
 * Next only when the card has 18 digits once spaces are removed and the code has 6 characters.
 * Next posts the card number, code and derived card type through RequestBuilder and Volley. The
 * request is tagged with this activity so onDestroy can cancel it. goToActivationCard2 is
 * package-private, so the listener classes in this package can call it to forward the same inputs
 * to step two and finish this screen.
 */
package com.ralvatro.yhb.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.main.WebViewActivity;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 激活卡号
 *
 */
public class ActivationCardActivity1 extends BaseActivity implements View.OnClickListener {

	private EditText cardNoEdit;
	ImageView cardClearView;
	private EditText codeEdit;
	ImageView codeClearView;
	private TextView nextButton;
	private RequestQueue requestQueue;
	/**
	 * Both flags are recomputed from the current text on every updateNextButton call, so they
	 * reflect only the latest edit.
	 */
	private boolean cardValid = false;
	private boolean codeValid = false;
	
	
	/**
	 * Set by submitActivation to the characters at index 4 and 5 of the space-free card number,
	 * and sent as cardType.
	 */
	String cardType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activationcard1);
		
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		
		initViews();
	}
	
	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		
		cardNoEdit = (EditText) findViewById(R.id.ac_acti_card_et);
		cardClearView = (ImageView) findViewById(R.id.ac_acti_card_clear_iv);
		
		codeEdit = (EditText) findViewById(R.id.ac_acti_code_et);
		codeClearView = (ImageView) findViewById(R.id.ac_acti_code_clear_iv);
		
		nextButton = (TextView) findViewById(R.id.ac_acti_next_tv);
		
		TextView agreementView = (TextView) findViewById(R.id.ac_acti_agreement_tv);
		// The agreement label is built as HTML so that the second string is drawn in the highlight
		// colour after the plain prefix.
		agreementView.setText(Html.fromHtml(resources.getString(R.string.agree) + "<font color='#09c4ed'>" + resources.getString(R.string.register_p) + "</font>"));
		agreementView.setOnClickListener(this);
		
		cardClearView.setOnClickListener(this);
		codeClearView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		
		cardNoEdit.addTextChangedListener(new ActivationCard1CardWatcher(this, cardNoEdit));
		codeEdit.addTextChangedListener(new ActivationCard1CodeWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_back_iv :
			finish();
			break;
		case R.id.ac_acti_card_clear_iv :
			// Setting empty text fires the field's text watchers just as typing does.
			cardNoEdit.setText("");
			cardClearView.setVisibility(View.GONE);
			break;
		case R.id.ac_acti_code_clear_iv :
			codeEdit.setText("");
			codeClearView.setVisibility(View.GONE);
			break;
		case R.id.ac_acti_next_tv :
			// The text is passed with its spaces; submitActivation strips them before use.
			submitActivation("http://ms.cardapp.example/service1.0/card/activeValid", cardNoEdit.getText().toString(), codeEdit.getText().toString());
			break;
		case R.id.ac_acti_agreement_tv :
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("key_title", resources.getString(R.string.register_p_str));
			intent.putExtra("key_url", "http://m.cardapp.example/mem/agreement.html");
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}
	
	/**
	 * Description: 更新下一步按钮状态
	 */
	final void updateNextButton() {
		// Spaces are removed first, so a number displayed in groups counts only its digits; for
		// example, "1234 5678 9012 3456 78" becomes 18 characters and sets cardValid.
		String cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
		
		if (cardNo.length() == 18) {
			cardValid = true;
		} else {
			cardValid = false;
		}
		
		if (codeEdit.getText().length() == 6) {
			codeValid = true;
		} else {
			codeValid = false;
		}
		
		if (cardValid && codeValid) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}
	
	/**
	 * Description:提交激活请求到服务器
	 * @param url
	 * @param cardNo
	 * @param activePwd
	 */
	private void submitActivation(String url, String cardNo, String activePwd) {
		loadingDialog.show();
		
		cardNo = cardNo.replaceAll(" ", "");
		// substring(4, 6) takes the characters at index 4 and 5; for example, "123456789012345678"
		// gives "56".
		cardType = cardNo.substring(4, 6);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cardNo", cardNo);
		params.put("activePwd", activePwd);
		params.put("cardType", cardType);
		
		RequestBuilder requestBuilder = new RequestBuilder();
		JSONObject requestBody = requestBuilder.buildRequestBody(this, params);
		
		// Both callbacks receive this activity so they can act on the screen when the response
		// arrives.
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, requestBody, new ActivationCard1ResponseListener(this), new ActivationCard1ErrorListener(this));
		
		// The tag lets cancelAll(this) in onDestroy drop this request if the screen closes before
		// it completes.
		request.setTag(this);
		requestQueue.add(request);
	}
	
	/** 
	 * Description:跳转到绑定卡激活页面
	 */
	void goToActivationCard2(String cardType) {
		Intent intent = new Intent(this, ActivationCardActivity2.class);
		// These extra keys are the ones ActivationCardActivity2.initViews reads back; the card
		// number is again sent without spaces.
		intent.putExtra("key_recharge_card", cardNoEdit.getText().toString().replaceAll(" ", ""));
		intent.putExtra("key_check_code", codeEdit.getText().toString());
		intent.putExtra("key_card_type", cardType);
		
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		// Finishing removes step one from the back stack, so Back from step two does not return
		// here.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		
		super.onDestroy();
	}

}
