/*
 * Runs the sign-up screen: phone, verification code and password fields, a show-password toggle,
 * and links to the agreement page, the phone dialler and login. The three validity flags, set from
 * outside this class, are combined in refreshButtons to enable sending a code and registering.
 * sendCheckCode and register post Volley JSON requests tagged with this activity, which onDestroy
 * cancels. register needs reCode to be set before it sends anything.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.main.WebViewActivity;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.c.CheckCodeTimer;
import com.ralvatro.yhb.util.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Obtained from RequestQueueHolder. Requests added here are tagged with this activity so
	 * cancelAll(this) can find them.
	 */
	private RequestQueue requestQueue;

	private EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwdEditText;
	private CheckBox showPwdCheckBox;
	private TextView sendCodeTv;
	private TextView registerTv;
	private TextView agreementTv;
	/**
	 * Package-private, so other classes in this package can toggle these icons.
	 */
	ImageView phoneClearIv;
	ImageView codeClearIv;
	ImageView pwdClearIv;

	/**
	 * Read only by refreshButtons. They start false, and this class never assigns them.
	 */
	boolean phoneValid = false;
	boolean codeValid = false;
	boolean pwdValid = false;

	/**
	 * refreshButtons reads its running field and calls setResendEnabled, so it must exist before
	 * refreshButtons is first called.
	 */
	CheckCodeTimer checkCodeTimer;

	/**
	 * Stays null until assigned from outside this class. register() refuses to send while it is
	 * null or empty.
	 */
	String reCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		requestQueue = RequestQueueHolder.getRequestQueue(this);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.ac_register_phone_et);
		phoneClearIv = (ImageView) findViewById(R.id.ac_register_phone_clear_iv);
		phoneClearIv.setOnClickListener(this);
		sendCodeTv = (TextView) findViewById(R.id.ac_register_code_tv);
		codeEditText = (EditText) findViewById(R.id.ac_register_code_et);
		codeClearIv = (ImageView) findViewById(R.id.ac_register_code_clear_iv);
		codeClearIv.setOnClickListener(this);
		pwdEditText = (EditText) findViewById(R.id.ac_register_pwd_et);
		pwdClearIv = (ImageView) findViewById(R.id.ac_register_pwd_clear_iv);
		pwdClearIv.setOnClickListener(this);
		showPwdCheckBox = (CheckBox) findViewById(R.id.ac_register_show_cb);
		registerTv = (TextView) findViewById(R.id.ac_register_register_tv);
		agreementTv = (TextView) findViewById(R.id.ac_register_agreement_tv);
		findViewById(R.id.ac_register_login_tv).setOnClickListener(this);
		TextView hotlineTv = (TextView) findViewById(R.id.ac_register_not_receive_check_code_tv);
		hotlineTv.setOnClickListener(this);
		// Builds a two-line label: a string resource, then a coloured line holding the dialled
		// number, rendered through Html.fromHtml.
		hotlineTv.setText(Html.fromHtml(resources.getString(R.string.not_receive_check_code)
				+ "<br/><font color='#09c4ed'>" + "4001234567" + "</font>"));
		
		// Created before the listeners below are attached, because refreshButtons dereferences
		// checkCodeTimer.
		checkCodeTimer = new CheckCodeTimer(this, sendCodeTv);
		phoneEditText.addTextChangedListener(new RegisterPhoneWatcher(this));
		codeEditText.addTextChangedListener(new RegisterCodeWatcher(this));
		pwdEditText.addTextChangedListener(new RegisterPasswordWatcher(this));
		sendCodeTv.setOnClickListener(this);
		showPwdCheckBox.setOnCheckedChangeListener(this);
		registerTv.setOnClickListener(this);
		agreementTv.setOnClickListener(this);
		agreementTv.setText(Html.fromHtml(resources
				.getString(R.string.agree)
				+ "<font color='#09c4ed'>"
				+ resources.getString(R.string.register_p)+"</font>"));
	}

	@Override
	protected void onDestroy() {
		// Cancels every request carrying this activity as its tag, matching setTag(this) in
		// register and sendCheckCode, so late responses are dropped once the screen is gone.
		requestQueue.cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;

		case R.id.ac_register_code_tv: // 发送验证码
			// Sends whatever text the field holds. Whether this view is clickable depends on
			// refreshButtons having enabled it for a valid phone.
			sendCheckCode(phoneEditText.getText().toString());
			break;

		case R.id.ac_register_phone_clear_iv:
			// Emptying the text also triggers the attached text watcher. The icon is hidden here
			// directly as well.
			phoneEditText.setText("");
			phoneClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_register_code_clear_iv:
			codeEditText.setText("");
			codeClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_register_pwd_clear_iv:
			pwdEditText.setText("");
			pwdClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_register_register_tv: // 注册
			// Posts the current field values plus the stored reCode. register itself rejects a
			// missing reCode before any network call.
			register(
					"http://api.example/service1.0/member/register",
					phoneEditText.getText()
							.toString(),
					pwdEditText.getText().toString(),
					codeEditText.getText().toString(), reCode);
			break;

		case R.id.ac_register_agreement_tv:// 用户注册协议
			Intent webIntent = new Intent(this, WebViewActivity.class);
			webIntent.putExtra("key_title", resources.getString(R.string.register_p_str));
			webIntent.putExtra("key_url", "http://m.example/mem/agreement.html");
			startActivity(webIntent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
			
		case R.id.ac_register_not_receive_check_code_tv: //打开电话界面，可以直接拨号
			// ACTION_CALL places the call directly instead of only opening the dialler, which
			// needs the CALL_PHONE permission at runtime.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
			startActivity(callIntent);
			break;

		case R.id.ac_register_login_tv:
			goToLogin();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Derives enabled states from phoneValid, codeValid, pwdValid and the timer. With a valid
	 * phone the send-code view is enabled only while the countdown is not running, so a running
	 * countdown keeps it disabled. The code field and the timer's resend flag follow phoneValid
	 * alone.
	 */
	final void refreshButtons() {
		if (phoneValid) {
			if (!checkCodeTimer.running) {
				sendCodeTv.setEnabled(true);
			}
			codeEditText.setEnabled(true);
			checkCodeTimer
					.setResendEnabled(true);
		} else {
			sendCodeTv.setEnabled(false);
			codeEditText.setEnabled(false);
			checkCodeTimer
					.setResendEnabled(false);
		}
		// Registering needs all three flags. For example, a valid phone and code with an invalid
		// password keeps it disabled.
		if (phoneValid && pwdValid && codeValid) {
			registerTv.setEnabled(true);
		} else {
			registerTv.setEnabled(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the password as plain text; unchecked masks it again.
		if (isChecked) {
			pwdEditText
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			pwdEditText
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
		// Puts the cursor at the end of the text after the switch, so typing continues after the
		// last character.
		pwdEditText.setSelection(pwdEditText.getText().toString().length());
	}

	private void register(String url, String phone, String pwd,
			String checkCode, String reCode) {
		// Checks this before showing the loading dialog, so an early return leaves no dialog to
		// dismiss.
		if (reCode == null || reCode.isEmpty()) {
			showToast(
					resources.getString(R.string.please_input_correct_check_code),
					Toast.LENGTH_SHORT);
			return;
		}
		// Shown here and expected to be dismissed by the response or error listener.
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		// The password is sent through AppUtils.md5, not as typed.
		params.put("pwd", AppUtils.md5(pwd));
		params.put("checkCode", checkCode);
		params.put("reCode", reCode);

		// RequestBuilder wraps the plain parameter map into the JSON body the endpoint receives.
		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this,
				params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonObject, new RegisterResponseListener(this),
				new RegisterErrorListener(this));
		// The tag is what lets onDestroy cancel this request.
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	private void sendCheckCode(String phone) {
		// Shown before the request is queued. Dismissing it is left to the two listeners passed
		// below.
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", "01");

		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this,
				params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, "http://api.example/service1.0/member/sendSMS", jsonObject,
				new SendCodeResponseListener(this), new RegisterSendCodeErrorListener(this));
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Finishing after starting login removes the registration screen from the back stack.
	 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}
}
