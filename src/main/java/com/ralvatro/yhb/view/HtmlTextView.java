package com.ralvatro.yhb.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows HTML with its images.
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The HTML is read, and its images fetched, on a thread of its own; the text is then set on the
	 * main thread.
	 */
	public void setHtml(final String html, final Html.ImageGetter imageGetter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Spanned text = Html.fromHtml(html, imageGetter, null);
				post(new Runnable() {
					@Override
					public void run() {
						setText(text);
					}
				});
			}
		}).start();
	}
}
