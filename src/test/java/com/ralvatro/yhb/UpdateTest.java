/*
 * Tests the update flow against the backend's version check. Accepting the new-version prompt
 * downloads the APK and hands it to an install intent, and cancelling a forced update closes the
 * app. The About screen shows both the installed and the newest version.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ralvatro.yhb.activity.main.AboutActivity;
import com.ralvatro.yhb.activity.main.MainActivity;
import com.ralvatro.yhb.e.UserInfoStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class UpdateTest extends AppTest {

	@Test
	public void updateDownloadsTheApkAndOpensItForInstall() throws Exception {
		// External storage is reported as mounted before MainActivity starts the version check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open(MainActivity.class);
		assertEquals("发现新版本 V1.1", dialogText(R.id.dialog_msg_tv));
		dialog().findViewById(R.id.dialog_ok_tv).performClick();
		assertEquals("正在下载新版本…", dialogText(R.id.dialog_msg_tv));

		Intent install = null;
		// The download runs off the main thread, so the loop makes up to 750 passes of 20 ms
		// (about 15 s) until an intent is started.
		for (int i = 0; i < 750 && install == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved APK must be as long as the file the backend serves.
		assertEquals(new File("stubs/files/app_V1.1.apk").length(), apk.length());
	}

	@Test
	public void cancellingAForcedUpdateClosesTheApp() throws Exception {
		// With 1.1 as both the newest and the lowest allowed version, an installed version below
		// 1.1 gets isUpdate "1" from the version check, which is the forced case.
		backend.release("1.1", "1.1");
		MainActivity main = open(MainActivity.class);
		dialog().findViewById(R.id.dialog_cancle_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndChecksOnTap() throws Exception {
		// Stores version code 1 with name "1.0", so the About title shows V1.0.
		UserInfoStore.saveAppVersion(RuntimeEnvironment.getApplication(), 1, "1.0");
		AboutActivity about = open(AboutActivity.class);
		assertEquals("“油卡会员服务” V1.0", text(about, R.id.ac_about_appname));
		assertEquals("发现新版本 V1.1", text(about, R.id.ac_about_version_tv));
		click(about, R.id.ac_about_version_tv);
		assertEquals("发现新版本 V1.1", dialogText(R.id.dialog_msg_tv));
		click(about, R.id.ac_about_service_tv);
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals("#security", page.getStringExtra("key_anchor"));
	}
}
