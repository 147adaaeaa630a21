package com.ralvatro.yhb.activity.usercenter;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.bean.LoginBean;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;

class LoginResponseListener implements Response.Listener<JSONObject> {
	final LoginActivity activity;

	LoginResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {

		try {
			String res = response.getString("response");
			Gson g = new Gson();
			Type t = TypeUtil.newParameterizedType(DataBean.class, LoginBean.class);
			DataBean<LoginBean> d = g.fromJson(res, t);
			String status = d.getStatus();
			if (status != null && status.equals("000000")) {
				LoginBean l = d.getResult();
				UserInfoStore.saveLoginUser(activity, l);
				activity.onLoginSuccess();
			} else {
				activity.passwordEditText.setText("");
				activity.showToast(d.getMessage(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
