/*
 * Handles the reply to the second activation step's submit. The "response" string is decoded by
 * Gson into a DataBean that wraps a BaseBean, and the status code picks the outcome. "000000"
 * toasts the server message and finishes the activity. "800001" shows the exit dialog, and any
 * other status only toasts the message, so the user stays on the form to retry.
 */
package com.ralvatro.yhb.activity.card;

import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.BaseBean;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

class ActivationCard2ResponseListener implements Listener<JSONObject> {

	final ActivationCardActivity2 activity;

	ActivationCard2ResponseListener(ActivationCardActivity2 activity) {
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
			DataBean<BaseBean> dataBean = gson.fromJson(result,
					TypeUtil.newParameterizedType(DataBean.class, BaseBean.class));
			String resCode = dataBean.getStatus();
			// With a null status no branch runs, and the dialog below is still dismissed.
			if (resCode != null) {
				if (resCode.equals("000000")) {
					activity.showToast(dataBean.getMessage(),Toast.LENGTH_SHORT);
					activity.finish();
				} else if (resCode.equals("800001")) {
					activity.showExitDialog(activity, dataBean.getMessage());
				} else {
					activity.showToast(dataBean.getMessage(),Toast.LENGTH_SHORT);	
				}
			}
		} catch (Exception e) {
			// Any exception toasts the network error, and the dialog is dismissed on every path.
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
