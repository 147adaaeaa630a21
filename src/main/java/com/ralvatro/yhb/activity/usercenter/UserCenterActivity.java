/*
 * Shows the account screen: the phone of the logged-in user, a link to the member-rights page,
 * password change, a contact call, the about screen, and logout. onResume refreshes the phone text
 * on each return. Logout asks for confirmation in a fixed-width dialog that can't be cancelled. A
 * confirmed logout posts a request whose outcome is handled by the two logout listeners.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.main.AboutActivity;
import com.ralvatro.yhb.activity.main.WebViewActivity;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.util.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;

public class UserCenterActivity extends BaseActivity implements
		OnClickListener {

	private RequestQueue requestQueue;

	private TextView phoneTv;
	private TextView rightsTv;
	private TextView changePwdTv;
	private LinearLayout contactLayout;
	private TextView aboutTv;
	private TextView exitTv;

	/**
	 * Kept as a field so the anonymous button listeners can dismiss it. A new dialog is built on
	 * each request to log out.
	 */
	Dialog logoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		phoneTv = (TextView) findViewById(R.id.ac_uc_phone_tv);
		rightsTv = (TextView) findViewById(R.id.ac_uc_rights_tv);
		changePwdTv = (TextView) findViewById(R.id.ac_uc_change_pwd_tv);
		contactLayout = (LinearLayout) findViewById(R.id.ac_uc_contact_layout);
		aboutTv = (TextView) findViewById(R.id.ac_uc_about_tv);
		exitTv = (TextView) findViewById(R.id.ac_uc_exit_tv);

		rightsTv.setOnClickListener(this);
		changePwdTv.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		aboutTv.setOnClickListener(this);
		exitTv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Refreshing here, not in onCreate, means returning from another screen shows the current
		// login state.
		super.onResume();
		refreshPhone();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;

		case R.id.ac_uc_rights_tv:// 会员权益说明
			Intent webIntent = new Intent(this, WebViewActivity.class);
			webIntent.putExtra("key_title",
					resources.getString(R.string.member_rights));
			webIntent.putExtra("key_url", "http://m.example/personCenter/memberInterests.html");
			startActivity(webIntent);
			break;

		case R.id.ac_uc_change_pwd_tv:// 修改新密码
			// Only a logged-in user reaches the password screen; anyone else is sent to login,
			// which also finishes this screen.
			if (AppUtils.isLoggedIn(this)) {
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else {
				goToLogin();
			}
			break;

		case R.id.ac_uc_contact_layout://打开电话界面，可以直接拨号
			// ACTION_CALL dials immediately and requires the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
			startActivity(callIntent);
			break;

		case R.id.ac_uc_about_tv://关于
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;

		case R.id.ac_uc_exit_tv:// 退出登录
			showLogoutConfirmDialog();
			break;

		default:
			break;
		}
	}

	private void refreshPhone() {
		// Falls back to the "not logged in" string when AppUtils.isLoggedIn is false.
		if (AppUtils.isLoggedIn(this)) {
			phoneTv.setText(UserInfoStore.getLoginUser(this).getPhone());
		} else {
			phoneTv.setText(resources.getString(R.string.not_login));
		}
	}

	/**
	 * 退出程序弹出框
	 */
	private void showLogoutConfirmDialog() {
		logoutDialog = new Dialog(UserCenterActivity.this,
				R.style.exit_dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_user_exit_layout, null);
		TextView textMsg = (TextView) layout.findViewById(R.id.dialog_msg_tv);
		TextView ok = (TextView) layout.findViewById(R.id.dialog_ok_tv);
		TextView cancel = (TextView) layout.findViewById(R.id.dialog_cancle_tv);

		textMsg.setText(resources.getString(R.string.is_exit_app));

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before logout shows the loading dialog, so the two never
				// overlap.
				logoutDialog.dismiss();
				logout();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logoutDialog.setContentView(layout);
		Window window = logoutDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = getWindowManager().getDefaultDisplay();
		LayoutParams p = window.getAttributes();
		// The dialog spans 85% of the display width, for example int(1080 × 0.85) = 918 pixels on
		// a 1080-pixel-wide screen.
		p.width = (int) (display.getWidth() * 0.85);
		window.setAttributes(p);
		// Back and outside taps do not close it, so only the two buttons can.
		logoutDialog.setCancelable(false);
		logoutDialog.show();
	}

	/**
	 * Posts an empty parameter map, which RequestBuilder wraps. Unlike the other screens, this
	 * request gets no tag.
	 */
	final void logout() {
		loadingDialog.show();
		JSONObject jsonObject = new RequestBuilder().buildRequestBody(this,
				new HashMap<String, Object>());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST,
				"http://api.example/service1.0/member/logout",
				jsonObject, new UserCenterLogoutResponseListener(this),
				new UserCenterLogoutErrorListener(this));
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Finishing here removes the user center from the back stack.
	 */
	final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		finish();
	}
}
