/*
 * Handles a successful version-check response. It parses the string under "response" with Gson as
 * a DataBean of VersionBean and stores the result in UserSession.latestVersion. When isUpdate is
 * non-empty, it asks UpdateChecker to show the update dialog. Parse failures are only printed; on
 * every path, versionChecked is set and the loading dialog is dismissed.
 */
package com.ralvatro.yhb.net;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.bean.VersionBean;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

class VersionResponseListener implements Response.Listener<JSONObject> {
	final UpdateChecker checker;

	VersionResponseListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		try {
			String responseStr = response.getString("response");
			// TypeUtil supplies the full DataBean<VersionBean> type that Gson needs. A plain class
			// literal would lose the type argument and leave the result untyped.
			DataBean<VersionBean> dataBean = new Gson().fromJson(responseStr, TypeUtil.newParameterizedType(DataBean.class, VersionBean.class));
			if (dataBean.getStatus() != null) {
				VersionBean versionBean = dataBean.getResult();
				UserSession.latestVersion = versionBean;
				String isUpdateStr = versionBean.getIsUpdate();
				if (isUpdateStr != null && !isUpdateStr.isEmpty()) {
					checker.showUpdateDialog(versionBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These steps sit outside the try so they run even when reading or parsing the response
		// throws.
		UserSession.versionChecked = true;
		checker.loadingDialog.dismiss();
	}
}
