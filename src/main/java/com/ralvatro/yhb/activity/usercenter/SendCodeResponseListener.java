/*
 * Parses the reply to a registration verification-code request, whose "response" string holds a
 * JSON envelope of a SendMessageBean. On status "000000" it stores the returned code on the
 * activity and starts the activity's countdown timer.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.widget.Toast;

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
			String result = response.getString("response");
			Gson gson = new Gson();
			Type type = TypeUtil.newParameterizedType(DataBean.class, SendMessageBean.class);
			DataBean<SendMessageBean> dataBean = gson.fromJson(result, type);
			String status = dataBean.getStatus();
			if (status != null && status.equals("000000")) {
				SendMessageBean sendMessageBean = dataBean.getResult();
				// The code is kept on the activity, where the registration screen can read it
				// later.
				activity.reCode = sendMessageBean.getReCode();

				// The timer starts only on success, so a failed send does not begin the countdown.
				activity.checkCodeTimer.start();
			}
			// The server's message is shown whether or not the code was sent.
			activity.showToast(dataBean.getMessage(), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		// Placed after the try so the dialog closes on every path.
		activity.loadingDialog.dismiss();
	}
}
