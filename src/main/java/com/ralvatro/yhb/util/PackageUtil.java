/*
 * Reads the app's own versionCode and versionName from PackageManager into a PackageBean, storing
 * versionName under packageName.
 */
package com.ralvatro.yhb.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralvatro.yhb.bean.PackageBean;

public class PackageUtil {

	public static PackageBean getPackageBean(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		PackageBean packageBean = null;
		try {
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			packageBean = new PackageBean();
			packageBean.setPackageCode(pi.versionCode);
			packageBean.setPackageName(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageBean;
	}

}
