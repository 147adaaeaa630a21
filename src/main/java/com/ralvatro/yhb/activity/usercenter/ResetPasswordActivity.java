/*
 * Asks the user for the current password before allowing a change. If UserSession holds a user id,
 * the typed password, passed through AppUtils.md5, is posted for checking. Otherwise the user is
 * sent to login. The entered value is kept in oldPwd so goToNewPwd can forward it to
 * InputNewPwdActivity. The next button follows nextEnabled through refreshNextButton.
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
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.util.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity implements
		OnClickListener {

	private RequestQueue requestQueue;

	private EditText oldPwdEditText;
	private TextView nextTv;
	ImageView clearIv;
	/**
	 * Set from outside this class and applied to the next button only when refreshNextButton runs.
	 */
	boolean nextEnabled;

	/**
	 * Captured at the moment "next" is clicked and later passed on as the extra "key_old_pwd".
	 */
	private String oldPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		requestQueue = RequestQueueHolder.getRequestQueue(this);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		oldPwdEditText = (EditText) findViewById(R.id.ac_old_pwd_et);
		clearIv = (ImageView) findViewById(R.id.ac_old_pwd_clear_iv);
		nextTv = (TextView) findViewById(R.id.ac_old_pwd_next_tv);

		clearIv.setOnClickListener(this);
		nextTv.setOnClickListener(this);

		// Watches the old-password field.
		oldPwdEditText.addTextChangedListener(new ResetPasswordWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.ac_old_pwd_clear_iv:
			oldPwdEditText.setText("");
			clearIv.setVisibility(View.GONE);
			break;

		case R.id.ac_old_pwd_next_tv:
			// A null or empty user id sends the user to login instead of making a request.
			if (UserSession.userId != null && !UserSession.userId.isEmpty()) {
				// Stored in the field before submitting, so goToNewPwd can forward the same value.
				oldPwd = oldPwdEditText.getText().toString();
				submitOldPwd("http://api.example/service1.0/member/checkOldPwd",
						UserSession.userId, oldPwd);

			} else {
				goToLogin();
			}
			break;
		default:
			break;
		}
	}

	private void submitOldPwd(String url, String userId, String oldPwd) {
		loadingDialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// Sent through AppUtils.md5, not as typed.
		params.put("oldPwd", AppUtils.md5(oldPwd));
		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this,
				params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonObject,
				new ResetPasswordResponseListener(this), new ResetPasswordErrorListener(this));
		// Tagged so the cancelAll(this) in onDestroy can cancel it.
		jsonObjectRequest.setTag(this);
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	protected void onDestroy() {
		requestQueue.cancelAll(this);
		super.onDestroy();
	}

	/**
	 * Copies nextEnabled onto the button's enabled state.
	 */
	final void refreshNextButton() {
		if (nextEnabled) {
			nextTv.setEnabled(true);
		} else {
			nextTv.setEnabled(false);
		}
	}

	/**
	 * Finishes this screen so back does not return to it.
	 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		finish();
	}

	/**
	 * Opens InputNewPwdActivity with the tag extra 1001 and the previously entered old password,
	 * then finishes this screen.
	 */
	final void goToNewPwd() {
		Intent intent = new Intent(this, InputNewPwdActivity.class);
		intent.putExtra("key_tag", 1001);
		intent.putExtra("key_old_pwd", oldPwd);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		finish();
	}
}
