/*
 * Fills the recharge record list from the server reply. The "response" string is decoded by Gson
 * into a DataBean wrapping a CardRechargeListBean. Status "000000" passes that bean's nested
 * result to the adapter. "800001" shows the exit dialog, and any other status toasts the message.
 * The loading dialog closes afterwards on every path.
 */
package com.ralvatro.yhb.activity.card;

import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.CardRechargeListBean;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

class RechargeStateResponseListener implements Listener<JSONObject> {

	final RechargeStateActivity activity;

	RechargeStateResponseListener(RechargeStateActivity activity) {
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
			DataBean<CardRechargeListBean> dataBean = gson.fromJson(result,
					TypeUtil.newParameterizedType(DataBean.class, CardRechargeListBean.class));
			String resCode = dataBean.getStatus();
			if (resCode != null) {
				if (resCode.equals("000000")) {
					// A null outer or nested result throws inside the try. That lands in the catch
					// and is reported as a ParseError instead of reaching the adapter.
					activity.adapter.setRecords(dataBean.getResult().getResult());
				} else if (resCode.equals("800001")) {
					activity.showExitDialog(activity, dataBean.getMessage());
				} else {
					activity.showToast(dataBean.getMessage(),Toast.LENGTH_SHORT);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
