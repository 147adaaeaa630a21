/*
 * Handles a failed recharge-records request. It dismisses the loading dialog, shows the network
 * error, then logs the error message under "lm".
 */
package com.ralvatro.yhb.activity.card;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ralvatro.yhb.util.DebugLog;

class RechargeStateErrorListener implements ErrorListener {

	final RechargeStateActivity activity;

	RechargeStateErrorListener(RechargeStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		activity.showNetworkError(error);
		DebugLog.error("lm", error.getMessage());
	}
}
