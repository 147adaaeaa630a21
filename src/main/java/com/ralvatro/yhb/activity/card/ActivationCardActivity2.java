/*
 * Second activation step: it takes the recharge card number, check code and card type passed from
 * step one, and the user types a fuel-card number twice. updateNextButton enables Next only when
 * both entries match and have 16 or 19 digits. On Next, the number's prefix and length choose
 * oilCardType, and the step-one values, session user id, login phone and fuel card are posted
 * together. The request is tagged with this activity and cancelled in onDestroy.
 */
package com.ralvatro.yhb.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.main.WebViewActivity;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.e.UserInfoStore;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 激活卡号
 *
 */
public class ActivationCardActivity2 extends BaseActivity implements View.OnClickListener {

	EditText cardNoEdit;
	ImageView cardClearView;
	
	EditText reCardEdit;
	ImageView reCardClearView;
	
	private TextView nextButton;
	private RequestQueue requestQueue;
	
	/**
	 * These three are overwritten on every updateNextButton call and on the Next click, so they
	 * only hold the values from the most recent read.
	 */
	private int cardNoLength;
	private String cardNo;
	private String reCardNo;
	InputFilter[] cardFilters;
	InputFilter[] reCardFilters;
	
	private String oilCardType;
	private String rechargeCard;
	private String checkCode;
	private String cardTypeExtra;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activationcard2);
		
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		
		initViews();
	}
	
	private void initViews() {
		// These extras come from ActivationCardActivity1.goToActivationCard2 and are sent
		// unchanged by submitActivation.
		rechargeCard = getIntent().getStringExtra("key_recharge_card");
		checkCode = getIntent().getStringExtra("key_check_code");
		cardTypeExtra = getIntent().getStringExtra("key_card_type");
		
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		
		cardNoEdit = (EditText) findViewById(R.id.ac_acti2_card_et);
		cardClearView = (ImageView) findViewById(R.id.ac_acti2_card_clear_iv);
		
		reCardEdit = (EditText) findViewById(R.id.ac_acti2_recard_et);
		reCardClearView = (ImageView) findViewById(R.id.ac_acti2_recard_clear_iv);
		
		nextButton = (TextView) findViewById(R.id.ac_acti2_next_tv);
		
		
		TextView agreementView = (TextView) findViewById(R.id.ac_acti2_agreement_tv);
		agreementView.setText(Html.fromHtml(resources.getString(R.string.agree) + "<font color='#09c4ed'>" + resources.getString(R.string.register_p) + "</font>"));
		agreementView.setOnClickListener(this);
		
		cardClearView.setOnClickListener(this);
		reCardClearView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		cardFilters = new InputFilter[]{ new InputFilter.LengthFilter(23)};
		reCardFilters = new InputFilter[]{ new InputFilter.LengthFilter(19)};
		
		cardNoEdit.addTextChangedListener(new ActivationCard2CardWatcher(this, cardNoEdit));
		reCardEdit.addTextChangedListener(new ActivationCard2ReCardWatcher(this, reCardEdit));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_back_iv :
			finish();
			break;
		case R.id.ac_acti2_card_clear_iv :
			cardNoEdit.setText("");
			cardClearView.setVisibility(View.GONE);
			break;
		case R.id.ac_acti2_recard_clear_iv :
			reCardEdit.setText("");
			reCardClearView.setVisibility(View.GONE);
			break;
		case R.id.ac_acti2_next_tv :
			cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
			
			// A 19-digit number starting with "100011" gives type "01", and a 16-digit number
			// starting with "9" gives type "02". For example, "9123456789012345" gives "02".
			if (cardNo.substring(0, 6).equals("100011") && cardNo.length() == 19) {
				oilCardType = "01";
			} else if (cardNo.substring(0, 1).equals("9") && cardNo.length() == 16) {
				oilCardType = "02";
			} else {
				showToast(resources.getString(R.string.please_input_fuelcard_num), Toast.LENGTH_SHORT);
				// For any other number this break leaves the switch after the toast, so no request
				// is sent.
				break;
			}
			
			// The user id is read from the static session and the phone from the stored login user
			// at the moment of the click.
			submitActivation("http://ms.cardapp.example/service1.0/card/active", UserSession.userId, UserInfoStore.getLoginUser(this).getPhone(), oilCardType, cardNo);
			break;
		case R.id.ac_acti2_agreement_tv :
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("key_title", resources.getString(R.string.register_p_str));
			intent.putExtra("key_url", "http://m.cardapp.example/mem/agreement.html");
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}
	
	/**
	 * Description:提交激活请求到服务器
	 * @param url
	 * @param activeUser
	 * @param activePhone
	 * @param oilCardType
	 * @param oilCardNo
	 */
	private void submitActivation(String url, String activeUser, String activePhone, String oilCardType, String oilCardNo) {
		loadingDialog.show();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The first three parameters come from step one's extras, not from this screen's fields.
		params.put("cardNo", rechargeCard);
		params.put("activePwd", checkCode);
		params.put("cardType", cardTypeExtra);
		params.put("activeUser", activeUser);
		params.put("activePhone", activePhone);
		params.put("oilCardType", oilCardType);
		params.put("oilCardNo", oilCardNo);
		
		RequestBuilder requestBuilder = new RequestBuilder();
		JSONObject requestBody = requestBuilder.buildRequestBody(this, params);
		
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, requestBody, new ActivationCard2ResponseListener(this), new ActivationCard2ErrorListener(this));
		
		request.setTag(this);
		requestQueue.add(request);
	}
	
	/** 
	 * Description: 更新下一步按钮状态
	 */
	final void updateNextButton() {
		cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
		reCardNo = reCardEdit.getText().toString().replaceAll(" ", "");
		
		cardNoLength = cardNo.length();
		
		// Both entries must be equal after spaces are removed and must have 16 or 19 digits. For
		// example, "9123 4567 8901 2345" typed into both fields gives 16 digits and enables Next,
		// while a one-digit difference disables it.
		if (cardNo == null || reCardNo == null || !cardNo.equals(reCardNo) || !(cardNoLength == 16 || cardNoLength == 19)) { // 加油卡卡号是16/19
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		
		super.onDestroy();
	}

	
	/** 
	 * Description:点击删除  在点击删除键之前,检测是否是该删除符号
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		String cardStr, recardStr;
		
		// Every delete key press is consumed by returning true, and other keys fall through to the
		// default handling. Each field that is empty, or holds exactly 6 characters starting with
		// "1", is cleared completely.
		if (keyCode == KeyEvent.KEYCODE_DEL) { // 用户点删除
			cardStr = cardNoEdit.getText().toString();
			recardStr = reCardEdit.getText().toString();
			// For example, a field holding "100011" is wiped in one press, while "100012 3" is not
			// touched.
			if (cardStr.length() == 0 || (cardStr.startsWith("1") && cardStr.length() == 6)) {
				cardNoEdit.setText("");
			}
			
			if (recardStr.length() == 0 || (recardStr.startsWith("1") && recardStr.length() == 6)) {
				reCardEdit.setText("");
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
