/*
 * Fills the membership card list from the server reply. The raw "response" string is debug-logged,
 * then decoded by Gson into a DataBean wrapping a MembershipCardListBean. That bean itself wraps
 * the card records. Status "000000" drives the list and its empty view, "800001" shows the exit
 * dialog, and any other status toasts the server message. The loading dialog is dismissed on every
 * path.
 */
package com.ralvatro.yhb.activity.card;

import android.view.View;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.bean.MembershipCardBean;
import com.ralvatro.yhb.bean.MembershipCardListBean;
import com.ralvatro.yhb.util.DebugLog;
import com.ralvatro.yhb.util.TypeUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class MembershipCardResponseListener implements Listener<JSONObject> {

	final MembershipCardActivity activity;

	MembershipCardResponseListener(MembershipCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		try {
			String result = response.getString("response");
			DebugLog.debug("lm_", result);
			Gson gson = new Gson();
			DataBean<MembershipCardListBean> dataBean = gson.fromJson(result,
					TypeUtil.newParameterizedType(DataBean.class, MembershipCardListBean.class));
			String resCode = dataBean.getStatus();
			if (resCode != null) {
				if (resCode.equals("000000")) {
					MembershipCardListBean listBean = dataBean.getResult();
					ArrayList<MembershipCardBean> records = listBean.getResult();
					// A null or empty record list shows the empty view and does not call setCards,
					// so the adapter keeps whatever it held. A non-empty list goes to the adapter
					// before the empty view is hidden.
					if (records == null || records.size() == 0) {
						activity.emptyView.setVisibility(View.VISIBLE);
					} else {
						activity.adapter.setCards(records);
						activity.emptyView.setVisibility(View.GONE);
					}
				} else if (resCode.equals("800001")) {
					activity.showExitDialog(activity, dataBean.getMessage());
				} else {
					activity.showToast(dataBean.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			// Any exception, including a missing nested result, toasts the network error. The
			// dismiss below still runs.
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		activity.loadingDialog.dismiss();
	}
}
