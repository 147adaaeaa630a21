/*
 * Builds a new DeviceBean on each call from the TelephonyManager device id and the Build SDK and
 * model values. RequestBuilder reads the id and model from it for the request header.
 */
package com.ralvatro.yhb.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvatro.yhb.bean.DeviceBean;

public class DeviceInfo {

	public static DeviceBean getDeviceBean(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceBean db = new DeviceBean();
		db.setImei(tm.getDeviceId());
		db.setBuild_version(Build.VERSION.SDK);
		db.setBuild_version_code(Build.VERSION.SDK_INT);
		db.setMobileName(Build.MODEL);
		return db;
	}

}
