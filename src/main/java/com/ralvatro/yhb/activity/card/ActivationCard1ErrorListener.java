/*
 * Handles a failed request from the first activation activity. It dismisses the loading dialog
 * before reporting the network error to the user, then logs the error message under "lm".
 */
package com.ralvatro.yhb.activity.card;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ralvatro.yhb.util.DebugLog;

class ActivationCard1ErrorListener implements ErrorListener {

	final ActivationCardActivity1 activity;

	ActivationCard1ErrorListener(ActivationCardActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		activity.showNetworkError(error);
		DebugLog.error("lm", error.getMessage());
	}
}
