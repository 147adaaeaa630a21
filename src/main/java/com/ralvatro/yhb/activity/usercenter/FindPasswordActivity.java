/*
 * Runs a two-step flow. sendCheckCode posts the phone with type "02" to ask for an SMS code, and
 * verifyCode posts the phone, the typed code and reCode. The text watchers keep phoneValid and
 * codeValid, and refreshButtons turns them into the enabled state of the send button, the code
 * field and the next button, while CheckCodeTimer shares sendCodeTv. On a valid code,
 * onCheckCodeValid hands everything on and closes this screen. Each request is tagged with the
 * activity so that onDestroy can cancel it.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.c.CheckCodeTimer;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: the phone gets a code, and a verified code leads to InputNewPwdActivity.
 */
public class FindPasswordActivity extends BaseActivity implements OnClickListener {

	/**
	 * Shared queue from RequestQueueHolder; each request added here carries this activity as its
	 * tag, so cancelAll(this) drops just this screen's requests.
	 */
	private RequestQueue requestQueue;

	private EditText phoneEditText;
	private EditText codeEditText;
	private TextView sendCodeTv;
	private TextView nextTv;
	ImageView phoneClearIv;
	ImageView codeClearIv;

	/**
	 * Kept by the text watchers; refreshButtons reads both to decide what is enabled.
	 */
	boolean phoneValid = false;
	boolean codeValid = false;

	/**
	 * Counts down on sendCodeTv; its running flag stops refreshButtons from re-enabling the send
	 * button during a countdown.
	 */
	CheckCodeTimer checkCodeTimer;

	/**
	 * verifyCode refuses to send anything while this is null or empty.
	 */
	String reCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		requestQueue = RequestQueueHolder.getRequestQueue(this);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.ac_find_phone_et);
		phoneClearIv = (ImageView) findViewById(R.id.ac_find_phone_clear_iv);
		sendCodeTv = (TextView) findViewById(R.id.ac_find_code_tv);
		codeEditText = (EditText) findViewById(R.id.ac_find_code_et);
		codeClearIv = (ImageView) findViewById(R.id.ac_find_code_clear_iv);
		nextTv = (TextView) findViewById(R.id.ac_find_next_tv);

		phoneClearIv.setOnClickListener(this);
		codeClearIv.setOnClickListener(this);
		sendCodeTv.setOnClickListener(this);
		nextTv.setOnClickListener(this);

		// Built before the watchers are attached, because refreshButtons reads
		// checkCodeTimer.running and calls setResendEnabled on it.
		checkCodeTimer = new CheckCodeTimer(this, sendCodeTv);
		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
		codeEditText.addTextChangedListener(new CodeTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelling the requests tagged with this activity keeps their listeners from running
		// against a destroyed screen.
		requestQueue.cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;

		case R.id.ac_find_code_tv: // 发送验证码
			// The phone is sent exactly as typed, with no trimming.
			sendCheckCode(phoneEditText.getText().toString());
			break;

		case R.id.ac_find_phone_clear_iv:
			phoneEditText.setText("");
			phoneClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_find_code_clear_iv:
			codeEditText.setText("");
			codeClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_find_next_tv: // 校验验证码
			verifyCode(phoneEditText.getText().toString(), codeEditText.getText().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * A valid phone enables the code field and resend, and the send button only when no countdown
	 * runs. An invalid phone disables all three. For example, phoneValid true, codeValid false and
	 * the timer running leave sendCodeTv as it was, enable the code field and disable next.
	 */
	final void refreshButtons() {
		if (phoneValid) {
			if (!checkCodeTimer.running) {
				sendCodeTv.setEnabled(true);
			}
			codeEditText.setEnabled(true);
			checkCodeTimer.setResendEnabled(true);
		} else {
			sendCodeTv.setEnabled(false);
			codeEditText.setEnabled(false);
			checkCodeTimer.setResendEnabled(false);
		}
		if (phoneValid && codeValid) {
			nextTv.setEnabled(true);
		} else {
			nextTv.setEnabled(false);
		}
	}

	private void sendCheckCode(String phone) {
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", "02");

		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this, params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				"http://api.example/service1.0/member/sendSMS", jsonObject, new SendCodeListener(this),
				new SendCodeErrorListener(this));
		// The tag lets onDestroy cancel this request if the screen closes first.
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	private void verifyCode(String phone, String checkCode) {
		// Without a reCode nothing is sent: a toast asks for a correct code, and since the loading
		// dialog was never shown nothing has to dismiss it.
		if (reCode == null || reCode.isEmpty()) {
			showToast(resources.getString(R.string.please_input_correct_check_code), Toast.LENGTH_SHORT);
			return;
		}
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("checkCode", checkCode);
		params.put("reCode", reCode);

		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this, params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				"http://api.example/service1.0/member/checkCode", jsonObject, new VerifyCodeListener(this),
				new VerifyErrorListener(this));
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * The reCode parameter, not the field, is what gets passed on. key_tag 1000 makes
	 * InputNewPwdActivity call resetPwd, and finish takes this screen off the stack, so back from
	 * there skips it.
	 */
	final void onCheckCodeValid(String reCode) {
		Intent intent = new Intent(this, InputNewPwdActivity.class);
		intent.putExtra("key_tag", 1000);
		intent.putExtra("key_phone", phoneEditText.getText().toString());
		intent.putExtra("key_check_code", codeEditText.getText().toString());
		intent.putExtra("key_recode", reCode);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		finish();
	}
}
