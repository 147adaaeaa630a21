/*
 * Parses the reply to a logout request, whose "response" string holds a JSON envelope of a
 * BaseBean. It then drops the in-memory user and token, clears the stored login through the
 * phone-keeping variant and sends the user to the login screen.
 */
package com.ralvatro.yhb.activity.usercenter;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.BaseBean;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;

class UserCenterLogoutResponseListener implements Response.Listener<JSONObject> {
	final UserCenterActivity  activity;
	UserCenterLogoutResponseListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {

		try {
			String result = response.getString("response");
			Gson gson = new Gson();
			// A runtime parameterized type is needed so Gson knows DataBean's generic argument.
			Type type = TypeUtil.newParameterizedType(DataBean.class, BaseBean.class);
			DataBean<BaseBean> dataBean = gson.fromJson(result, type);
			// the local session is cleared whatever status the server returns
			dataBean.getStatus();
			UserSession.user = null;
			UserSession.tokenCode = null;
			UserInfoStore.clearLoginUserKeepPhone(activity);
			activity.goToLogin();
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		// Placed after the try so the dialog closes on every path.
		activity.loadingDialog.dismiss();
	}

}
