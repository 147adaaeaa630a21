package com.ralvatro.yhb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity on the "com.ralvatro.yhb.exit" broadcast, so that one broadcast closes
 * every open screen.
 */
class ExitReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	ExitReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
