/*
 * Logs a member in by phone and password. The watchers keep phoneValid and pwdValid,
 * refreshLoginButton enables login only when both hold, and login posts the phone with the MD5 of
 * the password. The reply listeners get this activity and call onLoginSuccess, which returns
 * RESULT_OK to the caller. Register replaces this screen and forwards its result, while
 * forgot-password opens on top of it.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.util.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private RequestQueue requestQueue;

	private EditText phoneEditText;
	EditText passwordEditText;
	private TextView loginTv;
	ImageView phoneClearIv;
	ImageView pwdClearIv;

	boolean phoneValid = false;
	boolean pwdValid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		requestQueue = RequestQueueHolder.getRequestQueue(this);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.ac_login_phone_et);
		phoneClearIv = (ImageView) findViewById(R.id.ac_login_phone_clear_iv);
		passwordEditText = (EditText) findViewById(R.id.ac_login_pwd_et);
		pwdClearIv = (ImageView) findViewById(R.id.ac_login_pwd_clear_iv);
		loginTv = (TextView) findViewById(R.id.ac_login_login_tv);

		phoneClearIv.setOnClickListener(this);
		pwdClearIv.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		findViewById(R.id.ac_login_register_tv).setOnClickListener(this);
		findViewById(R.id.ac_login_forget_tv).setOnClickListener(this);

		phoneEditText.addTextChangedListener(new LoginPhoneWatcher(this));
		// The watchers are attached before the stored phone is filled in, so that setText runs the
		// phone watcher and phoneValid reflects the saved number.
		passwordEditText.addTextChangedListener(new LoginPasswordWatcher(this));
		// the phone of the last login, which a logout keeps
		phoneEditText.setText(UserInfoStore.getLoginUser(this).getPhone());
	}

	@Override
	protected void onDestroy() {
		// Drops this screen's tagged requests so no login reply is handled after it is gone.
		requestQueue.cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;

		case R.id.ac_login_phone_clear_iv:
			phoneEditText.setText("");
			phoneClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_login_pwd_clear_iv:
			passwordEditText.setText("");
			pwdClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_login_login_tv: // 登录
			login("http://api.example/service1.0/member/login", phoneEditText.getText().toString(),
					passwordEditText.getText().toString());
			break;

		case R.id.ac_login_register_tv: // 注册
			// a registration logs the member in: its RESULT_OK goes to the screen that asked for login
			startActivity(new Intent(this, RegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			// Finished at once, so back from registration returns to the screen that opened login
			// rather than here.
			finish();
			break;

		case R.id.ac_login_forget_tv: // 忘记密码
			// Unlike register, this screen stays underneath, so back from FindPasswordActivity
			// returns here.
			startActivity(new Intent(this, FindPasswordActivity.class));
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;

		default:
			break;
		}
	}

	/**
	 * Login is enabled only when both flags are true. For example, a valid phone with an empty
	 * password keeps it disabled.
	 */
	final void refreshLoginButton() {
		if (phoneValid && pwdValid) {
			loginTv.setEnabled(true);
		} else {
			loginTv.setEnabled(false);
		}
	}

	private void login(String url, String phone, String pwd) {
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		// The password is hashed before it leaves the screen, so the "pwd" field carries the
		// digest rather than the typed text.
		params.put("pwd", AppUtils.md5(pwd));

		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this, params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new LoginResponseListener(this), new LoginErrorListener(this));
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * The login is saved; the screen that asked for it gets RESULT_OK.
	 */
	final void onLoginSuccess() {
		// setResult has to come before finish, or the caller would not receive RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
