/*
 * Runs on the worker thread started by UpdateChecker.downloadApk. It downloads the APK into a
 * file, waits three seconds, starts the installer, and then dismisses the download dialog.
 */
package com.ralvatro.yhb.net;

import java.io.File;

class DownloadTask implements Runnable {

	private final String versionName;
	private final String url;
	final UpdateChecker checker;

	DownloadTask(UpdateChecker checker, String url, String versionName) {
		this.checker = checker;
		this.url = url;
		this.versionName = versionName;
	}

	@Override
	public void run() {
		try {
			File apk = checker.downloadFile(url, versionName, checker.progressBar);
			Thread.sleep(3000);
			checker.installApk(apk);
			checker.downloadDialog.dismiss();
		} catch (Exception e) {
			// The download dialog cannot be cancelled by the user, so it is also dismissed here
			// when the download or the install throws.
			checker.downloadDialog.dismiss();
			e.printStackTrace();
		}
	}
}
