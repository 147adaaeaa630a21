package com.ralvatro.yhb.activity.main;

import com.ralvatro.yhb.bean.PackageBean;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.util.PackageUtil;

/**
 * Opens the guide on the first start of this version (no version saved yet, or another version
 * code), saving the installed version; else opens the main screen.
 */
class SplashRunnable implements Runnable {

	final SplashActivity activity;

	SplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PackageBean installed = PackageUtil.getPackageBean(activity);
		if (UserInfoStore.getAppVersionName(activity).isEmpty()
				|| UserInfoStore.getAppVersionCode(activity) != installed.getPackageCode()) {
			UserInfoStore.saveAppVersion(activity, installed.getPackageCode(), installed.getPackageName());
			activity.openGuide();
		} else {
			activity.openMain();
		}
	}
}
