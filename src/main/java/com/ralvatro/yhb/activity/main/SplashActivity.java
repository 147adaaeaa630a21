/*
 * Plays a full-screen splash animation and, when the card animation ends, posts navigation to the
 * next screen through a SplashHandler. A relaunch that only brings an existing task to the front
 * finishes at once. openGuide and openMain each start their target with a fade and finish the
 * splash.
 */
package com.ralvatro.yhb.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;

public class SplashActivity extends BaseActivity implements AnimationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// Checked right after super.onCreate and before any view is set up, so the early return
		// leaves the fields null.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		context = this;
		setContentView(R.layout.activity_splash);

		// The handler is created before the animations start, since their end posts to it.
		splashHandler = new SplashHandler(this);

		cardImage = (ImageView) findViewById(R.id.ac_splash_card_iv);
		lineView = findViewById(R.id.ac_splash_line);
		logoView = findViewById(R.id.ac_splash_logo);
		startAnimations();
	}

	private void startAnimations() {
		Animation carAnim = AnimationUtils.loadAnimation(this, R.anim.car_translate);
		// Only the card animation has a listener, so only its end triggers navigation.
		carAnim.setAnimationListener(this);
		carAnim.setFillAfter(true);

		Animation lineLogoAnim = AnimationUtils.loadAnimation(this, R.anim.car_alpha);
		lineLogoAnim.setFillAfter(true);

		cardImage.startAnimation(carAnim);
		lineView.startAnimation(lineLogoAnim);
		// lineLogoAnim is one object shared by both views; its duration and start offset are set
		// after lineView.startAnimation is called.
		lineLogoAnim.setDuration(200);
		lineLogoAnim.setStartOffset(2300);
		logoView.startAnimation(lineLogoAnim);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including back, so the splash cannot be left early.
		return true;
	}

	final void openGuide() {
		Intent intent = new Intent(context, GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}

	final void openMain() {
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}

	private ImageView cardImage;
	private View lineView;
	private View logoView;
	SplashHandler splashHandler;
	Context context;

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		scheduleNavigation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	// post navigation to the next screen through the handler
	private void scheduleNavigation() {
		splashHandler.post(new SplashRunnable(this));
	}
}
