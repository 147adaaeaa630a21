/*
 * Shared base for the app's screens: on creation it caches resources, registers a receiver for the
 * exit broadcast action and builds the loading dialog that subclasses show before each network
 * request. onDestroy unregisters that receiver, so subclasses that override it must still call
 * super.onDestroy. Helpers show a centered message dialog whose OK button clears the stored login
 * user and opens LoginActivity for result with request code 81, a reusable custom toast, and a
 * fixed network-error toast. Subclasses check for code 81 in onActivityResult to reload their data
 * after login.
 */
package com.ralvatro.yhb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.d.LoadingDialog;
import com.ralvatro.yhb.e.UserInfoStore;

public class BaseActivity extends FragmentActivity {
	
	public Resources resources;
	
	public LoadingDialog loadingDialog;
	
	Dialog exitDialog;
	
	private Toast toast;
	
	private ExitReceiver exitReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored in a public field that subclasses read for string lookups during their own setup.
		resources = getResources();
		
		super.onCreate(savedInstanceState);
		
		exitReceiver = new ExitReceiver(this);
		
		// The receiver only sees broadcasts with this exact action; it is paired with the
		// unregister in onDestroy.
		registerReceiver(exitReceiver, new IntentFilter("com.ralvatro.yhb.exit"));
		
		// One dialog per activity instance; subclasses call loadingDialog.show() before queuing a
		// request.
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	protected void onDestroy() {
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The activity parameter supplies the dialog context, inflater and display.
	 * startActivityForResult is called on this activity, so the code 81 result comes back to this
	 * activity's onActivityResult, where subclasses reload.
	 */
	public void showExitDialog(final Activity activity, String message) {
		exitDialog = new Dialog(activity, R.style.exit_dialog);
		
		/**
		 * 窗口填充
		 */
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_exit_layout, null);
		
		
		TextView msgTextView = (TextView) view.findViewById(R.id.dialog_msg_tv);
		TextView okTextView = (TextView) view.findViewById(R.id.dialog_ok_tv);
		
		msgTextView.setText(message);
		
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Order matters: the dialog is dismissed and the saved login cleared before the
				// login screen is opened.
				exitDialog.dismiss();
				// 清空session
				UserInfoStore.clearLoginUser(activity);
				// 跳转到登录页
				Intent intent = new Intent(activity, LoginActivity.class);
				startActivityForResult(intent, 81);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
		
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(view);
		
		Window window = exitDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// The width is 85% of the display width, truncated to int; for example, a 1080-pixel-wide
		// display gives (int)(918.0) = 918 pixels.
		p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85

		window.setAttributes(p);
		
		exitDialog.show();
	}
	
	/**
	 * A new view is inflated on every call, but one Toast built on the application context is kept
	 * in a field and reused. Each message replaces the view and duration of that same Toast
	 * object.
	 */
	public void showToast(String text, int duration) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.toast_panel, null);
		TextView toastTv = (TextView) view.findViewById(R.id.toast_tv);
		
		toastTv.setText(text);
		
		if (toast == null) {
			toast = new Toast(getApplicationContext());
		}
		
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
	
	public void showNetworkError(VolleyError error) {
		error.getMessage();
		// Every Volley error shows the same short toast, whatever its cause.
		showToast("网络异常", Toast.LENGTH_SHORT);
	}
}
