/*
 * Re-checks the login password field after each edit, shows or hides its clear icon, stores the
 * result in the activity's pwdValid flag and then has the activity refresh the login button.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.text.SimpleTextWatcher;
import com.ralvatro.yhb.util.AppUtils;

class LoginPasswordWatcher extends SimpleTextWatcher {
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.pwdClearIv.setVisibility(View.VISIBLE);
			activity.pwdValid = AppUtils.isValidPassword(s.toString());
			// The warning waits until 8 characters so a password still being typed stays silent;
			// each later invalid edit shows it again.
			if (s.length() >= 8 && !activity.pwdValid) {
				activity.showToast(activity.resources.getString(R.string.input_password_style), Toast.LENGTH_SHORT);
			}
		} else {
			activity.pwdClearIv.setVisibility(View.GONE);
			activity.pwdValid = false;
		}
		activity.refreshLoginButton();
	}
}
