/*
 * Reads the reply's "response" field as a JSON string and parses it into a DataBean holding a
 * VersionBean. Status "000000" writes either the new version's name or the up-to-date text into
 * versionView. Any other status shows the server's message as a toast.
 */
package com.ralvatro.yhb.activity.main;

import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.bean.DataBean;
import com.ralvatro.yhb.bean.VersionBean;
import com.ralvatro.yhb.util.TypeUtil;

import org.json.JSONObject;

/**
 * Shows the answer of the About screen's version check on its version line.
 */
class VersionCheckListener implements Listener<JSONObject> {

	final AboutActivity activity;

	VersionCheckListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String result = response.getString("response");
			// Passing the type built from DataBean and VersionBean, rather than DataBean.class
			// alone, lets Gson read result as a VersionBean.
			DataBean<VersionBean> dataBean = new Gson().fromJson(result,
					TypeUtil.newParameterizedType(DataBean.class, VersionBean.class));
			if ("000000".equals(dataBean.getStatus())) {
				VersionBean version = dataBean.getResult();
				String isUpdate = version.getIsUpdate();
				// Any non-empty isUpdate, "0" or "1", counts as a newer version; null or empty
				// means current.
				if (isUpdate != null && !isUpdate.isEmpty()) {
					activity.versionView.setText(activity.resources.getString(R.string.has_new_version) + version.getVersionName());
				} else {
					activity.versionView.setText(activity.resources.getString(R.string.is_latest_version));
				}
			} else {
				activity.showToast(dataBean.getMessage(), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNetworkError(new ParseError(e));
		}
		// Reached after both branches and after the catch, so the dialog closes whatever the reply
		// held.
		activity.loadingDialog.dismiss();
	}
}
