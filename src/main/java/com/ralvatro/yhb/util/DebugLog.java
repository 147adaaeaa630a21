/*
 * Routes error and debug logging through Log.e and Log.d only when the static flag is set, which
 * it is not by default.
 */
package com.ralvatro.yhb.util;

import android.util.Log;

public class DebugLog {
	private static boolean enabled = false;

	public static void error(String tag, String info) {
		if (enabled) {
			Log.e(tag, info + "");
		}
	}
	

	public static void debug(String tag, String info) {
		if (enabled) {
			Log.d(tag, info + "");
		}
	}

}
