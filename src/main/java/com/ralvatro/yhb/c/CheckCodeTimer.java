/*
 * Counts down 60 seconds in 1-second ticks, showing the remaining seconds on a TextView and
 * keeping it disabled meanwhile. When it finishes it restores the label from
 * R.string.get_check_code and re-enables the view only if resend was allowed.
 */
package com.ralvatro.yhb.c;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralvatro.yhb.R;

public class CheckCodeTimer extends CountDownTimer {

	private TextView textView;
	private static long tickInterval = 1000;
	/**
	 * 60 * 1000 = 60000 ms in total; the constructor reads these values when it passes them to the
	 * superclass.
	 */
	private static long totalDuration = 60 * tickInterval;
	private boolean resendEnabled = false;
	public boolean running = false;
	private Context context;
	
	public CheckCodeTimer(Context context, TextView textView) {
		super(totalDuration, tickInterval);
		this.textView = textView;
		this.context = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The running flag is set here on a tick, not by start(), and is cleared in onFinish.
		running = true;
		textView.setEnabled(false);
		// Integer division drops the fraction, so 59400 ms left shows "59S".
		textView.setText(millisUntilFinished / 1000 + "S");
	}

	@Override
	public void onFinish() {
		// resendEnabled starts false, so setResendEnabled(true) must be called before the
		// countdown ends or the view stays disabled.
		if(resendEnabled){
			textView.setEnabled(true);
		}else{
			textView.setEnabled(false);
		}
		textView.setText(context.getString(R.string.get_check_code));
		running = false;
	}

	public void setResendEnabled(boolean resendEnabled) {
		this.resendEnabled = resendEnabled;
	}
}
