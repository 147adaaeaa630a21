package com.ralvatro.yhb.activity.usercenter;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.BaseBean;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;

class ResetPasswordResponseListener implements Response.Listener<JSONObject> {
	final ResetPasswordActivity activity;



	ResetPasswordResponseListener(ResetPasswordActivity activity) {
		super();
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
			Type t = TypeUtil.newParameterizedType(DataBean.class,BaseBean.class);
			DataBean<BaseBean> d = g.fromJson(res, t);
			String status = d.getStatus();
			if(status!=null){
				if (status.equals("000000")) {
					activity.goToNewPwd();
				}else if (status.equals("800001")) {
					activity.showExitDialog(activity, d.getMessage());
				}else{
					activity.showToast(d.getMessage(), 0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
