/*
 * Handles a successful reply for the first activation step by routing on its status code. The
 * string under "response" is decoded by Gson into a DataBean that wraps a CheckBean. Status
 * "000000" opens the second activation step with the activity's card type. "800001" shows the exit
 * dialog with the server message, and any other status toasts that message for the long duration.
 */
package com.ralvatro.yhb.activity.card;

import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.CheckBean;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

class ActivationCard1ResponseListener implements Listener<JSONObject> {

	final ActivationCardActivity1 activity;

	ActivationCard1ResponseListener(ActivationCardActivity1 activity) {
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
			DataBean<CheckBean> dataBean = gson.fromJson(result,
					TypeUtil.newParameterizedType(DataBean.class, CheckBean.class));
			String resCode = dataBean.getStatus();
			// A null status takes no branch, so the only visible effect is the dialog dismissal
			// below.
			if (resCode != null) {
				if (resCode.equals("000000")) {
					activity.goToActivationCard2(activity.cardType);
				} else if (resCode.equals("800001")) {
					activity.showExitDialog(activity, dataBean.getMessage());
				} else {
					activity.showToast(dataBean.getMessage(), Toast.LENGTH_LONG);
				}
			}
		} catch (Exception e) {
			// Any exception here toasts the network error. The dismiss below runs on every path.
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
