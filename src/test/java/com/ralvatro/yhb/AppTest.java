/*
 * Base class for the screen tests: before each test it starts the test backend on a free port,
 * points the JVM's http proxy at it and clears the login held in UserSession, and after each test
 * it stops the backend. Its static helpers act as a user would and then wait: open and click both
 * end in settle, which runs the main looper until no loading dialog shows, so assertions see the
 * backend's reply. type sets the whole text at once, which still fires a field's text watchers.
 */
package com.ralvatro.yhb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.d.LoadingDialog;
import com.ralvatro.yhb.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared test helper: the backend stand-in on a free port, with the JVM's http proxy pointed
 * at it, and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The member the tests log in as; both values are typed as they stand on the login screen.
	 */
	static final String MEMBER_PHONE = "13800138000";
	static final String MEMBER_PWD = "abc12345";

	Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the system pick a free port, and backend.port() reports the one chosen.
		backend = Backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// UserSession holds the login in static fields, so it is cleared here to keep one test's
		// login out of the next.
		UserSession.userId = null;
		UserSession.tokenCode = null;
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Logs the stand-in's member in through the login screen. */
	static LoginActivity logIn(String phone, String pwd) throws InterruptedException {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ac_login_phone_et, phone);
		type(login, R.id.ac_login_pwd_et, pwd);
		click(login, R.id.ac_login_login_tv);
		return login;
	}

	/** Runs the main looper until no loading dialog shows: the replies have come. */
	static void settle() throws InterruptedException {
		// One idle first runs the work a click or launch posted, which is what shows a loading
		// dialog if a request started.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Replies arrive on other threads, so the loop sleeps in real time and idles again, up to
		// 500 × 20 ms, about ten seconds; with no loading dialog showing it ends at once.
		for (int i = 0; i < 500 && dialog instanceof LoadingDialog && dialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> type) throws InterruptedException {
		return open(type, null);
	}

	/** The screen the given one started last, opened. */
	static Activity next(Activity from) throws Exception {
		// Takes the oldest started intent still queued and opens that activity class with the same
		// intent, so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static String nextScreen(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Null means the screen started nothing since its queue was last read.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		// Toasts use a custom layout, so the text is read from its toast_tv view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	/** Every text the screen shows. */
	static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static String texts(View view) {
		StringBuilder all = new StringBuilder();
		// Each TextView's text is added on its own line, depth first, hidden views included.
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}
}
