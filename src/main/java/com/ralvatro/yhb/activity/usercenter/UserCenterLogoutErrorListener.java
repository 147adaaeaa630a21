/*
 * Handles a failed logout request by ending the session locally anyway, so the user is logged out
 * even when the server cannot be reached.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.util.DebugLog;

class UserCenterLogoutErrorListener implements Response.ErrorListener {
	final UserCenterActivity activity;
	UserCenterLogoutErrorListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		UserSession.user = null;
		UserSession.tokenCode = null;
		// This calls clearLoginUser, not the KeepPhone variant used after a successful logout.
		UserInfoStore.clearLoginUser(activity);
		// Sends the app-wide exit action broadcast instead of opening the login screen.
		activity.sendBroadcast(new Intent("com.ralvatro.yhb.exit"));
		DebugLog.error("lm", error.getMessage());
	}

}
