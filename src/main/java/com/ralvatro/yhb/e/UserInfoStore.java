/*
 * Persists the logged-in user's id, phone, server time and token in the "user_info"
 * SharedPreferences file, and copies the id and token into UserSession's static fields. App
 * version code and name go to a separate "app_info" file. Every method fetches its preferences
 * into the shared static prefs field before use, so that field holds whichever file was opened
 * last. All writes use commit, which blocks until the data is stored.
 */
package com.ralvatro.yhb.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.bean.LoginBean;

public class UserInfoStore {

	private static SharedPreferences prefs ;
	
	/**
	 * 暂存登录者信息，包括userID、tokenCode、phone、serverTime
	 * @param context
	 * @param loginBean
	 */
	public static void saveLoginUser(Context context, LoginBean loginBean){
		// Only the id and token go into the in-memory session; the phone and server time are kept
		// in preferences only.
		UserSession.userId = loginBean.getUserId();
		UserSession.tokenCode = loginBean.getTokenCode();
		
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_id", loginBean.getUserId());
		editor.putString("user_phone", loginBean.getPhone());
		editor.putString("user_servertime", loginBean.getServerTime());
		editor.putString("user_tokencode", loginBean.getTokenCode());
		editor.commit();
	}
	
	
	/**
	 * Reads only from preferences and never from UserSession. Missing keys come back as null, so
	 * if no user was ever saved, all four fields of the returned bean are null.
	 */
	public static LoginBean getLoginUser(Context context){
		LoginBean loginBean = new LoginBean();
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		loginBean.setUserId(prefs.getString("user_id", null));
		loginBean.setPhone(prefs.getString("user_phone", null));
		loginBean.setServerTime(prefs.getString("user_servertime", null));
		loginBean.setTokenCode(prefs.getString("user_tokencode", null));
		return loginBean;
	}
	
	/**
	 * 清除当前登陆用户信息
	 */
	public static void clearLoginUser(Context context){
		UserSession.userId = null;
		UserSession.tokenCode = null;
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear() removes every key in user_info, not just the four login keys, and the session id
		// and token are nulled above.
		editor.clear();
		editor.commit();
	}
	
	public static void clearLoginUserKeepPhone(Context context){
		// The phone is read before clearing and written back afterwards, so only user_phone is
		// left. If no phone was stored, putString with null removes the key, leaving the file
		// empty.
		String userPhone = getLoginUser(context).getPhone();
		clearLoginUser(context);
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_phone", userPhone);
		editor.commit();
	}
	
	/**
	 * 保存当前app版本信息
	 */
	public static void saveAppVersion(Context context, int versionCode, String versionName){
		prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Replaces any earlier values; there is no check that the new code is higher than the
		// stored one.
		editor.putInt("app_version_code", versionCode);
		editor.putString("app_version_name", versionName);
		editor.commit();
	}
	
	/**
	 * 获得应用版本号
	 */
	public static int getAppVersionCode(Context context){
		prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// Returns 0 when no version has been saved.
		return prefs.getInt("app_version_code", 0);
	}
	
	/**
	 * 获得应用版本名
	 */
	public static String getAppVersionName(Context context){
		prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// Returns an empty string, not null, when no version name has been saved.
		return prefs.getString("app_version_name", "");
	}
}
