/*
 * Runs the home screen: a login icon that reflects login state, buttons for help, card activation
 * and the user's cards, a vertical list of card images that open a details screen, and an
 * auto-advancing ad pager with indicator dots. onCreate builds the views, starts the ad countdown
 * timer and runs an update check; onResume refreshes the login icon and may repeat the check.
 * Actions that need a signed-in user go to LoginActivity when AppUtils.isLoggedIn is false. Back
 * must be pressed twice within two seconds, after which an exit broadcast is sent.
 */
package com.ralvatro.yhb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.activity.card.ActivationCardActivity1;
import com.ralvatro.yhb.activity.card.CommodityDetailsActivity;
import com.ralvatro.yhb.activity.card.MembershipCardActivity;
import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.activity.usercenter.UserCenterActivity;
import com.ralvatro.yhb.adapter.ViewListPagerAdapter;
import com.ralvatro.yhb.net.RequestQueueHolder;
import com.ralvatro.yhb.net.UpdateChecker;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.util.AppUtils;

import java.util.ArrayList;

/**
 * app主界面
 */
public class MainActivity extends BaseActivity implements OnPageChangeListener, OnClickListener, OnTouchListener {

	private ImageView loginImage;
	private TextView explainView;
	private ViewPager viewPager;
	private ArrayList<View> pages;
	private ImageView[] dots;
	// 初始化第一个点
	int startDot;

	/**
	 * Index of the ad dot that is currently enabled; selectDot keeps it equal to the pager's page.
	 */
	int selectedDot;
	private ViewListPagerAdapter pagerAdapter;
	private TextView activateCardView;
	private TextView myCardView;
	private LinearLayout dotLayout;

	private RequestQueue requestQueue;

	// service_car(精致、优惠、便捷、极致、私人)
	private final int[] cardImages = new int[] { R.drawable.selector_card_01, R.drawable.selector_card_02, R.drawable.selector_card_03, R.drawable.selector_card_06,
			R.drawable.selector_card_08 };

	// 广告轮换列表
	final int[] adImages = { R.drawable.adv_test, R.drawable.adv_test, R.drawable.adv_test };

	// 最后/最新点击的卡片类型
	String cardType = null;

	// false while a finger is down or moving on the ViewPager
	boolean scrollEnabled = true;

	/**
	 * Time in milliseconds of the last back press that only showed the toast; 0 means none yet.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// The queue must exist before the update check that follows, which is given it.
		requestQueue = RequestQueueHolder.getRequestQueue(this);
		initViews();
		//打开app第一时间进行版本更新检测
		new UpdateChecker(this,requestQueue,loadingDialog);
	}

	private void initViews() {
		loginImage = (ImageView) findViewById(R.id.ac_main_login_iv);
		explainView = (TextView) findViewById(R.id.ac_main_explain_tv);
		ScrollView svLayout = (ScrollView) findViewById(R.id.ac_main_sv);
		// Starts the scroll view at its top.
		svLayout.scrollTo(0, 0);
		dotLayout = (LinearLayout) findViewById(R.id.ac_main_dot_lin);
		viewPager = (ViewPager) findViewById(R.id.ac_main_vp);
		// setupAdPages sets the same page change listener again once the adapter is attached.
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
		activateCardView = (TextView) findViewById(R.id.ac_main_acti_card_tv);
		myCardView = (TextView) findViewById(R.id.ac_main_my_card_tv);
		LinearLayout cardPages = (LinearLayout) findViewById(R.id.ac_main_linearlayout);
		loginImage.setOnClickListener(this);
		explainView.setOnClickListener(this);
		activateCardView.setOnClickListener(this);
		myCardView.setOnClickListener(this);
		// 添加卡片
		updateLoginIcon();
		// Card images are added into the LinearLayout inside the scroll view, in cardImages order.
		addCardItems(cardPages);
		setupAdPages(adImages);
		// countdownTimer is a field initialised before onCreate runs, so it is non-null here;
		// onDestroy cancels it.
		countdownTimer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ac_main_login_iv: // 登录
				// Signed-in users go to the user center; the return skips the login below, just as
				// break does in the next cases.
				if (AppUtils.isLoggedIn(this)) {
					openUserCenter();
					return;
				}
				openLogin();
				break;
			case R.id.ac_main_explain_tv: // 使用说明
				openExplain();
				break;
			case R.id.ac_main_acti_card_tv: // 激活会员卡
				if (AppUtils.isLoggedIn(this)) {
					openActivation();
					break;
				}
				openLogin();
				break;
			case R.id.ac_main_my_card_tv: // 我的会员卡
				if (AppUtils.isLoggedIn(this)) {
					openMembership();
					break;
				}
				openLogin();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, since login may have changed while another screen was on top.
		updateLoginIcon();
		reloadUserInfo();
	}

	private void reloadUserInfo() {
		// Repeats the update check only when no user is loaded in UserSession and its needRefresh
		// flag is set.
		if (UserSession.user == null && UserSession.needRefresh) {
			new UpdateChecker(this,requestQueue,loadingDialog);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and the requests tagged with this activity stops callbacks into a
		// destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
		super.onDestroy();
	}

	/**
	 * 打開登錄
	 */
	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private void openUserCenter() {
		Intent intent = new Intent(this, UserCenterActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * 激活会员卡
	 */
	private void openActivation() {
		Intent intent = new Intent(this, ActivationCardActivity1.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * 我的会员卡
	 */
	private void openMembership() {
		Intent intent = new Intent(this, MembershipCardActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private void openExplain() {
		Intent intent = new Intent(this, ExplainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * 设置不同的登录图标
	 */
	private void updateLoginIcon() {
		if (AppUtils.isLoggedIn(this)) {
			loginImage.setImageResource(R.drawable.ic_loged_in);
			return;
		}
		loginImage.setImageResource(R.drawable.ic_not_login);
	}

	/**
	 * 添加卡片
	 * 
	 * @param parent
	 */
	private void addCardItems(LinearLayout parent) {

		// One LayoutParams object is shared by all cards: full width, with the height from
		// AppUtils.computeImageHeight for the card_01 drawable.
		LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT, AppUtils.computeImageHeight(resources, R.drawable.card_01));

		for (int i = 0; i < cardImages.length; i++) {
			ImageView imageButton = new ImageView(this);
			imageButton.setScaleType(ScaleType.FIT_CENTER);
			imageButton.setLayoutParams(imageParams);
			imageButton.setImageResource(cardImages[i]);
			imageButton.setOnClickListener(cardClickListener);
			// The drawable id doubles as the tag that cardClickListener switches on to pick the
			// card type.
			imageButton.setTag(cardImages[i]);
			parent.addView(imageButton);
		}

	}

	private OnClickListener cardClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tag outside these five ids leaves cardType at its previous value, which is null
			// before any card tap.
			switch ((Integer) v.getTag()) {
				case R.drawable.selector_card_01:
					cardType = "01";
					break;
				case R.drawable.selector_card_02:
					cardType = "02";
					break;
				case R.drawable.selector_card_03:
					cardType = "03";
					break;
				case R.drawable.selector_card_06:
					cardType = "06";
					break;
				case R.drawable.selector_card_08:
					cardType = "08";
					break;
			}
			Intent intent = new Intent(MainActivity.this, CommodityDetailsActivity.class);
			// The two-digit code such as 01 or 08 is passed under key_card_type.
			intent.putExtra("key_card_type", cardType);
			startActivity(intent);
		}
	};

	private void setupAdPages(int[] pageImages) {
		if (pageImages == null || pageImages.length == 0) {
			return;
		}

		int pageSize = pageImages.length;
		pages = new ArrayList<View>();
		dots = new ImageView[pageSize];

		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		for (int position = 0; position < pageSize; position++) {
			// setup view pages
			ImageView image = new ImageView(MainActivity.this, null);
			image.setScaleType(ScaleType.FIT_XY);
			image.setLayoutParams(imageParams);
			image.setImageResource(pageImages[position]);
			// Every ad page opens the same help page, whichever image it shows.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent aboutIntent = new Intent(MainActivity.this, WebViewActivity.class);
					aboutIntent.putExtra("key_title", resources.getString(R.string.member_card_safe));
					aboutIntent.putExtra("key_url", "http://m.fuelcard.example/captions/security.html");
					startActivity(aboutIntent);
				}
			});
			pages.add(image);
			// setup indications beside view pages
			ImageView dot = new ImageView(MainActivity.this);
			dot.setLayoutParams(dotParams);
			dot.setScaleType(ScaleType.CENTER);
			dot.setPadding(10, 2, 10, 2);
			dot.setImageResource(R.drawable.selector_adv_dot);
			dot.setClickable(true);
			dots[position] = dot;
			dot.setEnabled(false);
			dot.setOnClickListener(this);
			dot.setTag(position);

			dotLayout.addView(dot);
		}

		// The first dot starts enabled and all others disabled, matching page 0.
		selectedDot = 0;
		startDot = selectedDot;
		dots[startDot].setEnabled(true);
		pagerAdapter = new ViewListPagerAdapter(pages);
		pagerAdapter.notifyDataSetChanged();

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Ignores pages outside the dot range; the page selection then updates the dots through
	 * onPageSelected.
	 */
	void scrollToPage(int page) {
		if (page < 0 || page >= dots.length) {
			return;
		}

		viewPager.setCurrentItem(page);

	}

	/**
	 * Works like a radio group: enable the new dot, disable the old one, store the index. Example:
	 * with selectedDot 1, index 2 enables dots[2] and disables dots[1]; index 1 or 3 returns at
	 * once.
	 */
	final void selectDot(final int index) {
		if (index < 0 || index > dots.length - 1) {
			return;
		}

		if (selectedDot == index) {
			return;
		}

		dots[index].setEnabled(true);
		dots[selectedDot].setEnabled(false);
		selectedDot = index;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	/**
	 * Built with a 3000 ms total and a 1000 ms tick interval; it is started in initViews.
	 */
	CountDownTimer countdownTimer = new AdCountDownTimer(this, 3 * 1000, 1 * 1000);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// scrollEnabled is false from finger down through moves and true again on up or any other
		// action such as cancel.
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
				scrollEnabled = false;
				break;
			case MotionEvent.ACTION_UP:
				scrollEnabled = true;
				break;
			default:
				scrollEnabled = true;
				break;
		}
		// Returning false leaves the touch for the ViewPager to handle as usual.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long time = System.currentTimeMillis();
			// Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and stores
			// 10000; a press at 11500 ms is 1500 apart, so the exit broadcast is sent.
			if (time - lastBackPressTime > 2000) {
				showToast(resources.getString(R.string.click_again_and_exit), Toast.LENGTH_SHORT);
				lastBackPressTime = time;
				return true;
			}

			// After the broadcast the key still goes to the default handling below.
			sendBroadcast(new Intent("com.ralvatro.yhb.exit"));
		}

		return super.onKeyDown(keyCode, event);
	}
}
