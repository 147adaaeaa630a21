package com.ralvatro.yhb.activity.main;

import android.os.Handler;

/**
 * Runs the splash screen's navigation on its main thread.
 */
class SplashHandler extends Handler {

	SplashHandler(SplashActivity activity) {
		super(activity.getMainLooper());
	}
}
