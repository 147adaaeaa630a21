/*
 * Volley error callback for the version check. It hides the loading dialog and sets
 * UserSession.versionChecked, as the success path does, then logs the error message through
 * DebugLog.
 */
package com.ralvatro.yhb.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.util.DebugLog;

class ErrorResponseListener implements Response.ErrorListener {

	final UpdateChecker checker;

	ErrorResponseListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		checker.loadingDialog.dismiss();
		UserSession.versionChecked = true;
		DebugLog.error("lm", error.getMessage());
	}
}
