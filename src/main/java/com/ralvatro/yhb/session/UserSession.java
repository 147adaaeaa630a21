package com.ralvatro.yhb.session;

import com.ralvatro.yhb.bean.LoginBean;
import com.ralvatro.yhb.bean.VersionBean;

/**
 * The process-wide session: screen size, the logged-in user's id and token, and the last version
 * check.
 */
public class UserSession {
	public static int screenWidth;
	public static int screenHeight;
	public static String userId;
	public static String tokenCode;
	public static LoginBean user;
	public static boolean needRefresh;
	public static boolean versionChecked;
	public static VersionBean latestVersion;
}
