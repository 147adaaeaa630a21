/*
 * Wraps the caller's parameters in the JSON envelope sent to the server: {"header": {clientid,
 * device, platform, version}, "request": {"tokencode", "params"}}.
 */
package com.ralvatro.yhb.net;

import android.content.Context;

import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.util.DeviceInfo;
import com.ralvatro.yhb.util.PackageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder {
	
	public JSONObject buildRequestBody(Context context,Map<String, ?> request) {
		HashMap<String, Object> headerMap = null;
		HashMap<String, JSONObject> gsonMap = new HashMap<String, JSONObject>();
		// params
		JSONObject paramsJson = new JSONObject(request);
		// request
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// Concatenating with "" stores the text "null" when tokenCode is null, so the key is never
		// absent.
		requestMap.put("tokencode", UserSession.tokenCode + "");
		requestMap.put("params", paramsJson);
		JSONObject requestJson = new JSONObject(requestMap);
		// device
		headerMap = new HashMap<String, Object>();
		// clientid is the TelephonyManager device id and device is Build.MODEL. version is the
		// PackageBean packageName, which PackageUtil fills with the app's versionName. Each
		// getDeviceBean call builds a new bean.
		headerMap.put("clientid", DeviceInfo.getDeviceBean(context)
				.getImei());
		headerMap.put("device", DeviceInfo.getDeviceBean(context)
				.getMobileName());
		headerMap.put("platform", "android");
		headerMap.put("version", PackageUtil.getPackageBean(context)
				.getPackageName());
		JSONObject deviceJson = new JSONObject(headerMap);
		// final
		gsonMap.put("header", deviceJson);
		gsonMap.put("request", requestJson);
		JSONObject finalJson = new JSONObject(gsonMap);
		return finalJson;
	}
}
