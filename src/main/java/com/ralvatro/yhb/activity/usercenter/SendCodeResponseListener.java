package com.ralvatro.yhb.activity.usercenter;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.bean.SendMessageBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;

class SendCodeResponseListener implements Response.Listener<JSONObject> {
	final RegisterActivity activity;

	SendCodeResponseListener(RegisterActivity activity) {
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
			Type t = TypeUtil.newParameterizedType(DataBean.class, SendMessageBean.class);
			DataBean<SendMessageBean> d = g.fromJson(res, t);
			String status = d.getStatus();
			if (status != null && status.equals("000000")) {
				SendMessageBean m = d.getResult();
				activity.reCode = m.getReCode();

				activity.checkCodeHelper.start();
			}
			activity.showToast(d.getMessage(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
