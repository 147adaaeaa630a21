/*
 * Reads a title, an address and an optional anchor from the intent extras, loads the joined
 * address into the WebView, and closes when the back icon, its only clickable view, is tapped.
 */
package com.ralvatro.yhb.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;

/**
 * Shows the page at key_url, with key_anchor appended when given, under the title key_title.
 */
public class WebViewActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		findViewById(R.id.title_back_iv).setOnClickListener(this);

		((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("key_title"));

		String url = getIntent().getStringExtra("key_url");
		String anchor = getIntent().getStringExtra("key_anchor");
		// With no key_anchor the address loads unchanged; "page" with anchor "#faq" becomes
		// "page#faq".
		if (anchor != null) {
			url += anchor;
		}
		WebView webView = (WebView) findViewById(R.id.ac_webview_wv);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
