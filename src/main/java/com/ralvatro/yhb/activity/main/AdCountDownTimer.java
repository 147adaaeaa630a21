package com.ralvatro.yhb.activity.main;

import android.os.CountDownTimer;

/**
 * Moves the main screen's ad pager to the next ad each time it runs out, unless a finger is on the
 * pager, then starts again.
 */
class AdCountDownTimer extends CountDownTimer {

	final MainActivity activity;

	AdCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (activity.scrollEnabled) {
			activity.scrollToPage((activity.selectedDot + 1) % activity.adImages.length);
		}
		start();
	}
}
