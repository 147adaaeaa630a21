/*
 * Robolectric tests of the main, help, web-page and fuel-card screens, run through the shared
 * helpers of AppTest. Each test opens a screen, drives it with clicks, touches, key events or the
 * main looper's clock, and then checks views, toasts and the intents it started. Started intents
 * are read with getNextStartedActivity, which takes the oldest intent not yet read, so each check
 * sees the first screen that a step opened. One test makes a product reply unreadable by pointing
 * the http.proxyPort property at its own HTTP server.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.yhb.activity.card.CommodityDetailsActivity;
import com.ralvatro.yhb.activity.fuelcard.AddFuelCardActivity;
import com.ralvatro.yhb.activity.fuelcard.FuelCardListActivity;
import com.ralvatro.yhb.activity.main.ExplainActivity;
import com.ralvatro.yhb.activity.main.MainActivity;
import com.ralvatro.yhb.activity.main.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class MainTest extends AppTest {

	@Test
	public void mainShowsLoginStateCardsAndTurningAds() throws Exception {
		MainActivity main = open(MainActivity.class);
		// Opening MainActivity leaves a dialog up (in UpdateTest, the new-version prompt), so it
		// is closed before the main views are checked.
		dialog().dismiss();
		ImageView login = (ImageView) main.findViewById(R.id.ac_main_login_iv);
		// This test makes no logIn call, so the login icon must be the not-logged-in drawable.
		assertEquals(R.drawable.ic_not_login, shadowOf(login.getDrawable()).getCreatedFromResId());
		// The card strip holds five child views, and the card-image test clicks the one at index
		// 1.
		assertEquals(5, ((LinearLayout) main.findViewById(R.id.ac_main_linearlayout)).getChildCount());

		ViewPager ads = (ViewPager) main.findViewById(R.id.ac_main_vp);
		// Moving the main looper's clock 3.1 s ahead turns the ad pager once, from page 0 to page
		// 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, ads.getCurrentItem());
		// While a finger is down the pager must not turn, so after another 3.1 s it is still on
		// page 1.
		ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, ads.getCurrentItem());
		// Lifting the finger lets the pager turn again, so the next 3.1 s bring page 2.
		ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(2, ads.getCurrentItem());

		// Every page view is clicked because the test doesn't pick out which child is on screen;
		// only the first intent started is checked below.
		for (int i = 0; i < ads.getChildCount(); i++) {
			ads.getChildAt(i).performClick();
		}
		Intent security = shadowOf(main).getNextStartedActivity();
		// That first click opens WebViewActivity on the security caption page, passed in the
		// key_url extra.
		assertEquals(WebViewActivity.class.getName(), security.getComponent().getClassName());
		assertEquals("http://m.fuelcard.example/captions/security.html", security.getStringExtra("key_url"));
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
		MainActivity main = open(MainActivity.class);
		// ExplainActivity is opened on top so the test can see the exit close a screen other than
		// the one that got the key.
		ExplainActivity explain = open(ExplainActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling the main looper runs the work the key handler posted, so the toast and any finish
		// are visible to the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// The first back press only toasts the "press once more to exit" hint and leaves the other
		// screens open.
		assertEquals("再按一次退出程序", toast());
		assertTrue(!explain.isFinishing());
		// A second press, with no clock advance in between, finishes MainActivity and the
		// ExplainActivity above it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(explain.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void cardImageOpensItsProductWithHtmlSections() throws Exception {
		MainActivity main = open(MainActivity.class);
		((LinearLayout) main.findViewById(R.id.ac_main_linearlayout)).getChildAt(1).performClick();
		// The click on the card at index 1 started this screen, and its card-type title must show
		// the product's name.
		CommodityDetailsActivity details = (CommodityDetailsActivity) next(main);
		assertEquals("优惠卡", text(details, R.id.ac_comm_card_type_title_tv));
		// The product text arrives over HTTP on another thread. The loop sleeps 20 ms and idles
		// the main looper up to 500 times (about 10 s), and stops as soon as the safe section's
		// text is no longer empty.
		for (int i = 0; i < 500 && text(details, R.id.ac_comm_safe_tv).isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The introduction and safe sections are HTML, rendered into their text views.
		assertTrue(text(details, R.id.ac_comm_intr_tv).startsWith("优惠卡：共6期"));
		assertTrue(text(details, R.id.ac_comm_safe_tv).contains("加油卡"));
		Spanned intro = (Spanned) ((TextView) details.findViewById(R.id.ac_comm_intr_tv)).getText();
		// The introduction must carry exactly one image, scaled to a width of 200 px.
		ImageSpan[] images = intro.getSpans(0, intro.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(200, images[0].getDrawable().getBounds().width());

		// The rights-detail link opens a web page at the member-rights anchor, with its title in
		// the key_title extra.
		click(details, R.id.ac_comm_rights_detail_tv);
		Intent page = shadowOf(details).getNextStartedActivity();
		assertEquals("http://m.cardapp.example/cardDetail.html#memberInter", page.getStringExtra("key_url"));
		assertEquals("会员卡权益", page.getStringExtra("key_title"));
	}

	@Test
	public void productReplyThatCannotBeReadToastsTheNetworkError() throws Exception {
		// Port 0 binds a free port on the loopback address. The handler answers every path with
		// 200 and a body whose response field is an empty string, which the app can't read as a
		// reply.
		HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gateway.createContext("/", exchange -> {
			byte[] body = "{\"response\":\"\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		gateway.start();
		// Java's URL connections read http.proxyPort for their HTTP proxy, so the app's requests
		// go to this server's port.
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		try {
			CommodityDetailsActivity details = open(CommodityDetailsActivity.class, new Intent().putExtra("key_card_type", "02"));
			// After the unreadable reply, the loading dialog is gone and the network-error toast
			// shows.
			assertFalse(details.loadingDialog.isShowing());
			assertEquals("网络异常", toast());
		} finally {
			// The server is stopped in finally so its port is freed even when an assertion fails.
			gateway.stop(0);
		}
	}

	@Test
	public void helpEntriesOpenTheirPages() throws Exception {
		ExplainActivity explain = open(ExplainActivity.class);
		// These are the seven help entries, and each must open a caption page titled with the
		// entry's own text.
		int[] entries = { R.id.explain_known, R.id.explain_how_acti, R.id.explain_recharge_ok_time, R.id.explain_how_addgas,
				R.id.explain_question_for_bill, R.id.explain_refund_and_process, R.id.explain_member_card_safe };
		for (int entry : entries) {
			click(explain, entry);
			// Each click's intent is read right away, so every loop pass checks only its own
			// entry.
			Intent page = shadowOf(explain).getNextStartedActivity();
			assertEquals(text(explain, entry), page.getStringExtra("key_title"));
			assertTrue(page.getStringExtra("key_url").startsWith("http://m.fuelcard.example/captions/"));
		}
	}

	@Test
	public void webPageShowsTitleAndLoadsUrlWithAnchor() throws Exception {
		// The anchor is passed apart from the URL, and the page must load the two joined together
		// with the anchor's # kept.
		Intent intent = new Intent().putExtra("key_title", "服务协议").putExtra("key_url", "http://m.fuelcard.example/mem/agreement.html")
				.putExtra("key_anchor", "#security");
		WebViewActivity page = open(WebViewActivity.class, intent);
		assertEquals("服务协议", text(page, R.id.title_tv));
		assertEquals("http://m.fuelcard.example/mem/agreement.html#security",
				shadowOf((WebView) page.findViewById(R.id.ac_webview_wv)).getLastLoadedUrl());
	}

	@Test
	public void fuelCardScreensShowTheirLayouts() throws Exception {
		// Each fuel-card screen's layout must contain its heading text.
		assertTrue(texts(open(AddFuelCardActivity.class)).contains("添加加油卡"));
		assertTrue(texts(open(FuelCardListActivity.class)).contains("加油卡列表"));
	}
}
