/*
 * Handles a failed reset-password request by closing the activity's loading dialog, showing the
 * network error through the activity and logging the error's message.
 */
package com.ralvatro.yhb.activity.usercenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvatro.yhb.util.DebugLog;

class ResetPasswordErrorListener implements Response.ErrorListener {
	final ResetPasswordActivity activity;


	ResetPasswordErrorListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		activity.showNetworkError(error);
		DebugLog.error("lm", error.getMessage());
	}

}
