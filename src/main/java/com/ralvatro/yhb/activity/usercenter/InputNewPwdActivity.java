/*
 * Takes a new password twice and posts it once both fields are valid and the two texts match. The
 * key_tag extra picks the call: 1000 sends the phone, checked code, reCode and the MD5 of the new
 * password to resetPwd. Any other tag sends the session's userId with the MD5 of the old and the
 * new password to updatePwd. The watchers keep newPwdValid and confirmPwdValid, and refreshButtons
 * enables confirm only when both are set.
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
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.util.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码. Tag 1000 comes from FindPasswordActivity (reset with the checked code), 1001 from
 * ResetPasswordActivity (update with the old password).
 */
public class InputNewPwdActivity extends BaseActivity implements OnClickListener {

	private RequestQueue requestQueue;

	private EditText newPwdEditText;
	private EditText confirmPwdEditText;
	private TextView confirmTv;
	ImageView newPwdClearIv;
	ImageView confirmPwdClearIv;

	boolean newPwdValid = false;
	boolean confirmPwdValid = false;

	/**
	 * Read once in onCreate and defaults to 0 when the extra is absent, so 0 and 1001 both take
	 * the update branch in submitNewPwd.
	 */
	int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputnewpwd);
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		tag = getIntent().getIntExtra("key_tag", 0);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		newPwdEditText = (EditText) findViewById(R.id.ac_new_pwd_et);
		newPwdClearIv = (ImageView) findViewById(R.id.ac_new_pwd_clear_iv);
		confirmPwdEditText = (EditText) findViewById(R.id.ac_confirm_pwd_et);
		confirmPwdClearIv = (ImageView) findViewById(R.id.ac_confirm_pwd_clear_iv);
		confirmTv = (TextView) findViewById(R.id.ac_new_pwd_confirm_tv);

		newPwdClearIv.setOnClickListener(this);
		confirmPwdClearIv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);

		newPwdEditText.addTextChangedListener(new NewPwdTextWatcher(this));
		confirmPwdEditText.addTextChangedListener(new ConfirmPwdTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		requestQueue.cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;

		case R.id.ac_new_pwd_clear_iv:
			newPwdEditText.setText("");
			newPwdClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_confirm_pwd_clear_iv:
			confirmPwdEditText.setText("");
			confirmPwdClearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_new_pwd_confirm_tv:
			submitNewPwd(newPwdEditText.getText().toString(), confirmPwdEditText.getText().toString());
			break;

		default:
			break;
		}
	}

	final void refreshButtons() {
		// Both flags must hold. For example, a valid new password with an invalid confirmation
		// leaves confirm disabled.
		if (newPwdValid && confirmPwdValid) {
			confirmTv.setEnabled(true);
		} else {
			confirmTv.setEnabled(false);
		}
	}

	private void submitNewPwd(String newPwd, String confirmPwd) {
		// The texts are compared exactly, case and spaces included. A mismatch only shows a toast,
		// before the loading dialog appears, so no request is made.
		if (!newPwd.equals(confirmPwd)) {
			showToast(resources.getString(R.string.password_not_same), Toast.LENGTH_SHORT);
			return;
		}
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		String url;
		// Example: tag 1000 sends {phone, checkCode, reCode, pwd} to resetPwd, and tag 1001 or 0
		// sends {userId, oldPwd, newPwd} to updatePwd.
		if (tag == 1000) {
			url = "http://api.example/service1.0/member/resetPwd";
			params.put("phone", getIntent().getStringExtra("key_phone"));
			params.put("checkCode", getIntent().getStringExtra("key_check_code"));
			params.put("reCode", getIntent().getStringExtra("key_recode"));
			// Both branches send passwords only as AppUtils.md5 digests, never as typed text.
			params.put("pwd", AppUtils.md5(newPwd));
		} else {
			url = "http://api.example/service1.0/member/updatePwd";
			// Reads the static UserSession.userId at submit time, so this branch depends on a
			// login having set it.
			params.put("userId", UserSession.userId);
			// key_old_pwd comes from the screen that opened this one, and only this branch reads
			// it.
			params.put("oldPwd", AppUtils.md5(getIntent().getStringExtra("key_old_pwd")));
			params.put("newPwd", AppUtils.md5(newPwd));
		}

		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this, params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new ResetPwdSuccessListener(this), new ResetPwdErrorListener(this));
		// Tagged so that onDestroy's cancelAll(this) can drop it.
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * The saved login no longer holds: it is cleared, keeping the phone for the login screen.
	 */
	final void onPasswordReset() {
		UserInfoStore.clearLoginUserKeepPhone(this);
	}

	/**
	 * Opens the login screen without finishing this one, which stays on the stack underneath.
	 */
	final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
