/*
 * Shows the about screen with the app name and version. It starts a version check request as soon
 * as it opens, lets the user re-check for updates by hand, and opens the service agreement in
 * WebViewActivity. The request queue comes from RequestQueueHolder in onCreate, requests are
 * tagged with the activity, and onDestroy cancels everything with that tag. loadingDialog and
 * resources are used here without being declared, so they come from BaseActivity.
 */
package com.ralvatro.yhb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.net.RequestBuilder;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.net.UpdateChecker;
import com.ralvatro.yhb.e.UserInfoStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity implements OnClickListener {

	TextView versionView;
	private TextView appNameView;
	private TextView serviceView;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		findViewById(R.id.title_back_iv).setOnClickListener(this);

		requestQueue = RequestQueueHolder.getRequestQueue(this);

		appNameView = (TextView) findViewById(R.id.ac_about_appname);
		versionView = (TextView) findViewById(R.id.ac_about_version_tv);
		serviceView = (TextView) findViewById(R.id.ac_about_service_tv);

		versionView.setOnClickListener(this);
		serviceView.setOnClickListener(this);

		String versionName = UserInfoStore.getAppVersionName(this);

		// Builds a label such as “AppName” V2.3 from the app_name string and the stored version
		// name; the quotes are the curly Unicode ones.
		appNameView.setText("“" + resources.getText(R.string.app_name) + "” V" + versionName);
		checkVersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_iv:
				finish();
				break;
			case R.id.ac_about_version_tv: // 版本更新,手动检测
				// A manual tap builds a fresh UpdateChecker with the shared queue and dialog; the
				// instance is not kept.
				new UpdateChecker(AboutActivity.this, requestQueue,loadingDialog);
				break;
			case R.id.ac_about_service_tv: // 服务协议
				Intent service = new Intent(this, WebViewActivity.class);
				service.putExtra("key_title",resources.getString(R.string.service_p));
				service.putExtra("key_url", "http://m.fuelcard.example/mem/agreement.html");
				// The anchor travels as a separate extra next to the page address.
				service.putExtra("key_anchor", "#security");
				startActivity(service);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			default:
				break;

		}
	}


	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.cancelAll(AboutActivity.this);
		}
		super.onDestroy();
	}

	/**
	 * Shows the loading dialog first, then posts the version check. The body comes from
	 * RequestBuilder with no params.
	 */
	private void checkVersion() {
		loadingDialog.show();

		Map<String, String> params = new HashMap<String, String>();

		JSONObject body = new RequestBuilder().buildRequestBody(AboutActivity.this, params);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, "http://ms.fuelcard.example/service1.0/version/check", body,
				new VersionCheckListener(this), new VersionCheckErrorListener(this));

		// Tagging with the activity lets onDestroy cancel this request by the same tag.
		request.setTag(this);
		requestQueue.add(request);
	}

}
