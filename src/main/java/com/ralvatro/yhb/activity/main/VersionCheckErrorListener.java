/*
 * Runs when the About screen's version check fails: it closes the loading dialog, shows the
 * network error and logs the error's message under the "lm" tag.
 */
package com.ralvatro.yhb.activity.main;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ralvatro.yhb.util.DebugLog;

class VersionCheckErrorListener implements ErrorListener {

	final AboutActivity activity;

	VersionCheckErrorListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		activity.showNetworkError(error);
		DebugLog.error("lm", error.getMessage());
	}
}
