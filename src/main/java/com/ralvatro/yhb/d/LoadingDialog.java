/*
 * A non-cancelable loading dialog that sizes itself to its content. It starts the ProgressWheel
 * spinning when shown and stops it when dismissed. Its onKeyDown override lets the back key
 * dismiss it anyway.
 */
package com.ralvatro.yhb.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.view.ProgressWheel;

public class LoadingDialog extends Dialog {

	private ProgressWheel progressWheel;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.dialog_progress);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		Window window = this.getWindow();
		window.setBackgroundDrawable(new ColorDrawable()); // 去掉默认窗口背景
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With this false, touches outside the dialog do not close it; back-key closing is handled
		// in onKeyDown instead.
		this.setCancelable(false);
	}

	@Override
	public void dismiss() {
		// Stopping the wheel before super.dismiss() keeps it from animating once the window is
		// gone.
		if (progressWheel != null) {
			progressWheel.stopSpinning();
		}
		super.dismiss();
	}

	@Override
	public void show() {
		// super.show() runs first, so the wheel starts only after the dialog window is up.
		super.show();
		if (progressWheel != null) {
			progressWheel.spin();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isShowing()) {
				this.dismiss();
			}
			// Returning true consumes the back key whether or not the dialog was showing, so the
			// default handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
