/*
 * Re-checks the reset password field after each edit, shows or hides its clear icon and stores the
 * result in nextEnabled, which refreshNextButton then reads to enable the next step.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.text.SimpleTextWatcher;
import com.ralvatro.yhb.util.AppUtils;

class ResetPasswordWatcher extends SimpleTextWatcher {
	final ResetPasswordActivity activity;
	ResetPasswordWatcher(ResetPasswordActivity act){
		this.activity = act;
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.nextEnabled= AppUtils.isValidPassword(s.toString());
			activity.clearIv.setVisibility(View.VISIBLE);
			// The warning waits until 8 characters, so partial input stays silent; each further
			// invalid edit repeats the toast.
			if(s.length()>=8&&!activity.nextEnabled){
				activity.showToast(activity.resources.getString(R.string.input_password_style), Toast.LENGTH_SHORT);
			}

		} else {
			activity.nextEnabled=false;
			activity.clearIv.setVisibility(View.GONE);
		}
		activity.refreshNextButton();
	}
}
