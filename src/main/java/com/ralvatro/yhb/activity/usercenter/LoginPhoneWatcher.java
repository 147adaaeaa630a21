/*
 * Re-checks the login phone field after each edit, shows or hides its clear icon, stores the
 * result in the activity's phoneValid flag and then has the activity refresh the login button.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.text.SimpleTextWatcher;
import com.ralvatro.yhb.util.AppUtils;

class LoginPhoneWatcher extends SimpleTextWatcher {
	final LoginActivity activity;

	LoginPhoneWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.phoneClearIv.setVisibility(View.VISIBLE);
			activity.phoneValid = AppUtils.isValidPhone(s.toString());
			// The warning appears only at exactly 11 characters, so a number of 10 digits while
			// typing triggers no toast.
			if (s.length() == 11 && !activity.phoneValid) {
				activity.showToast(activity.resources.getString(R.string.please_input_correct_phone_num), Toast.LENGTH_SHORT);
			}
		} else {
			activity.phoneClearIv.setVisibility(View.GONE);
			activity.phoneValid = false;
		}
		activity.refreshLoginButton();
	}
}
