/*
 * Turns the product-details reply into screen content. The "response" string is decoded by Gson
 * into a DataBean that wraps a ProductBean. Status "000000" hands the wrapped product to
 * showProductInfo, "800001" shows the exit dialog, and any other status toasts the server message.
 * A missing key or malformed JSON is reported as a ParseError through the network-error display.
 */
package com.ralvatro.yhb.activity.card;

import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.bean.ProductBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

class CommodityDetailsResponseListener implements Listener<JSONObject> {

	final CommodityDetailsActivity activity;

	CommodityDetailsResponseListener(CommodityDetailsActivity activity) {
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
			DataBean<ProductBean> dataBean = gson.fromJson(result,
					TypeUtil.newParameterizedType(DataBean.class, ProductBean.class));
			String resCode = dataBean.getStatus();
			if (resCode != null) {
				if (resCode.equals("000000")) {
					activity.showProductInfo(dataBean.getResult());
				} else if (resCode.equals("800001")) {
					activity.showExitDialog(activity, dataBean.getMessage());
				} else {
					activity.showToast(dataBean.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		// Runs after both the success path and the catch, so the loading dialog closes even when
		// parsing throws.
		activity.loadingDialog.dismiss();
	}
}
